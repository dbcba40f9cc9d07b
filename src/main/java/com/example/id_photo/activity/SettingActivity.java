/*
 * Settings screen: a back button closes it, three rows open the version, agreement and privacy
 * screens, and a logout row appears only while a signed-in user is stored. That row asks for
 * confirmation and then wipes the login state. initView assigns the "login" preferences before
 * onResume builds the editor from them, so that order must hold. Sign-out clears the "login",
 * "code" and "enter" preference files with synchronous commits, resets LoginBean, then finishes
 * the activity.
 */
package com.example.id_photo.activity;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Build;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.example.id_photo.Fragment.PhotoFragment;
import com.example.id_photo.R;
import com.example.id_photo.bean.LoginBean;
import com.example.id_photo.dialog.QuitLoginDialog;

public class SettingActivity extends BaseActivity implements View.OnClickListener {
    /**
     * The "login" preferences, assigned in initView and read both by onResume and by the logout
     * confirm handler.
     */
    private SharedPreferences sharedPreferences;
    /**
     * Editor for the "login" file, rebuilt on each onResume; the logout handler clears and commits
     * through it.
     */
    private SharedPreferences.Editor editor;
    @Override
    protected int getLayOut() {
        return R.layout.activity_setting;
    }


    @Override
    protected void onResume() {
        super.onResume();
        // Needs sharedPreferences already set by initView, otherwise edit() is called on null.
        editor = sharedPreferences.edit();
    }

    @Override
    protected void initView() {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            getWindow().getDecorView().setSystemUiVisibility(
                    View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR | View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN);
        }
        PhotoFragment.setWindowStatusBarColor(SettingActivity.this, R.color.white);
        TextView textView = findViewById(R.id.tip_title);
        textView.setText("设置");

        ImageView imageView = findViewById(R.id.back);
        imageView.setOnClickListener(this);

        RelativeLayout logout = findViewById(R.id.logout);
        logout.setOnClickListener(this);

        RelativeLayout versionInfo = findViewById(R.id.second);
        versionInfo.setOnClickListener(this);

        RelativeLayout agreement = findViewById(R.id.first);
        agreement.setOnClickListener(this);

        RelativeLayout policy = findViewById(R.id.four);
        policy.setOnClickListener(this);

        // The logout row is shown while any of the "login", "code" and "enter" stores holds a
        // userInfo string, the same test that its confirm handler uses.
        sharedPreferences = getSharedPreferences("login", Context.MODE_PRIVATE);
        if (sharedPreferences.getString("userInfo", null) != null
                || getSharedPreferences("code", Context.MODE_PRIVATE).getString("userInfo", null) != null
                || getSharedPreferences("enter", Context.MODE_PRIVATE).getString("userInfo", null) != null) {
            findViewById(R.id.logout).setVisibility(View.VISIBLE);
        } else {
            findViewById(R.id.logout).setVisibility(View.GONE);
        }
    }

    @Override
    public void onClick(View v) {
        // Each clickable view in initView registered this activity, so one switch on the view id
        // routes all five.
        switch (v.getId()) {
            case R.id.back:
                finish();
                break;
            case R.id.logout:
                QuitLoginDialog quitLoginDialog = new QuitLoginDialog();
                quitLoginDialog.init(this);
                // Editors for the other two stores are taken now and captured by the dialog
                // callback below.
                SharedPreferences codePreferences = getSharedPreferences("code",Context.MODE_PRIVATE);
                SharedPreferences.Editor codeEditor = codePreferences.edit();
                SharedPreferences enterPreferences = getSharedPreferences("enter",Context.MODE_PRIVATE);
                SharedPreferences.Editor enterEditor = enterPreferences.edit();
                quitLoginDialog.setCallBack(new QuitLoginDialog.CallBack() {
                    @Override
                    public void callBack(boolean isClickOK) {
                        if (isClickOK){
                            quitLoginDialog.hide();
                            // The stores are checked again when OK is pressed; if none holds
                            // userInfo, the dialog only closes and the screen stays open.
                            if (sharedPreferences.getString("userInfo", null) != null||codePreferences.getString("userInfo",null)!=null||enterPreferences.getString("userInfo",null)!=null) {
                                // commit() writes synchronously, so all three files are empty
                                // before LoginBean is reset and the activity finishes.
                                editor.clear();
                                editor.commit();
                                codeEditor.clear();
                                codeEditor.commit();
                                enterEditor.clear();
                                enterEditor.commit();
                                // Signs out LoginBean too, as Mine's sign-out does: Mine still
                                // counts a user held there as signed in.
                                LoginBean.Companion.updateUserInfo("");
                                finish();
                            }
                        }else{
                            // Cancel only hides the dialog; stored login data is untouched.
                            quitLoginDialog.hide();
                        }
                    }
                });
                break;
            case R.id.second:
                // The version, agreement and privacy screens are pushed on top, so going back from
                // them returns here.
                Intent intent = new Intent(SettingActivity.this,VersionActivity.class);
                startActivity(intent);
                break;
            case R.id.first:
                Intent view_agreement=new Intent(SettingActivity.this, AgreementContentActivity.class);
                startActivity(view_agreement);
                break;
            case R.id.four:
                Intent view_policy=new Intent(SettingActivity.this,PrivacyStatementActivity.class);
                startActivity(view_policy);
        }

    }
}
