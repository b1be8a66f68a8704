/*
 * Supplies LiteOrm's upgrade callback as one shared instance whose onUpdate does nothing, so
 * raising the database version leaves existing tables and data as they are.
 */
package com.lorlefen.controller.db;

import android.database.sqlite.SQLiteDatabase;

import com.litesuits.orm.db.assit.SQLiteHelper;

public final class DbUpdateListener implements SQLiteHelper.OnUpdateListener {
    public static final DbUpdateListener INSTANCE = new DbUpdateListener();

    @Override // com.litesuits.orm.db.assit.SQLiteHelper.OnUpdateListener
    public final void onUpdate(SQLiteDatabase database, int oldVersion, int newVersion) {
        // No schema migrations are performed.
    }
}
