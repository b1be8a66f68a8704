/*
 * Holds one row of LiteOrm's "step" table: a float step value stored with the ymdh string and two
 * millisecond times. Only step can change after construction, through setStep, so a change to any
 * other column needs a new object. Companion.empty builds a record with id -1, step 0 and both
 * times taken from the current clock.
 */
package com.lorlefen.controller.db;

import com.litesuits.orm.db.annotation.PrimaryKey;
import com.litesuits.orm.db.annotation.Table;
import com.litesuits.orm.db.enums.AssignType;

import kotlin.jvm.internal.DefaultConstructorMarker;
import kotlin.jvm.internal.Intrinsics;

@Table("step")
public final class StepObj {
    
    public static final Companion Companion = new Companion(null);
    
    @PrimaryKey(AssignType.AUTO_INCREMENT)
    public final long id;
    
    public final long createTime;
    
    /**
     * A float, and the only non-final column.
     */
    public float step;
    
    public final long updateTime;
    
    public final String ymdh;
    
    public StepObj(long id, String ymdh, float step, long updateTime, long createTime) {
        this.id = id;
        this.ymdh = ymdh;
        this.step = step;
        this.updateTime = updateTime;
        this.createTime = createTime;
    }
    
    public final long getCreateTime() {
        return this.createTime;
    }
    
    public final long getId() {
        return this.id;
    }
    
    public final float getStep() {
        return this.step;
    }
    
    public final long getUpdateTime() {
        return this.updateTime;
    }
    
    public final String getYmdh() {
        return this.ymdh;
    }
    
    public final void setStep(float step) {
        this.step = step;
    }
    
    public static final class Companion {
        
        public Companion() {
            super();
        }

        public Companion(DefaultConstructorMarker marker) {
            this();
        }
        
        public final StepObj empty(String ymdh) {
            // A null ymdh throws through Intrinsics instead of producing a record.
            if (ymdh == null) {
                Intrinsics.checkParameterIsNotNull(ymdh, "ymdh");
                throw null;
            }
            // currentTimeMillis is read separately for updateTime and createTime, so the two
            // values can differ by a millisecond or more.
            return new StepObj(-1, ymdh, 0, System.currentTimeMillis(), System.currentTimeMillis());
        }
    }
}
