package com.example.id_photo.utils;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

/**
 * Opens the photo-spec database (table photo). The table and its rows are not created here:
 * SQLdm.openDatabase runs assets/photo.sql into this same file before DBManager reads it.
 */
public class DBHelper extends SQLiteOpenHelper {

    public static final String DB_NAME = "photo.db";
    private static final int VERSION = 1;

    public DBHelper(Context context) {
        super(context, DB_NAME, null, VERSION);
    }

    @Override
    public void onCreate(SQLiteDatabase db) {
    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
    }
}
