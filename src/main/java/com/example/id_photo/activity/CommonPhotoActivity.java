/*
 * Configures the shared ShowActivity screen for common-size photos: type "one", table "photo", and
 * "常用寸照" as both method and title.
 */
package com.example.id_photo.activity;

public class CommonPhotoActivity extends ShowActivity {
    @Override
    protected String getPhotoType() {
        return "one";
    }

    @Override
    protected String getPhotoMethod() {
        return "常用寸照";
    }

    @Override
    protected String getTableName() {
        return "photo";
    }

    @Override
    protected String setTitleName() {
        return "常用寸照";
    }
}
