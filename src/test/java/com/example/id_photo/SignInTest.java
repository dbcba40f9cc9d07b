/*
 * Drives the app's sign-in and account flows end to end under Robolectric against StubServer. Each
 * test opens Mine in MainActivity, signs in by SMS code, password, one-tap phone number or WeChat,
 * and then checks three things: the toast, the SharedPreferences stores, and both LoginBean's
 * static state and the StubServer.USERS map. setUp copies System.out into serverLog so requestCode
 * can read the six-digit code the server prints. Mine only refreshes on onResume, so after any
 * sign-in or sign-out the tests call backToMine before reading it. The last test signs a request
 * by hand and posts it straight to /api.php.
 */
package com.example.id_photo;

import static com.example.id_photo.TestSupport.*;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.app.Application;
import android.content.Context;
import android.content.ContextWrapper;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.telephony.TelephonyManager;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.example.id_photo.activity.LoginActivity;
import com.example.id_photo.activity.MainActivity;
import com.example.id_photo.activity.SettingActivity;
import com.example.id_photo.bean.LoginBean;
import com.example.id_photo.utils.ApiMapUtil;
import com.example.id_photo.utils.MD5Util;
import com.example.id_photo.utils.SortMapUtil;
import com.tencent.mm.opensdk.channel.MMessageActV2;
import com.tencent.mm.opensdk.modelmsg.SendAuth;
import com.tencent.mm.opensdk.modelbase.BaseResp;
import com.valrobex.zhengjianzhao.wxapi.WXEntryActivity;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowTelephonyManager;
import org.robolectric.shadows.ShadowToast;

import java.io.ByteArrayOutputStream;
import java.io.OutputStream;
import java.io.PrintStream;
import java.util.Arrays;
import java.util.List;
import java.util.Map;
import java.util.TreeMap;
import java.util.concurrent.atomic.AtomicLong;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import okhttp3.HttpUrl;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;

import stubserver.StubServer;

/** Sign in from Mine (code, password, one tap, WeChat), profile and VIP, sign out, delete the account. */
@RunWith(TestSupport.Runner.class)
public class SignInTest {
    /**
     * Seeded from the clock modulo 10^8 so numbers differ between runs; each newMobile call
     * increments it. For example, a seed of 12345678 makes the first number 13912345679.
     */
    private static final AtomicLong NEXT_MOBILE = new AtomicLong(System.currentTimeMillis() % 100_000_000L);

    /**
     * Every byte written to stdout during a test lands here. It is locked on itself because the
     * server writes while the test thread reads and resets it.
     */
    private final ByteArrayOutputStream serverLog = new ByteArrayOutputStream();
    private PrintStream stdout;
    /**
     * Rebuilt for each test in setUp; backToMine drives its lifecycle.
     */
    private ActivityController<MainActivity> main;

    @Before
    public void setUp() throws Exception {
        main = Robolectric.buildActivity(MainActivity.class);
        // LoginBean is static, so it is cleared before each test to keep an earlier sign-in from
        // leaking in.
        LoginBean.Companion.updateUserInfo("");
        // Kept so each byte is still echoed to the console and stdout is restored in tearDown.
        stdout = System.out;
        // The stand-in prints the sign-in code it would have sent by text message.
        System.setOut(new PrintStream(new OutputStream() {
            @Override
            public void write(int b) {
                // Forwards first, then copies under the lock. The PrintStream is auto-flushing, so
                // a printed line reaches serverLog without an explicit flush.
                stdout.write(b);
                synchronized (serverLog) {
                    serverLog.write(b);
                }
            }
        }, true));
    }

    @After
    public void tearDown() {
        System.setOut(stdout);
        LoginBean.Companion.updateUserInfo(""); // a static: later test classes start signed out
    }

    private static String newMobile() {
        // Gives 11 digits: "139" plus 8 zero-padded digits. The second modulo keeps it at 8 digits
        // past 10^8; a counter of 5 gives "13900000005".
        return "139" + String.format("%08d", NEXT_MOBILE.incrementAndGet() % 100_000_000L);
    }

    /**
     * Returns the first user whose field equals value, or null when none does. value must be
     * non-null, while a user missing the field just fails to match.
     */
    private static Map<String, String> serverUser(String field, String value) {
        for (Map<String, String> user : StubServer.USERS.values()) {
            if (value.equals(user.get(field))) return user;
        }
        return null;
    }

    /** Leaves home for another screen and comes back, so Mine runs onResume again. */
    private void backToMine() {
        // Each step runs the matching MainActivity callback, so Mine's onResume re-reads the
        // stores; idle then runs the queued main-looper work.
        main.pause().stop().restart().start().resume();
        idle();
    }

    /** Mine's name row -> LoginActivity (declared in the manifest). */
    private LoginActivity openLogin(View mine) {
        click(mine, R.id.login_register);
        return open(main.get(), LoginActivity.class);
    }

    /** Types the mobile, taps 获取验证码 and answers the code the stand-in logged for it. */
    private String requestCode(LoginActivity login, String mobile) throws Exception {
        ((EditText) login.findViewById(R.id.login_phone)).setText(mobile);
        synchronized (serverLog) {
            // Cleared before the tap because find() takes the first match.
            // registerFindPasswordAndPasswordSignIn asks twice for the same mobile, and without
            // the reset the first, already used code would be returned.
            serverLog.reset();
        }
        login.findViewById(R.id.get_code).performClick();
        // The mobile comes from newMobile and holds only digits, so it needs no regex quoting.
        Pattern line = Pattern.compile("sign-in code for " + mobile + " is (\\d{6})");
        // A one-element array lets the lambda store the match, since captured locals must be
        // effectively final.
        String[] code = new String[1];
        waitUntil("the sign-in code", () -> {
            synchronized (serverLog) {
                Matcher m = line.matcher(serverLog.toString());
                if (m.find()) code[0] = m.group(1);
            }
            // Waits for both the logged code and the sent toast, so the app has handled the reply
            // before the caller types the code.
            return code[0] != null && "验证码已发送".equals(ShadowToast.getTextOfLatestToast());
        });
        return code[0];
    }

    @Test
    public void codeSignInFromMineStoresTheUserAndMineShowsTheId() throws Exception {
        View mine = openMine(main);
        assertEquals("登录/注册", text(mine, R.id.login_register));
        String mobile = newMobile();
        LoginActivity login = openLogin(mine);
        ((EditText) login.findViewById(R.id.login_code)).setText(requestCode(login, mobile));
        click(login, R.id.code_login);
        waitUntil("sign-in", login::isFinishing);
        // The server made the account on this first code sign-in; its id is what the app must
        // store.
        int id = Integer.parseInt(serverUser("mobile", mobile).get("id"));

        assertEquals("登录成功", ShadowToast.getTextOfLatestToast());
        assertEquals(id, prefs("code").getInt("userId", 0));
        assertTrue(prefs("code").getString("userInfo", "").contains("\"mobile\":\"" + mobile + "\""));
        assertEquals(id, LoginBean.Companion.getUserId());
        backToMine();
        // Once signed in, the name row shows the user id instead of the sign-up label, and the
        // sign-in hint is hidden.
        assertEquals(String.valueOf(id), text(mine, R.id.login_register));
        assertEquals(View.INVISIBLE, mine.findViewById(R.id.click_login).getVisibility());
    }

    @Test
    public void aWrongCodeIsRefused() throws Exception {
        LoginActivity login = openLogin(openMine(main));
        String mobile = newMobile();
        String code = requestCode(login, mobile);
        ((EditText) login.findViewById(R.id.login_code)).setText(code.equals("000000") ? "000001" : "000000");
        login.findViewById(R.id.code_login).performClick();
        waitUntil("the refusal", () -> "验证码错误".equals(ShadowToast.getTextOfLatestToast()));

        assertFalse(login.isFinishing());
        assertNull(prefs("code").getString("userInfo", null));
        assertNull(LoginBean.Companion.getLiveData().getValue());
        // A refused code must leave no trace in the prefs store, in LoginBean or on the server.
        assertNull("a refused sign-in made an account", serverUser("mobile", mobile));
    }

    @Test
    public void mineShowsVipExpiryPermanentVipAndTheRoundAvatar() throws Exception {
        signIn("", "");
        View mine = openMine(main);
        TextView vip = mine.findViewById(R.id.content);
        // signIn with empty arguments gives a user for whom Mine must show no expiry.
        assertFalse("a user without VIP is shown an expiry", vip.getText().toString().contains("到期"));

        // A purchase stands in here: the billing stand-in never answers paid.
        String id = signIn("1", "2031-06-30 12:00:00");
        backToMine();
        // Only the date part of the expiry is shown: "2031-06-30 12:00:00" becomes "2031-06-30"
        // followed by the suffix.
        waitUntil("the VIP expiry", () -> "2031-06-30到期".equals(vip.getText().toString()));
        assertEquals(View.VISIBLE, vip.getVisibility());

        // Writes straight into the server's user record; on the next resume Mine must fetch it and
        // switch to the permanent text.
        StubServer.USERS.get(id).put("vip", "13");
        backToMine();
        waitUntil("permanent VIP", () -> "永久使用".equals(vip.getText().toString()));

        // A QQ sign-in keeps its avatar's address: Mine shows the picture cut to a circle of its width.
        String url = StubServer.store("avatar-" + id + ".jpg", jpeg(48, 32));
        // Copies userInfo from the "code" store into the "login" store along with qqImg, so Mine
        // finds an avatar address there.
        prefs("login").edit().putString("userInfo", prefs("code").getString("userInfo", null))
                .putInt("userId", Integer.parseInt(id)).putString("qqImg", url).commit();
        backToMine();
        ImageView avatar = mine.findViewById(R.id.login);
        waitUntil("the avatar", () -> avatar.getDrawable() instanceof BitmapDrawable
                && ((BitmapDrawable) avatar.getDrawable()).getBitmap() != null);
        Bitmap shown = ((BitmapDrawable) avatar.getDrawable()).getBitmap();
        // The 48x32 picture comes back as a 32x32 bitmap.
        assertEquals(32, shown.getWidth());
        assertEquals(32, shown.getHeight());
    }

    @Test
    public void quitOnMineClearsTheStoresAndLoginBean() throws Exception {
        signIn("", "");
        View mine = openMine(main);
        // While signed in, the name row opens a confirmation dialog rather than LoginActivity;
        // right_btn confirms the sign-out.
        click(mine, R.id.login_register);
        click(ShadowDialog.getLatestDialog(), R.id.right_btn);

        // Both the userInfo string and the userId int must be gone from the "code" store.
        assertNull(prefs("code").getString("userInfo", null));
        assertEquals(0, prefs("code").getInt("userId", 0));
        assertNull(LoginBean.Companion.getLiveData().getValue());
        assertEquals("登录/注册", text(mine, R.id.login_register));
        // Once signed out, the same row leads to LoginActivity again.
        click(mine, R.id.login_register);
        next(main.get(), LoginActivity.class);
    }

    @Test
    public void settingsSignOutAlsoSignsMineOut() throws Exception {
        String id = signIn("", "");
        View mine = openMine(main);
        assertEquals(id, text(mine, R.id.login_register));

        click(mine, R.id.setting);
        SettingActivity settings = open(main.get(), SettingActivity.class);
        // The logout row is checked as visible while a user is signed in.
        assertEquals(View.VISIBLE, settings.findViewById(R.id.logout).getVisibility());
        click(settings, R.id.logout);
        click(ShadowDialog.getLatestDialog(), R.id.right_btn);
        // Confirming the dialog also finishes the settings screen.
        assertTrue(settings.isFinishing());

        // Mine only learns of the settings sign-out when it resumes.
        backToMine();
        assertNull(LoginBean.Companion.getLiveData().getValue());
        assertEquals("登录/注册", text(mine, R.id.login_register));
    }

    @Test
    public void writeOffDeletesTheUserOnTheServerAndSignsOut() throws Exception {
        String id = signIn("", "");
        View mine = openMine(main);
        click(mine, R.id.writeOff);
        AlertDialog confirm = (AlertDialog) ShadowDialog.getLatestDialog();
        // Deletion goes through the server asynchronously, so the test waits for Mine's label
        // instead of asserting at once.
        confirm.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        waitUntil("the deletion", () -> "登录/注册".equals(text(mine, R.id.login_register)));

        // The server must have removed the user record, not just the app its stores.
        assertFalse(StubServer.USERS.containsKey(id));
        assertNull(prefs("code").getString("userInfo", null));
        assertNull(LoginBean.Companion.getLiveData().getValue());
    }

    @Test
    public void weChatSignInFromTheLoginScreen() throws Exception {
        LoginActivity login = openLogin(openMine(main));
        click(login, R.id.wechat_login);
        // With neither app installed, each button answers with a toast instead of leaving the
        // screen.
        assertEquals("请先安装微信", ShadowToast.getTextOfLatestToast());
        click(login, R.id.qq_login);
        assertEquals("QQ登录失败:QQ is not installed", ShadowToast.getTextOfLatestToast());

        PackageInfo weChatApp = new PackageInfo();
        weChatApp.packageName = "com.tencent.mm";
        // Registering a package under WeChat's name is enough for the SDK to treat WeChat as
        // installed.
        shadowOf(login.getPackageManager()).installPackage(weChatApp);
        click(login, R.id.wechat_login);
        Application app = RuntimeEnvironment.getApplication();
        // The SDK hands the auth request to WeChat by starting an activity in its package, with
        // the request in the extras.
        Intent toWeChat = shadowOf(app).getNextStartedActivity();
        assertEquals("com.tencent.mm", toWeChat.getComponent().getPackageName());
        // Rebuilt from those extras to check the scope and to reuse req.state in the answers.
        SendAuth.Req req = new SendAuth.Req(toWeChat.getExtras());
        assertEquals("snsapi_userinfo", req.scope);

        // An answer whose code the token service refuses (no openid) ends the screen with the failure.
        WXEntryActivity refused = answerFromWeChat(app, "", req.state);
        waitUntil("the refusal", refused::isFinishing);
        assertEquals("登录失败", ShadowToast.getTextOfLatestToast());
        // The refused answer must not have signed anyone in.
        assertEquals(0, LoginBean.Companion.getUserId());

        // nanoTime makes the code unique for each run.
        WXEntryActivity entry = answerFromWeChat(app, "wx-code-" + System.nanoTime(), req.state);
        waitUntil("WeChat sign-in", () -> LoginBean.Companion.getUserId() != 0);
        assertTrue(entry.isFinishing());
        int id = LoginBean.Companion.getUserId();
        assertEquals("登录成功", ShadowToast.getTextOfLatestToast());
        // A WeChat success also closes the login screen that started it.
        assertTrue("the login screen stayed open", login.isFinishing());
        assertEquals(id, prefs("login").getInt("userId", 0));
        assertEquals("wechat", prefs("login").getString("method", null));
        String openId = prefs("login").getString("openId", null);
        // The stored openId links back to the server account with the same id.
        assertEquals(String.valueOf(id), serverUser("openid", openId).get("id"));
    }

    /** WeChat answers by starting the app's WXEntryActivity with the response, through the SDK's own channel. */
    private static WXEntryActivity answerFromWeChat(Application app, String code, String state) {
        // A successful auth response that echoes the request's state back.
        SendAuth.Resp resp = new SendAuth.Resp();
        resp.errCode = BaseResp.ErrCode.ERR_OK;
        resp.code = code;
        resp.state = state;
        Bundle extras = new Bundle();
        resp.toBundle(extras);
        extras.putString("wx_token_key", "com.tencent.mm.openapi.token");
        // Reports WeChat's package name, so the SDK sends the message as if it came from WeChat.
        Context weChat = new ContextWrapper(app) {
            @Override
            public String getPackageName() {
                return "com.tencent.mm";
            }
        };
        MMessageActV2.Args args = new MMessageActV2.Args();
        args.targetPkgName = app.getPackageName();
        args.targetClassName = WXEntryActivity.class.getName();
        args.content = "weixin://sendresp?appid=YOUR_WECHAT_APP_ID";
        args.bundle = extras;
        // send returns whether it could start the target activity.
        assertTrue(MMessageActV2.send(weChat, args));
        Intent answer = shadowOf(app).getNextStartedActivity();
        // resolveActivity returns null when the manifest has no entry for this intent.
        assertNotNull("WXEntryActivity not in the manifest", app.getPackageManager().resolveActivity(answer, 0));
        // setup runs create, start and resume, so WXEntryActivity handles the response it was
        // started with.
        return Robolectric.buildActivity(WXEntryActivity.class, answer).setup().get();
    }

    @Test
    public void oneTapAsksForThePhoneNumberThenSignsInWithIt() throws Exception {
        LoginActivity login = openLogin(openMine(main));
        String mobile = newMobile();
        ShadowTelephonyManager phone = shadowOf((TelephonyManager) login.getSystemService(Context.TELEPHONY_SERVICE));
        phone.setLine1Number("+86" + mobile);
        // The phone reports the number with a +86 prefix, and the permission is denied at first,
        // so the tap must ask for it.
        phone.setReadPhoneStatePermission(false);
        click(login, R.id.one_tap);
        ShadowActivity.PermissionsRequest ask = shadowOf(login).getLastRequestedPermission();
        assertNotNull("no permission asked", ask);
        // A permission the manifest doesn't declare is refused without asking the user.
        List<String> declared = Arrays.asList(login.getPackageManager()
                .getPackageInfo(login.getPackageName(), PackageManager.GET_PERMISSIONS).requestedPermissions);
        // Robolectric checks the requested permissions against the manifest's
        // requestedPermissions.
        assertTrue(declared.containsAll(Arrays.asList(ask.requestedPermissions)));

        // Granted before the result is delivered, so the app's read of the line number succeeds.
        phone.setReadPhoneStatePermission(true);
        // A new int[] holds zeros, and 0 is PackageManager.PERMISSION_GRANTED, so every requested
        // permission counts as granted.
        int[] granted = new int[ask.requestedPermissions.length];
        login.onRequestPermissionsResult(ask.requestCode, ask.requestedPermissions, granted);
        waitUntil("one-tap sign-in", login::isFinishing);
        int id = Integer.parseInt(serverUser("mobile", mobile).get("id"));
        // One-tap sign-in writes to its own "enter" store.
        assertEquals(id, prefs("enter").getInt("userId", 0));
        assertEquals(id, LoginBean.Companion.getUserId());
    }

    @Test
    public void registerFindPasswordAndPasswordSignIn() throws Exception {
        LoginActivity login = openLogin(openMine(main));
        String mobile = newMobile();
        EditText code = login.findViewById(R.id.login_code);
        EditText password = login.findViewById(R.id.login_password);
        code.setText(requestCode(login, mobile));
        password.setText("first");
        login.findViewById(R.id.register).performClick();
        waitUntil("registration", () -> "注册成功".equals(ShadowToast.getTextOfLatestToast()));

        code.setText(requestCode(login, mobile));
        password.setText("second");
        // Counting toasts checks that the reset reply shows exactly one toast.
        int toasts = ShadowToast.shownToastCount();
        login.findViewById(R.id.find_password).performClick();
        waitUntil("new password", () -> "密码已重置".equals(ShadowToast.getTextOfLatestToast()));
        assertEquals("one answer, one toast", toasts + 1, ShadowToast.shownToastCount());

        password.setText("first");
        login.findViewById(R.id.password_login).performClick();
        // After the reset the old password is refused.
        waitUntil("the refusal", () -> "手机号或密码错误".equals(ShadowToast.getTextOfLatestToast()));
        password.setText("second");
        login.findViewById(R.id.password_login).performClick();
        waitUntil("sign-in", login::isFinishing);
        // Password sign-in stores the user in the same "code" store as code sign-in.
        assertEquals(serverUser("mobile", mobile).get("id"), String.valueOf(prefs("code").getInt("userId", 0)));
    }

    /** POSTs /api.php with the map as its query, as Retrofit's @QueryMap sends it; answers the reply's msg. */
    private static String post(Map<String, Object> query) throws Exception {
        HttpUrl.Builder url = HttpUrl.get(BuildConfig.SERVER_URL + "/api.php").newBuilder();
        // String.valueOf turns a null value into the text "null" instead of failing.
        query.forEach((key, value) -> url.addQueryParameter(key, String.valueOf(value)));
        // The body is empty; every parameter travels in the query string.
        Request request = new Request.Builder().url(url.build()).post(RequestBody.create(null, new byte[0])).build();
        // try-with-resources closes the reply.
        try (Response reply = new OkHttpClient().newCall(request).execute()) {
            // Throws if the body is not JSON or has no msg field.
            return new JSONObject(reply.body().string()).getString("msg");
        }
    }

    @Test
    public void theServerAcceptsTheSignatureAndRefusesAParamChangedAfterSigning() throws Exception {
        // The values sort otherwise than their keys: a signature over the keys' order is refused.
        Map<String, String> params = new TreeMap<>();
        params.put("mobile", newMobile());
        params.put("password", "0secret");
        long timestamp = System.currentTimeMillis();
        int nonce = -12345;
        String service = "passport.loginMobile";
        // MD5 over salt, timestamp, nonce (as "-12345"), service and the value-sorted params,
        // concatenated in that order.
        String sign = MD5Util.crypt("YOUR_API_SALT" + timestamp + nonce + service + SortMapUtil.sortMapByValue(params));
        // The signature is computed before the query is assembled, so any later change to a
        // parameter no longer matches it.
        Map<String, Object> query = ApiMapUtil.setMapValues(service, timestamp, nonce, sign, params);
        // Past the check, the service itself answers: no such account.
        assertEquals("手机号或密码错误", post(query));
        query.put("password", "1secret");
        // Still sorted first by value ('1' before '3'), but the changed password no longer matches
        // the signed string.
        assertEquals("签名错误", post(query));
    }
}
