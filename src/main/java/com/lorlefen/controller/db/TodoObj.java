package com.lorlefen.controller.db;

import com.litesuits.orm.db.annotation.PrimaryKey;
import com.litesuits.orm.db.annotation.Table;
import com.litesuits.orm.db.enums.AssignType;

import app.cron.picker.CronPicker;
import app.cron.picker.TimeUtils;

import kotlin.jvm.internal.DefaultConstructorMarker;

import org.quartz.CronExpression;

@Table("todo")
public final class TodoObj {
    /**
     * Only STATUS_NORMAL lets shouldRemind return true.
     */
    public static final int STATUS_NORMAL = 0;
    public static final int STATUS_DELETE = 1;
    public static final Companion Companion = new Companion(null);
    @PrimaryKey(AssignType.AUTO_INCREMENT)
    public final long id;
    /**
     * title, createTime and updateTime are final with no setters, so changing any of them needs a
     * new object.
     */
    public final String title;
    public String content;
    /**
     * handleDone's flip turns 0 into 1 and any other value into 0; setDone stores any int without
     * checking it.
     */
    public int done;
    public String cron;
    public int status;
    public final long createTime;
    public final long updateTime;
    /**
     * Neither field is a constructor parameter, so both start at 0 until set, and lastAlertTime is
     * not printed by toString.
     */
    public long lastAlertTime;
    public long lastCronTime;

    public TodoObj(long id, String title, String content, int done, String cron, int status, long createTime, long updateTime) {
        this.id = id;
        this.title = title;
        this.content = content;
        this.done = done;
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

    public final int getDone() {
        return this.done;
    }

    public final long getId() {
        return this.id;
    }

    public final long getLastAlertTime() {
        return this.lastAlertTime;
    }

    public final long getLastCronTime() {
        return this.lastCronTime;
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
     * With no cron, or a one-time cron (type none), done simply flips. A repeating cron never leaves
     * done at 1; instead it advances lastCronTime.
     */
    public final void handleDone() {
        String cron = this.cron;
        if (cron != null && CronExpression.isValidExpression(cron)) {
            // Only the type equal to getTypeNone is handled as one-time; every other type that
            // getType returns takes the repeating path.
            int type = CronPicker.HELPER.getType(this.cron);
            if (type == CronPicker.HELPER.getTypeNone()) {
                // Example: done 0 becomes 1, and a second call turns it back to 0.
                this.done = this.done == 0 ? 1 : 0;
                return;
            }
            // Repeating todos stay undone and move on to the next occurrence.
            if (this.done == 1) {
                this.done = 0;
            }
            // calculateNext receives the stored lastCronTime, which is 0 on a new object, and the
            // getTime milliseconds of its result replace that value, so repeated calls chain from
            // each previous result.
            this.lastCronTime = TimeUtils.Companion.calculateNext(this.cron, this.lastCronTime).getTime();
            return;
        }
        // This is the same flip as the once branch, used when cron is null or fails CronExpression.isValidExpression.
        this.done = this.done == 0 ? 1 : 0;
    }

    public final boolean haveRemind() {
        String cron = this.cron;
        return cron != null && CronExpression.isValidExpression(cron);
    }

    public final boolean shouldRemind() {
        return haveRemind() && this.status == STATUS_NORMAL;
    }

    public final void setContent(String content) {
        this.content = content;
    }

    public final void setCron(String cron) {
        this.cron = cron;
    }

    public final void setDone(int done) {
        this.done = done;
    }

    public final void setLastAlertTime(long lastAlertTime) {
        this.lastAlertTime = lastAlertTime;
    }

    public final void setLastCronTime(long lastCronTime) {
        this.lastCronTime = lastCronTime;
    }

    public final void setStatus(int status) {
        this.status = status;
    }

    @Override
    public String toString() {
        // Prints the constructor fields in order, followed by lastCronTime.
        StringBuilder sb = new StringBuilder("TodoObj(id=");
        sb.append(this.id);
        sb.append(", title=");
        sb.append(this.title);
        sb.append(", content=");
        sb.append(this.content);
        sb.append(", done=");
        sb.append(this.done);
        sb.append(", cron=");
        sb.append(this.cron);
        sb.append(", status=");
        sb.append(this.status);
        sb.append(", createTime=");
        sb.append(this.createTime);
        sb.append(", updateTime=");
        sb.append(this.updateTime);
        sb.append(", lastCronTime=");
        sb.append(this.lastCronTime);
        sb.append(')');
        return sb.toString();
    }

    /**
     * Companion has no members.
     */
    public static final class Companion {
        public Companion() {
        }

        public Companion(DefaultConstructorMarker marker) {
            this();
        }
    }
}
