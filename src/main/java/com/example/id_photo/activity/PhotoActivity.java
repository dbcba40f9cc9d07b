/*
 * Gives BaseActivity the activity_photo layout through getLayOut; initView is empty, so no views
 * are looked up or wired.
 */
package com.example.id_photo.activity;

import android.widget.GridView;

import androidx.recyclerview.widget.RecyclerView;

import com.example.id_photo.R;

public class PhotoActivity extends BaseActivity {
    private static final String  TAG = "PhotoActivity";
    private RecyclerView mRecyclerView;
    private GridView mGridView;
    @Override
    protected int getLayOut() {
        return R.layout.activity_photo;
    }

    @Override
    protected void initView() {
    }
}
