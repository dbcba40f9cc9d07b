package com.example.id_photo.activity;

import android.os.Bundle;

import androidx.appcompat.app.AppCompatActivity;

import com.example.id_photo.utils.ActivityCollector;

/**
 * Base of the app's screens: sets the layout of getLayOut(), then calls initView(). Every screen
 * is kept in ActivityCollector while it lives.
 */
public abstract class BaseActivity extends AppCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        ActivityCollector.addActivity(this);
        setContentView(getLayOut());
        initView();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        ActivityCollector.removeActivity(this);
    }

    protected abstract int getLayOut();

    protected abstract void initView();
}
