/*
 * Start screen that shows the agreement dialog first. Only after it is accepted does it initialise
 * the ad SDKs and Umeng analytics, then show the start-page ad in adContainer. adController is
 * created and given its container in initView, before the dialog callback can call showAd on it.
 * gotoHome opens MainActivity and closes this screen. The deprecated init builds a consent dialog
 * by hand, with tappable links that open bundled HTML pages in WebViewActivity.
 */
package com.example.id_photo.activity;

import android.app.AlertDialog;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.PixelFormat;
import android.os.Handler;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.TextPaint;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.TextView;

import androidx.annotation.NonNull;

import com.example.id_photo.R;
import com.example.id_photo.ad.code.AdController;
import com.example.id_photo.ad.code.GDT_AD;
import com.example.id_photo.ad.code.TT_AD;
import com.example.id_photo.ad.config.PagerEnum;
import com.example.id_photo.dialog.AgreementDialog;
import com.example.id_photo.utils.DensityUtil;
import com.example.id_photo.utils.PackageUtils;
import com.umeng.analytics.MobclickAgent;
import com.umeng.commonsdk.UMConfigure;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;

public class SplashScreenActivity extends BaseActivity {


    @Override
    protected int getLayOut() {

        return R.layout.activity_splash;
    }


    @Override
    protected void initView() {
        // Hides the status bar so the splash fills the screen.
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
        getWindow().setFormat(PixelFormat.RGBA_8888);//是窗口支持透明度
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_DITHER);

        adController = new AdController(this, PagerEnum.start_page);

        adController.setContainer(findViewById(R.id.adContainer));

        AgreementDialog.Companion.showDialog(SplashScreenActivity.this, new Function0<Unit>() {
            @Override
            public Unit invoke() {
                // Runs only once the dialog calls back after agreement; the SDKs are initialised
                // before showAd is called.
                initSdk();
                adController.showAd();
                return null;
            }
        });

    }

    private AdController adController;

    /**
     * Initialises both ad SDKs and Umeng with the CHANNEL value read through
     * PackageUtils.getAppMetaData, then switches page tracking to automatic collection.
     */
    private void initSdk() {
        TT_AD.Companion.init(getApplication());
        GDT_AD.Companion.init(getApplication());
        UMConfigure.init(getApplication(),
                "YOUR_UMENG_APP_KEY",
                PackageUtils.getAppMetaData(getApplication(), "CHANNEL"),
                UMConfigure.DEVICE_TYPE_PHONE,
                null);
        MobclickAgent.setPageCollectionMode(MobclickAgent.PageMode.AUTO);
    }



    /**
     * 弃用
     */
    @Deprecated
    public void init(){
        // The dialog cannot be dismissed by back or an outside tap; only its two buttons react.
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        builder.setCancelable(false);
        payDialog = builder.create();
        View view = View.inflate(this, R.layout.user_policy_dialog, null);
        payDialog.setView(view);
        payDialog.show();
        Window window = payDialog.getWindow();
        window.setBackgroundDrawable(null);//使用xml自定义的dialog布局生效
        WindowManager.LayoutParams attributes = window.getAttributes();
        window.getDecorView().setPadding(0, 0, 0, 0);
        // Fixed size of 251 x 358 dp, converted to pixels and centred on screen.
        attributes.width = DensityUtil.dp2px(this, 251);
        attributes.height = DensityUtil.dp2px(this, 358);
        window.setAttributes(attributes);
        window.setGravity(Gravity.CENTER);
        TextView agree = view.findViewById(R.id.agree);
        TextView not_agree = view.findViewById(R.id.not_agree);
        TextView text = view.findViewById(R.id.middle_text);
        SpannableString spannable = new SpannableString(text.getText().toString());
        myText agreement=new myText(){
            @Override
            public void onClick(@NonNull View widget) {
                super.onClick(widget);
                Intent intent = new Intent(SplashScreenActivity.this,WebViewActivity.class);
                intent.putExtra("html","user_agreement");
                startActivity(intent);
            }
        };
        myText policy=new myText(){
            @Override
            public void onClick(@NonNull View widget) {
                super.onClick(widget);
                Intent intent = new Intent(SplashScreenActivity.this,WebViewActivity.class);
                intent.putExtra("html","user_policy");
                startActivity(intent);
            }
        };
        // Span offsets are character indices into the middle_text string: 26 to 34 links to the
        // user agreement and 35 to 41 to the privacy policy. They must match the layout text, and
        // setSpan throws if the text is shorter than 41 characters.
        spannable.setSpan(agreement,26,34, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        spannable.setSpan(policy,35,41,Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        text.setText(spannable);
        text.setMovementMethod(LinkMovementMethod.getInstance());
        agree.setOnClickListener(v->{
            payDialog.hide();
            // Waits 1000 ms after hiding the dialog before opening MainActivity and finishing the
            // splash.
            new Handler().postDelayed(new Runnable(){
                public void run() {
                    Intent intent = new Intent(SplashScreenActivity.this, MainActivity.class);
                    startActivity(intent);
                    finish();
                }
            }, 1000);

        });
        not_agree.setOnClickListener(v->{
            // Declining records FIRST = true in the first_into preferences and leaves the dialog
            // on screen.
            SharedPreferences shared=getSharedPreferences("first_into",MODE_PRIVATE);
            SharedPreferences.Editor edit = shared.edit();
            edit.putBoolean("FIRST",true);
            edit.apply();
        });
    }


    /**
     * Link style shared by both spans: accent colour with no underline. Its onClick does nothing,
     * so subclasses supply the navigation.
     */
    class myText extends ClickableSpan {

        @Override
        public void onClick(@NonNull View widget) {
        }

        @Override
        public void updateDrawState(@NonNull TextPaint ds) {
            super.updateDrawState(ds);
            ds.setColor(getColor(R.color.colorAccent));
            ds.setUnderlineText(false);
        }

    }


    /**
     * Opens MainActivity and finishes, so the splash does not stay in the back stack.
     */
    public void gotoHome() {
        SplashScreenActivity.this.startActivity(new Intent(SplashScreenActivity.this, MainActivity.class));
        SplashScreenActivity.this.finish();
    }

    AlertDialog payDialog;

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Dismisses a dialog left open by init so its window does not outlive the activity.
        if (payDialog != null) {
            payDialog.dismiss();
            payDialog = null;
        }
    }
}
