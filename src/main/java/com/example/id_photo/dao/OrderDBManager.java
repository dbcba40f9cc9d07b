/*
 * Follows the same singleton pattern as DBManager but over an OrderDBHelper: one instance per
 * process, getInstance before getConnect, and closeDB only once getConnect has set the handle.
 */
package com.example.id_photo.dao;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.util.Log;

import com.example.id_photo.utils.OrderDBHelper;
import com.example.id_photo.utils.SQLdm;

public class OrderDBManager {
    //数据库管理类
    private SQLiteDatabase sqLiteDatabase;
    private OrderDBHelper helper;

    private static final String TAG = "DBManager";

    private static OrderDBManager dbManager;



    private OrderDBManager(Context context){
        Log.d(TAG, "DBManager: ========");
        helper = new OrderDBHelper(context);
    }

    /**
     * This static field is separate from DBManager's, so the two holders are independent. The
     * first context wins, while SQLdm.openDatabase runs on every call.
     */
    public static synchronized OrderDBManager getInstance(Context context){
        if(dbManager == null){
            dbManager = new OrderDBManager(context);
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
