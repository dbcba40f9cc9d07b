/*
 * Feedback screen with a text box and a live character counter. Tapping the writing area focuses
 * the box and raises the keyboard. Every edit refreshes the count shown against 300. The back
 * arrow closes the screen.
 */
package com.example.id_photo.feedback;

import android.content.Context;
import android.os.Build;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.example.id_photo.Fragment.PhotoFragment;
import com.example.id_photo.R;
import com.example.id_photo.activity.BaseActivity;

public class SendFeedbackActivity extends BaseActivity{
    @Override
    protected int getLayOut() {
        return R.layout.suggestion_activity;
    }

    @Override
    protected void initView() {
        PhotoFragment.setWindowStatusBarColor(SendFeedbackActivity.this, R.color.white);
        if (Build.VERSION.SDK_INT>=Build.VERSION_CODES.M){//修改状态栏的文字颜色
            getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR | View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN);
        }
        TextView textView=findViewById(R.id.tip_title);
        textView.setText("意见反馈");
        ImageView imageView=findViewById(R.id.back);
        imageView.setOnClickListener(v->finish());
        RelativeLayout relativeLayout=findViewById(R.id.write);
        EditText editText=findViewById(R.id.edit);
        TextView current_count=findViewById(R.id.current_count);


        // The whole write area acts as a tap target for the box, not just the EditText itself.
        relativeLayout.setOnClickListener(v->{
            showSoftInputFromWindow(editText);

        });

        editText.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                // Shows the current length over 300, so 12 characters gives "12/300"; the counter
                // only displays the number and does not cut the text.
                current_count.setText(String.valueOf(s.length())+"/300");
            }
        });
    }


    /**
     * Focus is set first because InputMethodManager.showSoftInput acts only on the focused view;
     * flag 0 asks for the keyboard with no extra options.
     */
    public void showSoftInputFromWindow(EditText editText) {
        editText.setFocusable(true);
        editText.setFocusableInTouchMode(true);
        editText.requestFocus();//获得焦点
        InputMethodManager inputManager = (InputMethodManager) editText.getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
        inputManager.showSoftInput(editText,0);
    }
}
