/*
 * Supplies ShowActivity's hooks from the launching intent: the type comes from the "rule" extra
 * and the method from "method", with table "photo" and a fixed title.
 */
package com.example.id_photo.activity;

//从搜索列表跳转过来的界面
public class HotSearchActivity extends ShowActivity {

    @Override
    protected String getPhotoType() {
        return getIntent().getStringExtra("rule");
    }

    @Override
    protected String getPhotoMethod() {
        return getIntent().getStringExtra("method");
    }


    @Override
    protected String getTableName() {
        return "photo";
    }

    @Override
    protected String setTitleName() {
        return "热门搜索";
    }
}
