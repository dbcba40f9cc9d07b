/*
 * Keeps one process-wide holder of a DBHelper and hands out its readable SQLiteDatabase. Call
 * getInstance first, then getConnect, and call closeDB only after getConnect has stored a handle.
 */
package com.example.id_photo.dao;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.util.Log;

import com.example.id_photo.utils.DBHelper;
import com.example.id_photo.utils.SQLdm;

public class DBManager {

    //数据库管理类
    private SQLiteDatabase sqLiteDatabase;
    private DBHelper helper;

    private static final String TAG = "DBManager";

    private static DBManager dbManager;



    private DBManager(Context context){
        Log.d(TAG, "DBManager: ========");
        helper = new DBHelper(context);
    }

    /**
     * Only the first call's context builds the helper, and later contexts are ignored.
     * SQLdm.openDatabase still runs on every call, not just the first.
     */
    public static synchronized DBManager getInstance(Context context){
        if(dbManager == null){
            dbManager = new DBManager(context);
        }
        SQLdm.openDatabase(context);
        return dbManager;
    }

    public SQLiteDatabase getConnect(){
        sqLiteDatabase = helper.getReadableDatabase();
        return sqLiteDatabase;
    }

    public void closeDB(){
        if(sqLiteDatabase.isOpen()){
            sqLiteDatabase.close();
        }
    }
}
