/*
 * Order screen that sets a white status bar and the title "订单". Of its two click targets, only
 * black_camera is handled, and it closes the screen.
 */
package com.example.id_photo.activity;

import android.os.Build;
import android.view.View;
import android.view.Window;
import android.widget.TextView;

import com.example.id_photo.Fragment.PhotoFragment;
import com.example.id_photo.R;

public class OrderActivity extends BaseActivity implements View.OnClickListener {

    @Override
    protected void initView() {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            Window window = getWindow();
            View decorView = window.getDecorView();
            int option = View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN |
                    View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR;
            decorView.setSystemUiVisibility(option);
        }
        PhotoFragment.setWindowStatusBarColor(this, R.color.white);
        ((TextView) findViewById(R.id.tip_title)).setText("订单");
        // Both views register this activity, but onClick has a case only for black_camera.
        findViewById(R.id.black_camera).setOnClickListener(this);
        findViewById(R.id.mine).setOnClickListener(this);
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.black_camera:
                finish();
                break;
        }
    }

    @Override
    protected int getLayOut() {
        return R.layout.activity_order;
    }
}
