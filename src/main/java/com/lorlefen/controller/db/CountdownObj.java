/*
 * Holds one row of LiteOrm's "countdown" table: icon, title, content, a Quartz cron string, a
 * status flag and two millisecond times. haveRemind only checks that the cron parses. shouldRemind
 * adds the check that status is STATUS_NORMAL, so callers can filter records for scheduling
 * without querying the ORM again. Every field except id can be changed through a setter, and
 * nothing here updates the times, so createTime and updateTime hold whatever the caller last set.
 */
package com.lorlefen.controller.db;

import androidx.annotation.Keep;

import com.litesuits.orm.db.annotation.PrimaryKey;
import com.litesuits.orm.db.annotation.Table;
import com.litesuits.orm.db.enums.AssignType;

import kotlin.jvm.internal.DefaultConstructorMarker;

import org.quartz.CronExpression;

@Table("countdown")
@Keep
public final class CountdownObj {
    public static final Companion Companion = new Companion(null);
    /**
     * Only STATUS_NORMAL (0) lets shouldRemind return true; STATUS_DELETE or any other value
     * stored in status turns reminders off.
     */
    public static final int STATUS_NORMAL = 0;
    public static final int STATUS_DELETE = 1;
    /**
     * The database assigns this key on insert under AUTO_INCREMENT; id is final and has no setter,
     * so code here sets it only through the constructor.
     */
    @PrimaryKey(AssignType.AUTO_INCREMENT)
    public final long id;
    public String content;
    /**
     * Any string can be stored here; its validity is checked each time haveRemind runs, not when
     * setCron is called.
     */
    public String cron;
    public String icon;
    public int status;
    public String title;
    public long createTime;
    public long updateTime;

    /**
     * Takes every column, including id and both timestamps, and neither defaults nor validates any
     * of them.
     */
    public CountdownObj(long id, String icon, String title, String content, String cron, int status, long createTime, long updateTime) {
        this.id = id;
        this.icon = icon;
        this.title = title;
        this.content = content;
        this.cron = cron;
        this.status = status;
        this.createTime = createTime;
        this.updateTime = updateTime;
    }

    public final String getContent() {
        return this.content;
    }

    public final long getCreateTime() {
        return this.createTime;
    }

    public final String getCron() {
        return this.cron;
    }

    public final long getId() {
        return this.id;
    }

    public final String getIcon() {
        return this.icon;
    }

    public final int getStatus() {
        return this.status;
    }

    public final String getTitle() {
        return this.title;
    }

    public final long getUpdateTime() {
        return this.updateTime;
    }

    /**
     * True only for a non-null cron that also passes CronExpression.isValidExpression. A null cron never reaches it.
     */
    public final boolean haveRemind() {
        String cron = this.cron;
        // isValidExpression parses the whole string on every call, so checking a long list of
        // records parses each cron again.
        return cron != null && CronExpression.isValidExpression(cron);
    }

    /**
     * A deleted countdown gives false even when it has a
     * cron.
     */
    public final boolean shouldRemind() {
        return haveRemind() && this.status == STATUS_NORMAL;
    }

    public final void setContent(String content) {
        this.content = content;
    }

    public final void setCreateTime(long createTime) {
        this.createTime = createTime;
    }

    public final void setCron(String cron) {
        this.cron = cron;
    }

    public final void setIcon(String icon) {
        this.icon = icon;
    }

    public final void setStatus(int status) {
        this.status = status;
    }

    public final void setTitle(String title) {
        this.title = title;
    }

    public final void setUpdateTime(long updateTime) {
        this.updateTime = updateTime;
    }

    @Override
    public String toString() {
        // Lists all eight fields in constructor order, so a log line can be matched field by field
        // against a constructor call.
        StringBuilder sb = new StringBuilder("CountdownObj(id=");
        sb.append(this.id);
        sb.append(", icon=");
        sb.append(this.icon);
        sb.append(", title=");
        sb.append(this.title);
        sb.append(", content=");
        sb.append(this.content);
        sb.append(", cron=");
        sb.append(this.cron);
        sb.append(", status=");
        sb.append(this.status);
        sb.append(", createTime=");
        sb.append(this.createTime);
        sb.append(", updateTime=");
        sb.append(this.updateTime);
        sb.append(')');
        return sb.toString();
    }

    /**
     * Companion has no members; the marker constructor only delegates to the no-argument one.
     */
    public static final class Companion {
        public Companion() {
        }

        public Companion(DefaultConstructorMarker marker) {
            this();
        }
    }
}
