/*
 * Each way of signing in is a chain of presenter calls whose replies come back through the
 * callback interfaces this class implements. The buttons build a TreeMap of form fields, register
 * this screen with a presenter singleton, and start the first request. One tap chains the phone's
 * number, getPhone and oneEnterRegister. QQ chains the SDK's openid, third-party register and
 * third-party login, with mOpenId and mQQImg carrying the SDK's values between those steps. Every
 * reply is first checked by okReply, which accepts only ret 200, and each sign-in ends in
 * signedIn.
 */
package com.example.id_photo.activity;

import android.Manifest;
import android.content.pm.PackageManager;
import android.telephony.TelephonyManager;
import android.view.View;
import android.widget.EditText;

import androidx.annotation.NonNull;
import androidx.lifecycle.Observer;

import com.example.id_photo.R;
import com.example.id_photo.bean.LoginBean;
import com.example.id_photo.bean.RegisterBean;
import com.example.id_photo.present.CodeLoginPresenterImp;
import com.example.id_photo.present.GetPhoneCallBack;
import com.example.id_photo.present.ICodeLoginCallback;
import com.example.id_photo.present.ILoginCallback;
import com.example.id_photo.present.IThirdlyLoginCallback;
import com.example.id_photo.present.OneEnterCallBack;
import com.example.id_photo.present.impl.GetPhonePresenterImp;
import com.example.id_photo.present.impl.IRegisterCallBack;
import com.example.id_photo.present.impl.LoginPresentImp;
import com.example.id_photo.present.impl.OneEnterRegisterImp;
import com.example.id_photo.present.impl.RegisterPresentImp;
import com.example.id_photo.present.impl.ThirdlyLoginPresentImpl;
import com.example.id_photo.utils.UsedFunUtilKt;
import com.tencent.mm.opensdk.modelmsg.SendAuth;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;
import com.tencent.tauth.IUiListener;
import com.tencent.tauth.Tencent;
import com.tencent.tauth.UiError;

import java.io.IOException;
import java.util.Map;
import java.util.TreeMap;

import okhttp3.ResponseBody;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Sign in and register. Each button drives one of the login presenters. A sign-in keeps the
 * server's reply (userInfo) and the user's id (userId) in the store the other screens read for
 * its way in: "code" for code and password, "enter" for one tap, "login" for QQ (with openId,
 * method and qqImg); and in LoginBean. WeChat's sign-in ends in WXEntryActivity (RegisterLogin),
 * which sets LoginBean: this screen closes as soon as LoginBean holds a user.
 */
public class LoginActivity extends BaseActivity implements View.OnClickListener, IRegisterCallBack,
        ICodeLoginCallback, ILoginCallback, GetPhoneCallBack, OneEnterCallBack, IThirdlyLoginCallback {

    private static final String WX_APP_ID = "YOUR_WECHAT_APP_ID";
    private static final String QQ_APP_ID = "YOUR_QQ_APP_ID";
    /** Third-party kind sent with a QQ openid ("0" is WeChat). */
    private static final String QQ_TYPE = "1";
    /**
     * Request code for the phone-state permissions; onRequestPermissionsResult retries one tap
     * only for this code.
     */
    private static final int PHONE_PERMISSION = 1;

    private EditText phoneView;
    private EditText codeView;
    private EditText passwordView;
    /**
     * Set by QQLoginListener.onComplete and read by qqMap and by signedIn for the "login" store;
     * it keeps the value from the last QQ attempt.
     */
    private String mOpenId;
    private String mQQImg;

    @Override
    protected int getLayOut() {
        return R.layout.activity_login;
    }

    @Override
    protected void initView() {
        phoneView = findViewById(R.id.login_phone);
        codeView = findViewById(R.id.login_code);
        passwordView = findViewById(R.id.login_password);
        // All eight buttons share onClick, which tells them apart by view id.
        int[] buttons = {R.id.get_code, R.id.code_login, R.id.password_login, R.id.register,
                R.id.find_password, R.id.one_tap, R.id.wechat_login, R.id.qq_login};
        for (int id : buttons) {
            findViewById(id).setOnClickListener(this);
        }
        // WeChat's sign-in finishes in WXEntryActivity, which sets LoginBean: a user set after
        // this screen opened closes it.
        final LoginBean atOpen = LoginBean.Companion.getLiveData().getValue();
        LoginBean.Companion.getLiveData().observe(this, new Observer<LoginBean>() {
            @Override
            public void onChanged(LoginBean loginBean) {
                if (loginBean != null && loginBean != atOpen) {
                    finish();
                }
            }
        });
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        ThirdlyLoginPresentImpl.getInstance().unregisterCallback(this);
    }

    @Override
    public void onClick(View v) {
        // Each button's map starts with "mobile"; get_code does not use the map and sends the raw
        // phone text instead.
        Map<String, String> map = new TreeMap<>();
        map.put("mobile", phoneView.getText().toString());
        switch (v.getId()) {
            case R.id.get_code:
                // Registered before the request, so the reply reaches onLoadCode.
                RegisterPresentImp.getInstance().registerCallback(this);
                RegisterPresentImp.getInstance().getVerificationCode(phoneView.getText().toString());
                break;
            case R.id.code_login:
                map.put("code", codeView.getText().toString());
                CodeLoginPresenterImp.getInstance().setiCodeLoginCallback(this);
                CodeLoginPresenterImp.getInstance().toCodeLogin(map);
                break;
            case R.id.password_login:
                map.put("password", passwordView.getText().toString());
                LoginPresentImp.getInstance().setiLoginCallback(this);
                LoginPresentImp.getInstance().toLogin(map);
                break;
            case R.id.register:
            case R.id.find_password:
                map.put("code", codeView.getText().toString());
                map.put("password", passwordView.getText().toString());
                RegisterPresentImp.getInstance().registerCallback(this);
                // Register and find-password send the same three fields (mobile, code, password),
                // and both answer through onRegisterSuccess.
                if (v.getId() == R.id.register) {
                    RegisterPresentImp.getInstance().registerNumber(map);
                } else {
                    RegisterPresentImp.getInstance().findPwd(map);
                }
                break;
            case R.id.one_tap:
                oneTap();
                break;
            case R.id.wechat_login:
                // The API object is created and registered with the same app id before the auth
                // request. The reply goes to WXEntryActivity, not back to this screen.
                IWXAPI api = WXAPIFactory.createWXAPI(this, WX_APP_ID, false);
                api.registerApp(WX_APP_ID);
                SendAuth.Req req = new SendAuth.Req();
                req.scope = "snsapi_userinfo";
                req.state = "login";
                // sendReq answers true even when WeChat isn't installed.
                if (!api.isWXAppInstalled() || !api.sendReq(req)) {
                    UsedFunUtilKt.toast(this, "请先安装微信");
                }
                break;
            case R.id.qq_login:
                Tencent tencent = Tencent.createInstance(QQ_APP_ID, getApplicationContext());
                // The SDK's answer comes back through QQLoginListener, and its onComplete starts
                // the server-side register.
                tencent.login(this, "all", new QQLoginListener());
                break;
        }
    }

    /**
     * One tap: the carrier's number of this phone (getMobile), then register-or-sign-in with it.
     */
    private void oneTap() {
        String number;
        try {
            // getLine1Number throws SecurityException without the phone permissions, so the first
            // tap asks for them and returns.
            number = ((TelephonyManager) getSystemService(TELEPHONY_SERVICE)).getLine1Number();
        } catch (SecurityException e) {
            requestPermissions(new String[]{Manifest.permission.READ_PHONE_STATE,
                    Manifest.permission.READ_PHONE_NUMBERS}, PHONE_PERMISSION);
            return;
        }
        Map<String, String> map = new TreeMap<>();
        // A phone that reports no number still sends the request, with an empty "token".
        map.put("token", number == null ? "" : number);
        GetPhonePresenterImp.getInstance().setGetPhoneCallBack(this);
        GetPhonePresenterImp.getInstance().toGetPhone(map);
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // Only the first permission (READ_PHONE_STATE) is checked. If it is denied, nothing else
        // happens until the next tap.
        if (requestCode == PHONE_PERMISSION && grantResults.length > 0
                && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
            oneTap();
        }
    }

    /**
     * The reply's text when its ret is 200; otherwise shows its msg and answers null.
     */
    private String okReply(ResponseBody body) {
        // Every path that answers null has already shown a toast, so callers just return on null.
        if (body == null) {
            UsedFunUtilKt.toast(this, "请求失败");
            return null;
        }
        try {
            // string() consumes the body, so a reply can be read only once; callers pass this text
            // on instead of the body.
            String text = body.string();
            JSONObject reply = new JSONObject(text);
            // getInt throws when "ret" is missing, which leads to the generic toast. A reply with
            // ret 401 shows its own msg, or "请求失败" if it has none.
            if (reply.getInt("ret") == 200) {
                return text;
            }
            UsedFunUtilKt.toast(this, reply.optString("msg", "请求失败"));
        } catch (IOException | JSONException e) {
            UsedFunUtilKt.toast(this, "请求失败");
        }
        return null;
    }

    /**
     * Keeps a sign-in reply in the store of its way in and in LoginBean, then closes.
     */
    private void signedIn(ResponseBody body, String store) {
        String userInfo = okReply(body);
        if (userInfo == null) {
            return;
        }
        Map<String, String> extras = new TreeMap<>();
        // Only QQ's "login" store gets extras; the "code" and "enter" stores get an empty map.
        if ("login".equals(store)) {
            extras.put("openId", mOpenId);
            extras.put("method", "qq");
            extras.put("qqImg", mQQImg);
        }
        try {
            // keep declares JSONException. When it is thrown, the screen stays open and shows
            // "登录失败" instead of closing.
            LoginBean.Companion.keep(this, store, userInfo, extras);
        } catch (JSONException e) {
            UsedFunUtilKt.toast(this, "登录失败");
            return;
        }
        UsedFunUtilKt.toast(this, "登录成功");
        finish();
    }

    /**
     * Used by both the register and the login call, so both send the same openid with type "1".
     */
    private Map<String, String> qqMap() {
        Map<String, String> map = new TreeMap<>();
        map.put("openid", mOpenId);
        map.put("type", QQ_TYPE);
        return map;
    }

    /**
     * QQ answers a JSON object with openid (its stand-in here reports onError: QQ isn't installed).
     */
    private class QQLoginListener implements IUiListener {
        @Override
        public void onComplete(Object response) {
            try {
                // The SDK's answer is parsed from its string form. A missing openid ends the
                // attempt here, before any server call.
                JSONObject json = new JSONObject(String.valueOf(response));
                mOpenId = json.getString("openid");
                // The avatar is optional: optString with a null fallback leaves mQQImg null when
                // the field is absent.
                mQQImg = json.optString("figureurl_qq_2", null);
            } catch (JSONException e) {
                UsedFunUtilKt.toast(LoginActivity.this, "QQ登录失败");
                return;
            }
            // The callback is registered before the register call, and it stays registered for the
            // login call that onThirdlyRegisterSuccess makes; onDestroy removes it.
            ThirdlyLoginPresentImpl.getInstance().registerCallback(LoginActivity.this);
            ThirdlyLoginPresentImpl.getInstance().toThirdlyRegister(qqMap());
        }

        @Override
        public void onError(UiError uiError) {
            UsedFunUtilKt.toast(LoginActivity.this, "QQ登录失败:" + uiError.errorMessage);
        }

        @Override
        public void onCancel() {
            UsedFunUtilKt.toast(LoginActivity.this, "QQ登录取消");
        }
    }

    @Override
    public void onLoadCode(RegisterBean bean) {
        // Shows the server's msg for the code request, whether or not the code was sent.
        UsedFunUtilKt.toast(this, bean.getMsg());
    }

    @Override
    public void onRegisterSuccess(RegisterBean bean) {
        if (bean != null) {
            UsedFunUtilKt.toast(this, bean.getMsg());
        }
    }

    @Override
    public void onCodeLoginSuccess(ResponseBody result) {
        // Code sign-in and password sign-in both keep their reply in the "code" store.
        signedIn(result, "code");
    }

    @Override
    public void onCodeLoginError() {
        UsedFunUtilKt.toast(this, "登录失败");
    }

    @Override
    public void onLoginSuccess(ResponseBody result) {
        signedIn(result, "code");
    }

    @Override
    public void onLoginError() {
        UsedFunUtilKt.toast(this, "登录失败");
    }

    @Override
    public void getPhoneSuccess(ResponseBody result) {
        String text = okReply(result);
        if (text == null) {
            return;
        }
        try {
            // getString returns a nested object's text as well as a plain string, so "data" parses
            // either way. Its mobile and token feed the second request of one tap.
            JSONObject data = new JSONObject(new JSONObject(text).getString("data"));
            Map<String, String> map = new TreeMap<>();
            map.put("mobile", data.getString("mobile"));
            map.put("token", data.getString("token"));
            OneEnterRegisterImp.getInstance().setOneEnterCallBack(this);
            OneEnterRegisterImp.getInstance().toOneEnterRegister(map);
        } catch (JSONException e) {
            UsedFunUtilKt.toast(this, "一键登录失败");
        }
    }

    @Override
    public void getPhoneFail(ResponseBody result) {
        UsedFunUtilKt.toast(this, "一键登录失败");
    }

    @Override
    public void oneEnterRegisterSuccess(ResponseBody result) {
        signedIn(result, "enter");
    }

    @Override
    public void onEnterRegisterFail(ResponseBody result) {
        UsedFunUtilKt.toast(this, "一键登录失败");
    }

    @Override
    public void onThirdlyRegisterSuccess(ResponseBody result) {
        // A ret 200 register reply, including one for an openid that already exists, goes straight
        // on to the login step with the same openid.
        if (okReply(result) != null) {
            ThirdlyLoginPresentImpl.getInstance().toThirdlyLogin(qqMap());
        }
    }

    @Override
    public void onThirdlyRegisterError() {
        UsedFunUtilKt.toast(this, "QQ登录失败");
    }

    @Override
    public void onThirdlyLoginSuccess(ResponseBody result) {
        // Last step of QQ: the reply is kept in the "login" store together with openId, the method
        // "qq" and qqImg.
        signedIn(result, "login");
    }

    @Override
    public void onThirdlyLoginError() {
        UsedFunUtilKt.toast(this, "QQ登录失败");
    }

    @Override
    public void onCheckThirdlyRegisterSuccess(ResponseBody result) {
    }

    @Override
    public void onCheckError() {
    }

    @Override
    public void onLoading() {
    }

    @Override
    public void onError() {
        // Presenter network errors end here with one generic toast, whichever flow was running.
        UsedFunUtilKt.toast(this, "网络错误");
    }
}
