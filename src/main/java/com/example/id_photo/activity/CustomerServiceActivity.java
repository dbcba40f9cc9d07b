/*
 * Shows the customer-service page with a title, a back button and two copy buttons. Each copy
 * button puts the current text of its paired view on the clipboard and shows a centered "复制成功"
 * toast.
 */
package com.example.id_photo.activity;

import android.annotation.SuppressLint;
import android.os.Build;
import android.text.ClipboardManager;
import android.view.Gravity;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.example.id_photo.Fragment.PhotoFragment;
import com.example.id_photo.R;

public class CustomerServiceActivity extends BaseActivity{
    @SuppressLint("SetTextI18n")
    @Override
    protected void initView() {
        PhotoFragment.setWindowStatusBarColor(CustomerServiceActivity.this,R.color.white);
        // SYSTEM_UI_FLAG_LIGHT_STATUS_BAR exists only from API 23 (M); older devices skip the call
        // and keep their default status bar icon color.
        if(Build.VERSION.SDK_INT>=Build.VERSION_CODES.M){
            getWindow().getDecorView().
                    setSystemUiVisibility(View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR | View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN);//实现状态栏图标和文字颜色为暗色
        }
        TextView textView = findViewById(R.id.tip_title);
        textView.setText("客服中心");
        TextView secondContent = findViewById(R.id.second_content);
        TextView bottomSecondContent = findViewById(R.id.bottom_second_content);
        ImageView backImg = findViewById(R.id.back);
        backImg.setOnClickListener(v-> finish());
        TextView firstView = findViewById(R.id.first_copy);
        firstView.setOnClickListener(v->{
            // The text is read at click time, so whatever the view shows at that moment is what
            // gets copied.
            String content = secondContent.getText().toString();
            copyText(content);
            Toast toast = Toast.makeText(CustomerServiceActivity.this, "复制成功", 1000);
            //显示位置
            toast.setGravity(Gravity.CENTER, 0, 0);
            toast.show();
        });
        TextView secondView = findViewById(R.id.bottom_first_copy);
        secondView.setOnClickListener(v->{
            String content = bottomSecondContent.getText().toString();
            copyText(content);
            Toast toast = Toast.makeText(CustomerServiceActivity.this, "复制成功", 1000);
            //显示位置
            toast.setGravity(Gravity.CENTER, 0, 0);
            toast.show();
        });
    }

    /**
     * Uses the older android.text.ClipboardManager, whose setText replaces the clipboard contents
     * with the given plain text.
     */
    private void copyText(String content) {
        ClipboardManager cmb = (ClipboardManager) getSystemService(CLIPBOARD_SERVICE);
        cmb.setText(content);
    }

    @Override
    protected int getLayOut() {
        return R.layout.customer_service_activity;
    }
}
