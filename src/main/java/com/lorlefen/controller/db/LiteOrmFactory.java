/*
 * Builds and holds one process-wide LiteOrm cascade instance for the ctdb.db database at version
 * 1, with DbUpdateListener as its upgrade hook. init must run before getInstance, which throws
 * through Intrinsics.throwNpe while orm is still null. Later init calls return the first instance
 * and ignore their context. execSQL runs raw SQL on a given SQLiteDatabase and swallows any
 * failure.
 */
package com.lorlefen.controller.db;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;

import com.litesuits.orm.LiteOrm;
import com.litesuits.orm.db.DataBaseConfig;

import kotlin.jvm.internal.Intrinsics;

public final class LiteOrmFactory {
    public static final LiteOrmFactory INSTANCE = new LiteOrmFactory();
    /**
     * These are read only inside init, so changing DB_NAME or DB_TODO_VERSION after the first
     * successful init has no effect on the open database.
     */
    public static String DB_NAME = "ctdb.db";
    public static int DB_TODO_VERSION = 1;
    public static LiteOrm orm;

    public final void execSQL(String sql, SQLiteDatabase database) {
        // A null sql or database throws from Intrinsics before any SQL runs; an SQL error is only
        // printed, so the caller cannot tell that the statement failed.
        if (sql == null) {
            Intrinsics.checkParameterIsNotNull(sql, "$this$execSQL");
            throw null;
        } else if (database != null) {
            try {
                database.execSQL(sql);
            } catch (Exception e) {
                e.printStackTrace();
            }
        } else {
            Intrinsics.checkParameterIsNotNull(database, "db");
            throw null;
        }
    }

    public final String getDB_NAME() {
        return DB_NAME;
    }

    public final int getDB_TODO_VERSION() {
        return DB_TODO_VERSION;
    }

    public final LiteOrm getInstance() {
        LiteOrm liteOrm = orm;
        if (liteOrm != null) {
            return liteOrm;
        }
        Intrinsics.throwNpe();
        throw null;
    }

    public final LiteOrm init(Context context) {
        if (context != null) {
            // Only the first call builds the config, so the context of later calls is never used.
            if (orm == null) {
                DataBaseConfig dataBaseConfig = new DataBaseConfig(context);
                dataBaseConfig.dbName = DB_NAME;
                dataBaseConfig.dbVersion = DB_TODO_VERSION;
                dataBaseConfig.debugged = false;
                dataBaseConfig.onUpdateListener = DbUpdateListener.INSTANCE;
                orm = LiteOrm.newCascadeInstance(dataBaseConfig);
            }
            LiteOrm liteOrm = orm;
            if (liteOrm != null) {
                return liteOrm;
            }
            Intrinsics.throwNpe();
            throw null;
        }
        Intrinsics.checkParameterIsNotNull(context, "context");
        throw null;
    }
}
