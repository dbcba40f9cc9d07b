/*
 * Reads and writes order rows through the OrderDBManager connection fetched once when the DAO is
 * built. insert binds eight bean values as strings after a literal 0, and selectOrder and
 * selectAll map each cursor row onto a new OrderBean by column name. Both read methods close the
 * cursor and then the SQLiteDatabase itself before returning.
 */
package com.example.id_photo.dao.impl;

import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.util.Log;

import com.example.id_photo.bean.OrderBean;
import com.example.id_photo.dao.IOrderDAO;
import com.example.id_photo.dao.OrderDBManager;

import java.util.ArrayList;
import java.util.List;

public class OrderDAO implements IOrderDAO {

    private SQLiteDatabase sqLiteDatabase;
    private static final String TAG = "PhotoDAO";

    /**
     * The connection is taken once here, and every method below uses this same handle.
     */
    public OrderDAO(Context context){
        sqLiteDatabase = OrderDBManager.getInstance(context).getConnect();
    }

    @Override
    public void insert(String name, OrderBean bean) {
        // The values fill the table's columns by position: a literal 0 first, then the eight bound
        // bean values. The table name is spliced in as text. Each value goes through
        // String.valueOf, so a null reference is stored as the text null.
        String sql = "insert into " + name + " values(0,?,?,?,?,?,?,?,?)";
        Log.d(TAG, "insert: " + sql);
        sqLiteDatabase.execSQL(sql, new Object[]{String.valueOf(bean.getImg()), String.valueOf(bean.getFinalImg()),
                String.valueOf(bean.getOrder_type()), String.valueOf(bean.getPixel_size()),
                String.valueOf(bean.getPrint_size()), String.valueOf(bean.getResolution()),
                String.valueOf(bean.getBackground()), String.valueOf(bean.getIs_finish())});
    }

    @Override
    public OrderBean selectOrder(String name, int id) {
        OrderBean orderBean = null;

        // The id is quoted as text; for example, id 5 gives where id = '5'.
        String SQL = "select * from " + name + " where id = " + "'" + id + "'";

        Cursor cursor = sqLiteDatabase.rawQuery(SQL, null);

        // If several rows share the id, each one overwrites orderBean and the last read wins. With
        // no matching row the method returns null.
        while(cursor.moveToNext()){
            orderBean = new OrderBean();
            orderBean.setId(cursor.getInt(cursor.getColumnIndex("id")));
            orderBean.setImg(cursor.getString(cursor.getColumnIndex("img")));
            orderBean.setFinalImg(cursor.getString(cursor.getColumnIndex("final_img")));
            orderBean.setOrder_type(cursor.getString(cursor.getColumnIndex("order_type")));
            orderBean.setPixel_size(cursor.getString(cursor.getColumnIndex("pixel_size")));
            orderBean.setPrint_size(cursor.getString(cursor.getColumnIndex("print_size")));
            orderBean.setResolution(cursor.getString(cursor.getColumnIndex("resolution")));
            orderBean.setBackground(cursor.getString(cursor.getColumnIndex("background")));
            orderBean.setIs_finish(cursor.getString(cursor.getColumnIndex("is_finish")));

        }

        cursor.close();

        // This closes the database handle as well as the cursor, so the connection from the
        // constructor is no longer open once this returns.
        if(sqLiteDatabase != null){
            sqLiteDatabase.close();
        }
        return orderBean;
    }

    @Override
    public List<OrderBean> selectAll(String name) {
        OrderBean orderBean;
        List<OrderBean> list = new ArrayList<>();
        // There is no filter and no ORDER BY, so rows come in whatever order SQLite returns them.
        // An empty table gives an empty list, not null.
        String SQL = "select * from " + name;

        Cursor cursor = sqLiteDatabase.rawQuery(SQL, null);

        while(cursor.moveToNext()){
            orderBean = new OrderBean();
            orderBean.setId(cursor.getInt(cursor.getColumnIndex("id")));
            orderBean.setImg(cursor.getString(cursor.getColumnIndex("img")));
            orderBean.setFinalImg(cursor.getString(cursor.getColumnIndex("final_img")));
            orderBean.setOrder_type(cursor.getString(cursor.getColumnIndex("order_type")));
            orderBean.setPixel_size(cursor.getString(cursor.getColumnIndex("pixel_size")));
            orderBean.setPrint_size(cursor.getString(cursor.getColumnIndex("print_size")));
            orderBean.setResolution(cursor.getString(cursor.getColumnIndex("resolution")));
            orderBean.setBackground(cursor.getString(cursor.getColumnIndex("background")));
            orderBean.setIs_finish(cursor.getString(cursor.getColumnIndex("is_finish")));


            list.add(orderBean);
        }

        cursor.close();

        // As in selectOrder, the database handle is closed along with the cursor before the list
        // is returned.
        if(sqLiteDatabase != null){
            sqLiteDatabase.close();
        }
        return list;
    }
}
