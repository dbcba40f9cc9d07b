package com.example.id_photo.utils;

import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import java.io.BufferedReader;
import java.io.File;
import java.io.IOException;
import java.io.InputStreamReader;
import java.nio.charset.StandardCharsets;

/**
 * Fills the database file DBHelper opens from the shipped assets/photo.sql (CREATE TABLE photo and
 * its INSERT rows), once: only while the table is missing or empty. Once the file is found filled,
 * later calls in this process return at once (DBManager calls this on each getInstance).
 */
public class SQLdm {

    private static final String SQL_FILE = "photo.sql";

    /**
     * The database file last found filled. The file rather than a boolean: a host that gives each
     * run its own data folder in one process (Robolectric) then still fills each new file.
     */
    private static volatile File filled;

    public static void openDatabase(Context context) {
        File file = context.getDatabasePath(DBHelper.DB_NAME);
        if (file.equals(filled) && file.exists()) {
            return;
        }
        SQLiteDatabase db = new DBHelper(context).getWritableDatabase();
        try {
            if (isEmpty(db)) {
                db.beginTransaction();
                try {
                    runSqlFile(context, db);
                    db.setTransactionSuccessful();
                } finally {
                    db.endTransaction();
                }
            }
            filled = file;
        } finally {
            db.close();
        }
    }

    private static boolean isEmpty(SQLiteDatabase db) {
        Cursor cursor = db.rawQuery("select count(*) from sqlite_master where type = ? and name = ?",
                new String[]{"table", "photo"});
        boolean exists = cursor.moveToFirst() && cursor.getInt(0) > 0;
        cursor.close();
        if (!exists) {
            return true;
        }
        cursor = db.rawQuery("select count(*) from photo", null);
        boolean empty = !cursor.moveToFirst() || cursor.getInt(0) == 0;
        cursor.close();
        return empty;
    }

    /**
     * One statement may span several lines and ends with a line ending in ";". Lines starting
     * with "--" are comments.
     */
    private static void runSqlFile(Context context, SQLiteDatabase db) {
        try (BufferedReader reader = new BufferedReader(new InputStreamReader(
                context.getAssets().open(SQL_FILE), StandardCharsets.UTF_8))) {
            StringBuilder statement = new StringBuilder();
            String line;
            while ((line = reader.readLine()) != null) {
                String trimmed = line.trim();
                if (trimmed.isEmpty() || trimmed.startsWith("--")) {
                    continue;
                }
                statement.append(line).append('\n');
                if (trimmed.endsWith(";")) {
                    db.execSQL(statement.toString());
                    statement.setLength(0);
                }
            }
        } catch (IOException e) {
            throw new IllegalStateException("cannot read assets/" + SQL_FILE, e);
        }
    }
}
