/*
 * "Mine" screen that shows a fixed vertical list of five menu rows and a login entry. initView
 * sets up the status bar, builds the rows in initData, attaches them to the RecyclerView through
 * MineAdapter, and wires the login view. The row click handling is left to MineAdapter.
 */
package com.example.id_photo.activity;

import android.content.Intent;
import android.os.Build;
import android.view.View;
import android.view.Window;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.example.id_photo.Fragment.PhotoFragment;
import com.example.id_photo.R;
import com.example.id_photo.adapter.MineAdapter;
import com.example.id_photo.bean.MineItem;

import java.util.Arrays;
import java.util.List;

public class MyActivity extends BaseActivity implements View.OnClickListener {
    private List<MineItem> list;
    private RecyclerView recyclerView;

    @Override
    protected void initView() {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            Window window = getWindow();
            View decorView = window.getDecorView();
            int option = View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN |
                    View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR;
            decorView.setSystemUiVisibility(option);
        }
        PhotoFragment.setWindowStatusBarColor(this, R.color.photo_green_back);
        // Must run before initRecyclerView, because the adapter is built from list.
        initData();
        recyclerView = findViewById(R.id.mine_list);
        initRecyclerView();
        findViewById(R.id.login).setOnClickListener(this);
    }

    private void initRecyclerView() {
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(this);
        linearLayoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        MineAdapter adapter = new MineAdapter(list, this);
        recyclerView.setLayoutManager(linearLayoutManager);
        recyclerView.setAdapter(adapter);
    }

    @Override
    public void onClick(View view) {
        // The login view is the only one registered here, and it always opens LoginActivity.
        switch (view.getId()) {
            case R.id.login:
                //跳转登录页面，在登录页面进行响应的操作
                startActivity(new Intent(this, LoginActivity.class));
                break;
        }
    }


    @Override
    protected int getLayOut() {
        return R.layout.activity_mine;
    }


    /**
     * Each row holds a leading icon, a title and the same trailing arrow image; the order here is
     * the order shown on screen.
     */
    private void initData() {
        list = Arrays.asList(
                new MineItem(R.mipmap.custom, "客服中心", R.mipmap.to),
                new MineItem(R.mipmap.suggestion, "意见反馈", R.mipmap.to),
                new MineItem(R.mipmap.share, "推荐分享", R.mipmap.to),
                new MineItem(R.mipmap.method, "拍照攻略", R.mipmap.to),
                new MineItem(R.mipmap.setting, "设置", R.mipmap.to)
        );
    }
}
