/*
 * Shows a single web page in a WebView built in code, taking its address from a string extra that
 * the companion's helpers put into the launching intent. onCreate loads the URL if one is present,
 * then sets up the settings, a WebViewClient and a download listener on the same view. The client
 * keeps http and https pages inside the view, hands two custom app schemes to other apps via
 * ACTION_VIEW and cancels loads that hit certificate errors. The companion builds intents for any
 * page and for policy pages whose query strings carry the package name, app label and channel.
 */
package com.example.id_photo

import android.app.Application
import android.content.Context
import android.content.Intent
import android.net.Uri
import android.net.http.SslError
import android.os.Build
import android.os.Bundle
import android.webkit.SslErrorHandler
import android.webkit.WebSettings
import android.webkit.WebView
import android.webkit.WebViewClient
import androidx.appcompat.app.AlertDialog
import androidx.appcompat.app.AppCompatActivity
import com.example.id_photo.utils.AndroidApplication

class WebViewActivity: AppCompatActivity() {


    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        val webView = WebView(this)
        // 设置内容视图
        setContentView(webView)
        // 加载需要显示的网页
        val url = intent?.getStringExtra(URL_KEY)
        // If there is no extra, the view stays blank, since nothing else loads a page.
        url?.let {
            webView.loadUrl(it)
        }
        //设置webView
        initSettings(webView)

    }

    private fun initSettings(webView: WebView) {
        // 启用javascript
        webView.settings.javaScriptEnabled = true
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            // Compatibility mode lets the WebView decide, resource by resource, whether insecure
            // content may load on a secure page. The property exists only from Lollipop, hence the
            // version check.
            webView.settings.mixedContentMode = WebSettings.MIXED_CONTENT_COMPATIBILITY_MODE
        }
        //其他设置
        webView.settings.useWideViewPort = true //将图片调整到适合webView的大小
        webView.settings.loadWithOverviewMode = true // 缩放至屏幕的大小
        //缩放操作
        webView.settings.setSupportZoom(true) //支持缩放，默认为true。是下面那个的前提。
        webView.settings.builtInZoomControls = true //设置内置的缩放控件。若为false，则该WebView不可缩放
        webView.settings.displayZoomControls = false //隐藏原生的缩放控件

        //其他细节操作
        webView.settings.cacheMode = WebSettings.LOAD_DEFAULT //使用默认缓存模式
        webView.settings.allowFileAccess = true //设置可以访问文件
        webView.settings.javaScriptCanOpenWindowsAutomatically = true //支持通过JS打开新窗口
        webView.settings.loadsImagesAutomatically = true //支持自动加载图片
        webView.settings.defaultTextEncodingName = "utf-8"  //设置编码格式

        webView.settings.domStorageEnabled = true
        webView.settings.setGeolocationEnabled(true)

        webView.webViewClient = object : WebViewClient() {
            // Returning true stops the WebView from loading the URL itself; returning false lets
            // it navigate in place.
            override fun shouldOverrideUrlLoading(view: WebView, url: String): Boolean {
                if (url.startsWith("dyhelper://")) {
                    try {
                        val uri = Uri.parse(url)
                        val intent = Intent(Intent.ACTION_VIEW, uri)
                        // If no app handles the scheme, startActivity throws
                        // ActivityNotFoundException, which is only logged.
                        startActivity(intent)
                    } catch (e: Exception) {
                        e.printStackTrace()
                    }
                    return true
                } else if (url.startsWith("alipays:") || url.startsWith("alipay")) {
                    try {
                        startActivity(Intent(Intent.ACTION_VIEW, Uri.parse(url)))
                    } catch (e: Exception) {
                        // This runs when no app handles the payment scheme; the positive button
                        // opens a download page in an external viewer instead.
                        AlertDialog.Builder(this@WebViewActivity)
                            .setMessage("未检测到支付宝客户端，请安装后重试。")
                            .setPositiveButton("立即安装") { dialog, which ->
                                val alipayUrl = Uri.parse("https://d.alipay.com")
                                startActivity(Intent(Intent.ACTION_VIEW, alipayUrl))
                            }
                            .setNegativeButton("取消", null)
                            .show()
                    }
                    return true
                }
                else if (!url.startsWith("http") && !url.startsWith("https")) {
                    // Any other scheme that does not start with http is swallowed: nothing loads
                    // and the user gets no feedback.
                    return true
                }
                return false
            }

            override fun onReceivedSslError(view: WebView?, handler: SslErrorHandler, error: SslError?) {
                // 证书校验失败时不继续加载
                handler.cancel()
            }
        }
        // The WebView never fetches downloads itself; the URL goes to whichever app handles
        // ACTION_VIEW, and is ignored once the activity is finishing.
        webView.setDownloadListener { url, userAgent, contentDisposition, mimetype, contentLength ->
            if (isFinishing) return@setDownloadListener
            val uri = Uri.parse(url)
            startActivity(Intent(Intent.ACTION_VIEW, uri))
        }
    }

    private fun startAlipayActivity(url: String?) {
        try {
            val intent = Intent.parseUri(url, Intent.URI_INTENT_SCHEME)
            intent.addCategory("android.intent.category.BROWSABLE")
            intent.component = null
            startActivity(intent)
            finish()
        } catch (e: Exception) {
            e.printStackTrace()
        }

    }
    companion object {
        /**
         * The intent builders below and onCreate share this key; both sides must use this same
         * constant.
         */
        private const val URL_KEY = "url_key"

        /**
         * Returns the intent without starting it, for callers that launch it themselves.
         */
        fun getIntent(context: Context, url: String): Intent {
            val intent = Intent(context, WebViewActivity::class.java)
            intent.putExtra(URL_KEY, url)
            return intent
        }

        /**
         * Builds the same intent as getIntent and starts it at once. Unlike the policy helpers, it
         * adds no FLAG_ACTIVITY_NEW_TASK, so the context should normally be an Activity.
         */
        fun goToH5(context: Context, url: String) {
            val intent = Intent(context, WebViewActivity::class.java)
            intent.putExtra(URL_KEY, url)
            context.startActivity(intent)
        }

        fun goToPrivacyPolicy(context: Context) {
            val intent = Intent(context, WebViewActivity::class.java)
            // The query carries the package name and the label from PackageManager, so each app
            // gets its own page from the same template.
            intent.putExtra(URL_KEY, "https://api.policy.example/android/privacy_policy.html?pack_name=${context.packageName}&app_name=${context.packageManager.getApplicationLabel(context.applicationInfo)}")
            // Starting an activity from an Application context needs FLAG_ACTIVITY_NEW_TASK
            // because there is no task to join; an Activity context keeps the page in the caller's
            // task.
            if (context is Application) {
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
            }
            context.startActivity(intent)
        }

        /**进入SDK列表页面*/
        fun gotoSDKList(context: Context) {
            val intent = Intent(context, WebViewActivity::class.java)
            // Besides the package name and label, the query also carries the build channel and
            // fixed company contact fields.
            intent.putExtra(URL_KEY, "https://pages.policy.example/privacy_policy/aaa_jianbao/${context.packageName}/sdklist_cn.html?app_name=${context.packageManager.getApplicationLabel(context.applicationInfo)}&pack_name=${context.packageName}&channel=${AndroidApplication.channel}&companyName=Example Co.&email=contact@mail.example")
            if (context is Application) {
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
            }
            context.startActivity(intent)
        }

        /**SDK列表  SDK所要收集的用户信息名单*/
        fun gotoUserInfoList(context: Context) {
            val intent = Intent(context, WebViewActivity::class.java)
            // Builds the query the same way as gotoSDKList; only the page path differs, and this
            // one has no package name in the path.
            intent.putExtra(URL_KEY, "https://pages.policy.example/privacy_policy/aaa_jianbao/collect_user_info_dispense.html?app_name=${context.packageManager.getApplicationLabel(context.applicationInfo)}&pack_name=${context.packageName}&channel=${AndroidApplication.channel}&companyName=Example Co.&email=contact@mail.example")
            if (context is Application) {
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
            }
            context.startActivity(intent)
        }

        /**进入用户协议 页面*/
        fun gotoUserAgreement(context: Context) {
            val intent = Intent(context, WebViewActivity::class.java)
            // Uses the same query fields as the other policy helpers; only the page path differs.
            intent.putExtra(URL_KEY, "https://pages.policy.example/privacy_policy/user_agreement_dispense.html?app_name=${context.packageManager.getApplicationLabel(context.applicationInfo)}&pack_name=${context.packageName}&channel=${AndroidApplication.channel}&companyName=Example Co.&email=contact@mail.example")
            if (context is Application) {
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
            }
            context.startActivity(intent)
        }
    }
}
