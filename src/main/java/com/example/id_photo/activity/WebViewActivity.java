/*
 * Shows one bundled HTML page, chosen by the "html" extra, in a WebView.
 */
package com.example.id_photo.activity;

import android.content.Intent;
import android.webkit.WebView;

import com.example.id_photo.R;

public class WebViewActivity extends BaseActivity  {
    @Override
    protected int getLayOut() {
        return R.layout.activity_web;
    }

    @Override
    protected void initView() {
        WebView webView=findViewById(R.id.show);
        Intent intent=getIntent();
        String type = intent.getStringExtra("html");
        // "user_agreement" and "user_policy" map to their asset files; a missing or other value
        // loads nothing and leaves the view blank.
        if ("user_agreement".equals(type)) {
            webView.loadUrl("file:android_asset/user_agreement.html");
        }
        else if("user_policy".equals(type)){
            webView.loadUrl("file:android_asset/user_policy.html");
        }
    }


}
