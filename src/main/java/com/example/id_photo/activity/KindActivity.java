package com.example.id_photo.activity;

//从首页种类跳转过来的界面, 列出 photo 表中该 photo_type 的规格
public class KindActivity extends ShowActivity {

    @Override
    protected String getPhotoType() {
        return "one";
    }

    @Override
    protected String getTableName() {
        return "photo";
    }

    /**
     * The category comes from the "type" extra PhotoFragment puts, e.g. "学历考试".
     */
    @Override
    protected String getPhotoMethod() {
        return getIntent().getStringExtra("type");
    }

    @Override
    protected String setTitleName() {
        return getIntent().getStringExtra("type");
    }
}
