/*
 * Looks up photo specification rows through the DBManager connection taken at construction.
 * selectByType matches photo_type exactly. selectBySomeTip wraps the tip in % wildcards and tries
 * photo_type, pixel_size, print_size, file_size and then specification_title, stopping at the
 * first column with any match. Both methods map rows to PhotoInfo by column name and close the
 * cursor and the database before returning.
 */
package com.example.id_photo.dao.impl;

import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.example.id_photo.bean.PhotoInfo;
import com.example.id_photo.dao.DBManager;
import com.example.id_photo.dao.IPhotoDAO;

import java.util.ArrayList;
import java.util.List;

public class PhotoDAO implements IPhotoDAO {

    private SQLiteDatabase sqLiteDatabase;
    private static final String TAG = "PhotoDAO";

    public PhotoDAO(Context context){
        sqLiteDatabase = DBManager.getInstance(context).getConnect();
    }


    @Override
    public List<PhotoInfo> selectByType(String name, String type) {
        PhotoInfo photoInfo;
        List<PhotoInfo> list = new ArrayList<>();
        // The type is bound as a parameter while the table name is concatenated. If no row
        // matches, the result is an empty list.
        String SQL = "select * from " + name + " where photo_type = ?";

        // String.valueOf turns a null type into the text null, so that string is what gets
        // matched.
        Cursor cursor = sqLiteDatabase.rawQuery(SQL, new String[]{String.valueOf(type)});

        while(cursor.moveToNext()){
            photoInfo = new PhotoInfo();
            photoInfo.setId(cursor.getInt(cursor.getColumnIndex("id")));
            photoInfo.setSpecification_title(cursor.getString(cursor.getColumnIndex("specification_title")));
            photoInfo.setPixel_size(cursor.getString(cursor.getColumnIndex("pixel_size")));
            photoInfo.setPrint_size(cursor.getString(cursor.getColumnIndex("print_size")));
            photoInfo.setFile_size(cursor.getString(cursor.getColumnIndex("file_size")));
            photoInfo.setResolution(cursor.getString(cursor.getColumnIndex("resolution")));
            photoInfo.setBackground(cursor.getString(cursor.getColumnIndex("background")));
            photoInfo.setMore_information(cursor.getString(cursor.getColumnIndex("more_information")));
            photoInfo.setPhoto_type(cursor.getString(cursor.getColumnIndex("photo_type")));
            photoInfo.setSpec_id(cursor.getString(cursor.getColumnIndex("spec_id")));

            list.add(photoInfo);
        }

        cursor.close();

        // The database itself is closed here, not just the cursor, so the handle from the
        // constructor is no longer open afterward.
        if(sqLiteDatabase != null){
            sqLiteDatabase.close();
        }
        return list;
    }

    @Override
    public List<PhotoInfo> selectBySomeTip(String name, String tip) {
        PhotoInfo photoInfo;
        List<PhotoInfo> list = new ArrayList<>();
        // For example, tip 35 becomes %35%, which matches any value containing 35, such as
        // 35x45mm. A null tip becomes %null% through string concatenation. The same args array
        // serves every fallback query.
        String[] args = new String[]{"%" + tip + "%"};
        String SQL = "select * from " + name + " where photo_type like ?";

        Cursor cursor = sqLiteDatabase.rawQuery(SQL, args);


        // moveToNext both tests for a row and steps onto it. A miss closes that cursor and falls
        // through to the next column.
        if(!cursor.moveToNext()){
            cursor.close();
            // Only one column ever contributes results: if photo_type matches any row, the later
            // columns are never searched, even if they would match more rows.
            SQL = "select * from " + name + " where pixel_size like ?";
            cursor = sqLiteDatabase.rawQuery(SQL, args);
            if(!cursor.moveToNext()){
                cursor.close();
                SQL = "select * from " + name + " where print_size like ?";
                cursor = sqLiteDatabase.rawQuery(SQL, args);
                if(!cursor.moveToNext()){
                    cursor.close();
                    SQL = "select * from " + name + " where file_size like ?";
                    cursor = sqLiteDatabase.rawQuery(SQL, args);
                    if(!cursor.moveToNext()){
                        cursor.close();
                        SQL = "select * from " + name + " where specification_title like ?";
                        cursor = sqLiteDatabase.rawQuery(SQL, args);
                        // When no column matches, the result is null rather than the empty list
                        // selectByType gives, so callers must check for null.
                        if(!cursor.moveToNext()){
                            cursor.close();
                            sqLiteDatabase.close();
                            return null;
                        }
                    }
                }

            }
        }

        // the probe above already moved onto the first row
        cursor.moveToPosition(-1);
        // Starting from -1 makes the first moveToNext land on row 0, so the row found by the probe
        // is included rather than skipped.
        while(cursor.moveToNext()){
            photoInfo = new PhotoInfo();
            photoInfo.setId(cursor.getInt(cursor.getColumnIndex("id")));
            photoInfo.setSpecification_title(cursor.getString(cursor.getColumnIndex("specification_title")));
            photoInfo.setPixel_size(cursor.getString(cursor.getColumnIndex("pixel_size")));
            photoInfo.setPrint_size(cursor.getString(cursor.getColumnIndex("print_size")));
            photoInfo.setFile_size(cursor.getString(cursor.getColumnIndex("file_size")));
            photoInfo.setResolution(cursor.getString(cursor.getColumnIndex("resolution")));
            photoInfo.setBackground(cursor.getString(cursor.getColumnIndex("background")));
            photoInfo.setMore_information(cursor.getString(cursor.getColumnIndex("more_information")));
            photoInfo.setPhoto_type(cursor.getString(cursor.getColumnIndex("photo_type")));
            photoInfo.setSpec_id(cursor.getString(cursor.getColumnIndex("spec_id")));

            list.add(photoInfo);
        }

        cursor.close();

        if(sqLiteDatabase != null){
            sqLiteDatabase.close();
        }
        return list;
    }
}
