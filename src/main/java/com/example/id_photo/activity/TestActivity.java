/*
 * Blank activity that only inflates activity_test; initView sets nothing up.
 */
package com.example.id_photo.activity;

import com.example.id_photo.R;

public class TestActivity extends BaseActivity {

    @Override
    protected int getLayOut() {
        return R.layout.activity_test;
    }

    @Override
    protected void initView() {
    }
}
