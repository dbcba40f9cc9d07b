package com.example.id_photo;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.ContextWrapper;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.os.Looper;
import android.telephony.TelephonyManager;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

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

import java.awt.image.BufferedImage;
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

import javax.imageio.ImageIO;

import okhttp3.HttpUrl;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;

import stubserver.StubServer;

/** Jobs J16-J19: sign in from Mine (code, password, one tap, WeChat), profile and VIP, sign out, delete the account. */
@RunWith(TestSupport.Runner.class)
public class SignInTest {
    private static final AtomicLong NEXT_MOBILE = new AtomicLong(System.currentTimeMillis() % 100_000_000L);

    private final ByteArrayOutputStream serverLog = new ByteArrayOutputStream();
    private PrintStream stdout;
    private ActivityController<MainActivity> main;

    @Before
    public void setUp() throws Exception {
        TestSupport.startServer();
        LoginBean.Companion.updateUserInfo("");
        stdout = System.out;
        // The stand-in prints the sign-in code it would have sent by text message.
        System.setOut(new PrintStream(new OutputStream() {
            @Override
            public void write(int b) {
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

    private static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    private static String newMobile() {
        return "139" + String.format("%08d", NEXT_MOBILE.incrementAndGet() % 100_000_000L);
    }

    private static SharedPreferences store(String name) {
        return RuntimeEnvironment.getApplication().getSharedPreferences(name, Context.MODE_PRIVATE);
    }

    private static Map<String, String> serverUser(String field, String value) {
        for (Map<String, String> user : StubServer.USERS.values()) {
            if (value.equals(user.get(field))) return user;
        }
        return null;
    }

    /** MainActivity -> Mine tab; answers the Mine tab's view. */
    private View openMine() {
        main = Robolectric.buildActivity(MainActivity.class).setup();
        main.get().findViewById(R.id.main_tab_mine).performClick();
        idle();
        Fragment mine = main.get().getSupportFragmentManager().findFragmentById(R.id.main_fragment);
        assertNotNull("Mine tab not shown", mine);
        return mine.getView();
    }

    /** Leaves home for another screen and comes back, so Mine runs onResume again. */
    private void backToMine() {
        main.pause().stop().restart().start().resume();
        idle();
    }

    private static String shownName(View mine) {
        return ((TextView) mine.findViewById(R.id.login_register)).getText().toString();
    }

    /** Mine's name row -> LoginActivity (declared in the manifest). */
    private LoginActivity openLogin(View mine) {
        mine.findViewById(R.id.login_register).performClick();
        idle();
        Intent next = shadowOf(main.get()).getNextStartedActivity();
        assertNotNull("Mine's name row opened nothing", next);
        assertEquals(LoginActivity.class.getName(), next.getComponent().getClassName());
        assertNotNull(main.get().getPackageManager().resolveActivity(next, 0));
        return Robolectric.buildActivity(LoginActivity.class, next).setup().get();
    }

    /** Types the mobile, taps 获取验证码 and answers the code the stand-in logged for it. */
    private String requestCode(LoginActivity login, String mobile) throws Exception {
        ((EditText) login.findViewById(R.id.login_phone)).setText(mobile);
        synchronized (serverLog) {
            serverLog.reset();
        }
        login.findViewById(R.id.get_code).performClick();
        Pattern line = Pattern.compile("sign-in code for " + mobile + " is (\\d{6})");
        String[] code = new String[1];
        TestSupport.waitUntil("the sign-in code", () -> {
            synchronized (serverLog) {
                Matcher m = line.matcher(serverLog.toString());
                if (m.find()) code[0] = m.group(1);
            }
            return code[0] != null && "验证码已发送".equals(ShadowToast.getTextOfLatestToast());
        });
        return code[0];
    }

    /** Code sign-in from Mine; answers the user's id. */
    private int signInByCode(View mine, String mobile) throws Exception {
        LoginActivity login = openLogin(mine);
        String code = requestCode(login, mobile);
        ((EditText) login.findViewById(R.id.login_code)).setText(code);
        login.findViewById(R.id.code_login).performClick();
        TestSupport.waitUntil("sign-in", login::isFinishing);
        return Integer.parseInt(serverUser("mobile", mobile).get("id"));
    }

    @Test
    public void codeSignInFromMineStoresTheUserAndMineShowsTheId() throws Exception {
        View mine = openMine();
        assertEquals("登录/注册", shownName(mine));
        String mobile = newMobile();
        int id = signInByCode(mine, mobile);

        assertEquals("登录成功", ShadowToast.getTextOfLatestToast());
        assertEquals(id, store("code").getInt("userId", 0));
        assertTrue(store("code").getString("userInfo", "").contains("\"mobile\":\"" + mobile + "\""));
        assertEquals(id, LoginBean.Companion.getUserId());
        backToMine();
        assertEquals(String.valueOf(id), shownName(mine));
        assertEquals(View.INVISIBLE, mine.findViewById(R.id.click_login).getVisibility());
    }

    @Test
    public void aWrongCodeIsRefused() throws Exception {
        LoginActivity login = openLogin(openMine());
        String mobile = newMobile();
        String code = requestCode(login, mobile);
        ((EditText) login.findViewById(R.id.login_code)).setText(code.equals("000000") ? "000001" : "000000");
        login.findViewById(R.id.code_login).performClick();
        TestSupport.waitUntil("the refusal", () -> "验证码错误".equals(ShadowToast.getTextOfLatestToast()));

        assertFalse(login.isFinishing());
        assertNull(store("code").getString("userInfo", null));
        assertNull(LoginBean.Companion.getLiveData().getValue());
        assertNull("a refused sign-in made an account", serverUser("mobile", mobile));
    }

    @Test
    public void mineShowsVipExpiryPermanentVipAndTheRoundAvatar() throws Exception {
        View mine = openMine();
        int id = signInByCode(mine, newMobile());
        // A purchase stands in here: the billing stand-in never answers paid.
        Map<String, String> user = StubServer.USERS.get(String.valueOf(id));
        user.put("vip", "1");
        user.put("vipexpiretime", "2031-06-30 12:00:00");
        backToMine();
        TextView vip = mine.findViewById(R.id.content);
        TestSupport.waitUntil("the VIP expiry", () -> "2031-06-30到期".equals(vip.getText().toString()));
        assertEquals(View.VISIBLE, vip.getVisibility());

        user.put("vip", "13");
        backToMine();
        TestSupport.waitUntil("permanent VIP", () -> "永久使用".equals(vip.getText().toString()));

        // A QQ sign-in keeps its avatar's address: Mine shows the picture cut to a circle of its width.
        BufferedImage picture = new BufferedImage(48, 32, BufferedImage.TYPE_INT_RGB);
        ByteArrayOutputStream png = new ByteArrayOutputStream();
        ImageIO.write(picture, "png", png);
        String url = StubServer.store("avatar-" + id + ".png", png.toByteArray());
        store("login").edit().putString("userInfo", store("code").getString("userInfo", null))
                .putInt("userId", id).putString("qqImg", url).commit();
        backToMine();
        ImageView avatar = mine.findViewById(R.id.login);
        TestSupport.waitUntil("the avatar", () -> avatar.getDrawable() instanceof BitmapDrawable
                && ((BitmapDrawable) avatar.getDrawable()).getBitmap() != null);
        Bitmap shown = ((BitmapDrawable) avatar.getDrawable()).getBitmap();
        assertEquals(32, shown.getWidth());
        assertEquals(32, shown.getHeight());
    }

    @Test
    public void quitOnMineClearsTheStoresAndLoginBean() throws Exception {
        View mine = openMine();
        signInByCode(mine, newMobile());
        backToMine();
        mine.findViewById(R.id.login_register).performClick();
        idle();
        Dialog quit = ShadowDialog.getLatestDialog();
        quit.findViewById(R.id.right_btn).performClick();
        idle();

        assertNull(store("code").getString("userInfo", null));
        assertEquals(0, store("code").getInt("userId", 0));
        assertNull(LoginBean.Companion.getLiveData().getValue());
        assertEquals("登录/注册", shownName(mine));
        mine.findViewById(R.id.login_register).performClick();
        idle();
        assertEquals(LoginActivity.class.getName(),
                shadowOf(main.get()).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void settingsSignOutAlsoSignsMineOut() throws Exception {
        View mine = openMine();
        int id = answerFromWeChat("login", "settings-" + System.nanoTime());
        backToMine();
        assertEquals(String.valueOf(id), shownName(mine));

        mine.findViewById(R.id.setting).performClick();
        idle();
        Intent next = shadowOf(main.get()).getNextStartedActivity();
        SettingActivity settings = Robolectric.buildActivity(SettingActivity.class, next).setup().get();
        settings.findViewById(R.id.logout).performClick();
        idle();
        ShadowDialog.getLatestDialog().findViewById(R.id.right_btn).performClick();
        idle();
        assertTrue(settings.isFinishing());

        backToMine();
        assertNull(LoginBean.Companion.getLiveData().getValue());
        assertEquals("登录/注册", shownName(mine));
    }

    @Test
    public void writeOffDeletesTheUserOnTheServerAndSignsOut() throws Exception {
        View mine = openMine();
        int id = signInByCode(mine, newMobile());
        backToMine();
        mine.findViewById(R.id.writeOff).performClick();
        idle();
        AlertDialog confirm = (AlertDialog) ShadowDialog.getLatestDialog();
        confirm.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        TestSupport.waitUntil("the deletion", () -> "登录/注册".equals(shownName(mine)));

        assertFalse(StubServer.USERS.containsKey(String.valueOf(id)));
        assertNull(store("code").getString("userInfo", null));
        assertNull(LoginBean.Companion.getLiveData().getValue());
    }

    /**
     * WeChat answers a SendAuth request by starting the app's WXEntryActivity with the response,
     * through the SDK's own channel; answers the id of the user signed in.
     */
    private int answerFromWeChat(String state, String authCode) throws Exception {
        SendAuth.Resp resp = new SendAuth.Resp();
        resp.errCode = BaseResp.ErrCode.ERR_OK;
        resp.code = authCode;
        resp.state = state;
        Bundle extras = new Bundle();
        resp.toBundle(extras);
        extras.putString("wx_token_key", "com.tencent.mm.openapi.token");
        Context app = RuntimeEnvironment.getApplication();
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
        assertTrue(MMessageActV2.send(weChat, args));
        Intent answer = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertNotNull("WXEntryActivity not in the manifest", app.getPackageManager().resolveActivity(answer, 0));
        WXEntryActivity entry = Robolectric.buildActivity(WXEntryActivity.class, answer).setup().get();
        TestSupport.waitUntil("WeChat sign-in", () -> LoginBean.Companion.getUserId() != 0);
        assertTrue(entry.isFinishing());
        return LoginBean.Companion.getUserId();
    }

    @Test
    public void weChatSignInFromTheLoginScreen() throws Exception {
        LoginActivity login = openLogin(openMine());
        login.findViewById(R.id.wechat_login).performClick();
        idle();
        assertEquals("请先安装微信", ShadowToast.getTextOfLatestToast());
        login.findViewById(R.id.qq_login).performClick();
        idle();
        assertEquals("QQ登录失败:QQ is not installed", ShadowToast.getTextOfLatestToast());

        PackageInfo weChatApp = new PackageInfo();
        weChatApp.packageName = "com.tencent.mm";
        shadowOf(login.getPackageManager()).installPackage(weChatApp);
        login.findViewById(R.id.wechat_login).performClick();
        idle();
        Intent toWeChat = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals("com.tencent.mm", toWeChat.getComponent().getPackageName());
        SendAuth.Req req = new SendAuth.Req(toWeChat.getExtras());
        assertEquals("snsapi_userinfo", req.scope);

        int id = answerFromWeChat(req.state, "wx-code-" + System.nanoTime());
        assertEquals("登录成功", ShadowToast.getTextOfLatestToast());
        assertTrue("the login screen stayed open", login.isFinishing());
        assertEquals(id, store("login").getInt("userId", 0));
        assertEquals("wechat", store("login").getString("method", null));
        String openId = store("login").getString("openId", null);
        assertEquals(String.valueOf(id), serverUser("openid", openId).get("id"));
    }

    @Test
    public void oneTapAsksForThePhoneNumberThenSignsInWithIt() throws Exception {
        LoginActivity login = openLogin(openMine());
        String mobile = newMobile();
        ShadowTelephonyManager phone = shadowOf((TelephonyManager) login.getSystemService(Context.TELEPHONY_SERVICE));
        phone.setLine1Number("+86" + mobile);
        phone.setReadPhoneStatePermission(false);
        login.findViewById(R.id.one_tap).performClick();
        idle();
        ShadowActivity.PermissionsRequest ask = shadowOf(login).getLastRequestedPermission();
        assertNotNull("no permission asked", ask);
        // A permission the manifest doesn't declare is refused without asking the user.
        List<String> declared = Arrays.asList(login.getPackageManager()
                .getPackageInfo(login.getPackageName(), PackageManager.GET_PERMISSIONS).requestedPermissions);
        assertTrue(declared.containsAll(Arrays.asList(ask.requestedPermissions)));

        phone.setReadPhoneStatePermission(true);
        int[] granted = new int[ask.requestedPermissions.length];
        login.onRequestPermissionsResult(ask.requestCode, ask.requestedPermissions, granted);
        TestSupport.waitUntil("one-tap sign-in", login::isFinishing);
        int id = Integer.parseInt(serverUser("mobile", mobile).get("id"));
        assertEquals(id, store("enter").getInt("userId", 0));
        assertEquals(id, LoginBean.Companion.getUserId());
    }

    @Test
    public void registerFindPasswordAndPasswordSignIn() throws Exception {
        LoginActivity login = openLogin(openMine());
        String mobile = newMobile();
        EditText code = login.findViewById(R.id.login_code);
        EditText password = login.findViewById(R.id.login_password);
        code.setText(requestCode(login, mobile));
        password.setText("first");
        login.findViewById(R.id.register).performClick();
        TestSupport.waitUntil("registration", () -> "注册成功".equals(ShadowToast.getTextOfLatestToast()));

        code.setText(requestCode(login, mobile));
        password.setText("second");
        login.findViewById(R.id.find_password).performClick();
        TestSupport.waitUntil("new password", () -> "密码已重置".equals(ShadowToast.getTextOfLatestToast()));

        password.setText("first");
        login.findViewById(R.id.password_login).performClick();
        TestSupport.waitUntil("the refusal", () -> "手机号或密码错误".equals(ShadowToast.getTextOfLatestToast()));
        password.setText("second");
        login.findViewById(R.id.password_login).performClick();
        TestSupport.waitUntil("sign-in", login::isFinishing);
        assertEquals(serverUser("mobile", mobile).get("id"), String.valueOf(store("code").getInt("userId", 0)));
    }

    /** POSTs /api.php with the map as its query, as Retrofit's @QueryMap sends it; answers the reply's msg. */
    private static String post(Map<String, Object> query) throws Exception {
        HttpUrl.Builder url = HttpUrl.get(BuildConfig.SERVER_URL + "/api.php").newBuilder();
        query.forEach((key, value) -> url.addQueryParameter(key, String.valueOf(value)));
        Request request = new Request.Builder().url(url.build()).post(RequestBody.create(null, new byte[0])).build();
        try (Response reply = new OkHttpClient().newCall(request).execute()) {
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
        String sign = MD5Util.crypt("YOUR_API_SALT" + timestamp + nonce + service + SortMapUtil.sortMapByValue(params));
        Map<String, Object> query = ApiMapUtil.setMapValues(service, timestamp, nonce, sign, params);
        // Past the check, the service itself answers: no such account.
        assertEquals("手机号或密码错误", post(query));
        query.put("password", "1secret");
        assertEquals("签名错误", post(query));
    }
}
