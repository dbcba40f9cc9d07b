/*
 * Supplies ShowActivity's hooks for the hot-photo list: fixed type "one", table "photo", method
 * "热门搜索" and title "热门寸照".
 */
package com.example.id_photo.activity;

//从列表跳转到展示界面
public class HotActivity extends ShowActivity {

    @Override
    protected String getPhotoType() {
        return "one";
    }


    @Override
    protected String setTitleName() {
        return "热门寸照";
    }


    @Override
    protected String getTableName() {
        return "photo";
    }

    @Override
    protected String getPhotoMethod() {
        return "热门搜索";
    }
}
