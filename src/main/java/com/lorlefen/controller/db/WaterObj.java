/*
 * Holds one entry of LiteOrm's "water" table: a type code, an int quantity, a creation time and a
 * ymd day string. Companion.getDayKey turns a LocalDate into a yyyy-MM-dd string through the
 * shared formatter. The TYPE constants and their Companion getters expose the type codes. Every
 * column is final, so an entry is never changed in place.
 */
package com.lorlefen.controller.db;

import com.litesuits.orm.db.annotation.PrimaryKey;
import com.litesuits.orm.db.annotation.Table;
import com.litesuits.orm.db.enums.AssignType;

import kotlin.jvm.internal.DefaultConstructorMarker;
import kotlin.jvm.internal.Intrinsics;

import org.threeten.bp.LocalDate;
import org.threeten.bp.format.DateTimeFormatter;

@Table("water")
public final class WaterObj {

    public static final Companion Companion;
    /**
     * The threetenbp DateTimeFormatter is immutable, so one shared instance serves every getDayKey
     * call.
     */
    public static final DateTimeFormatter ymdFormatter = DateTimeFormatter.ofPattern("yyyy-MM-dd");
    /**
     * Each code is the number in its name divided by 100; for example, TYPE_300 is 3 and TYPE_1000
     * is 10. These fields are not final, so any code can reassign them at run time.
     */
    public static int TYPE_100 = 1;
    public static int TYPE_1000 = 10;
    public static int TYPE_200 = 2;
    public static int TYPE_300 = 3;
    public static int TYPE_400 = 4;
    public static int TYPE_500 = 5;

    @PrimaryKey(AssignType.AUTO_INCREMENT)
    public final long id;

    public final long createTime;

    /**
     * quantity and type are separate columns, and nothing in this class ties one to the other.
     */
    public final int quantity;

    public final int type;

    public final String ymd;

    public WaterObj(long id, int type, int quantity, long createTime, String ymd) {
        this.id = id;
        this.type = type;
        this.quantity = quantity;
        this.createTime = createTime;
        this.ymd = ymd;
    }

    public final long getCreateTime() {
        return this.createTime;
    }

    public final long getId() {
        return this.id;
    }

    public final int getQuantity() {
        return this.quantity;
    }

    public final int getType() {
        return this.type;
    }

    public final String getYmd() {
        return this.ymd;
    }
    
    static {
        // The field initializers above run first; this block then sets Companion and writes the
        // same TYPE values again, so the codes end up as 1, 2, 3, 4, 5 and 10.
        Companion = new Companion(null);
        WaterObj.TYPE_100 = 1;
        WaterObj.TYPE_200 = 2;
        WaterObj.TYPE_300 = 3;
        WaterObj.TYPE_400 = 4;
        WaterObj.TYPE_500 = 5;
        WaterObj.TYPE_1000 = 10;
    }
    
    public static final class Companion {

        public Companion() {
        }

        public Companion(DefaultConstructorMarker marker) {
            this();
        }
        
        public final String getDayKey(final LocalDate day) {
            // A null day throws through Intrinsics.
            if (day == null) {
                Intrinsics.checkParameterIsNotNull(day, "day");
                throw null;
            }
            // Month and day are zero-padded to two digits and the year has at least four, so for
            // four-digit years the keys sort as text in date order.
            final String formatted = day.format(WaterObj.ymdFormatter);
            Intrinsics.checkExpressionValueIsNotNull(formatted, "day.format(ymdFormatter)");
            return formatted;
        }

        /**
         * Each getter reads the static field on every call, so it returns any value reassigned at
         * run time.
         */
        public final int getTYPE_100() {
            return WaterObj.TYPE_100;
        }

        public final int getTYPE_1000() {
            return WaterObj.TYPE_1000;
        }

        public final int getTYPE_200() {
            return WaterObj.TYPE_200;
        }

        public final int getTYPE_300() {
            return WaterObj.TYPE_300;
        }

        public final int getTYPE_400() {
            return WaterObj.TYPE_400;
        }

        public final int getTYPE_500() {
            return WaterObj.TYPE_500;
        }
    }
}
