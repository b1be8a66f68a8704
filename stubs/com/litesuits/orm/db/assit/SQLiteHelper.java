// Stand-in for LiteOrm (com.litesuits.orm), which no registry here serves: the open helper behind a
// LiteOrm instance. Tables are made on first use of a class, so onCreate has nothing to do; a
// version change is handed to the OnUpdateListener.
package com.litesuits.orm.db.assit;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

public class SQLiteHelper extends SQLiteOpenHelper {
    private final OnUpdateListener listener;

    public interface OnUpdateListener {
        void onUpdate(SQLiteDatabase db, int oldVersion, int newVersion);
    }

    public SQLiteHelper(Context context, String name, int version, OnUpdateListener listener) {
        super(context, name, null, version);
        this.listener = listener;
    }

    @Override
    public void onCreate(SQLiteDatabase db) {
    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
        if (listener != null) {
            listener.onUpdate(db, oldVersion, newVersion);
        }
    }
}
