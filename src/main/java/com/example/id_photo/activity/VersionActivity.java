/*
 * Shows the app's name and build version on a white-bar settings page. getLayOut supplies the
 * layout, and initView sets up the title, the back arrow, which finishes the activity, and the two
 * text views.
 */
package com.example.id_photo.activity;

import android.os.Build;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.example.id_photo.BuildConfig;
import com.example.id_photo.Fragment.PhotoFragment;
import com.example.id_photo.R;
import com.example.id_photo.utils.GetAppName;

/**
 * Version info, opened from the settings: the app's name and its version.
 */
public class VersionActivity extends BaseActivity {
    @Override
    protected int getLayOut() {
        return R.layout.activity_version;
    }

    @Override
    protected void initView() {
        PhotoFragment.setWindowStatusBarColor(VersionActivity.this, R.color.white);
        // SYSTEM_UI_FLAG_LIGHT_STATUS_BAR exists from API 23, so older devices keep their default
        // icon colour on the white bar.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            getWindow().getDecorView().setSystemUiVisibility(
                    View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR | View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN);
        }
        TextView textView = findViewById(R.id.tip_title);
        textView.setText("版本信息");
        ImageView imageView = findViewById(R.id.back);
        imageView.setOnClickListener(v -> finish());
        TextView appName = findViewById(R.id.app_name);
        appName.setText(GetAppName.appName(this));
        TextView versionName = findViewById(R.id.version_name);
        // The version comes from BuildConfig at build time, e.g. VERSION_NAME 1.2 shows as V1.2.
        versionName.setText("当前版本：V" + BuildConfig.VERSION_NAME);
    }
}
