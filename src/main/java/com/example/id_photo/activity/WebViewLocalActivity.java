/*
 * Shows a bundled HTML page from the app's assets in a WebView, choosing the agreement or policy
 * page by the intent's "html" extra.
 */
package com.example.id_photo.activity;

import android.webkit.WebView;

import com.valrobex.zhengjianzhao.R;

public class WebViewLocalActivity extends BaseActivity {

    @Override
    protected int getLayOut() {
        return com.example.id_photo.R.layout.activity_web;
    }

    @Override
    protected void initView() {
        WebView webView = findViewById(R.id.show);
        String page = getIntent().getStringExtra("html");
        // A missing or unmatched extra loads no page, so the WebView stays blank.
        if ("user_agreement".equals(page)) {
            webView.loadUrl("file:android_asset/user_agreement.html");
        } else if("user_policy".equals(page)) {
            webView.loadUrl("file:android_asset/user_policy.html");
        }
    }

}
