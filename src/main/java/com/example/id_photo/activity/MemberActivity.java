/*
 * Membership purchase screen that lists four VIP plans, lets the user pick a plan and a payment
 * channel, and shows the stored user's VIP expiry. initView builds two matching plan lists into
 * the RecyclerView, and the adapter's callback replaces the plan to charge. onResume takes a
 * stored user id from the "code", "enter" or "login" preferences and asks
 * SelectUserInfoPresenterImp for that user's info. The response lands in selectUserInfoCallBack,
 * which stores the expiry in vipTime and posts message 1 to mHandler, which then restyles the
 * header. The buy button opens LoginActivity when no login is stored, otherwise it passes the
 * chosen plan and channel to PayUtils.
 */
package com.example.id_photo.activity;

import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Build;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.View;
import android.view.Window;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.example.id_photo.Enum.SelectMethod;
import com.example.id_photo.Fragment.PhotoFragment;
import com.example.id_photo.R;
import com.example.id_photo.adapter.MemberAdapter;
import com.example.id_photo.bean.LoginBean;
import com.example.id_photo.bean.MemberItem;
import com.example.id_photo.bean.PayBean;
import com.example.id_photo.present.IAliCallBack;
import com.example.id_photo.present.ICodeLoginCallback;
import com.example.id_photo.present.ILoginCallback;
import com.example.id_photo.present.IThirdlyLoginCallback;
import com.example.id_photo.present.SelectUserInfoCallBack;
import com.example.id_photo.present.impl.AliPayPresenterImp;
import com.example.id_photo.present.impl.LoginPresentImp;
import com.example.id_photo.present.impl.SelectUserInfoPresenterImp;
import com.example.id_photo.present.impl.ThirdlyLoginPresentImpl;
import com.example.id_photo.utils.PackageUtils;
import com.example.id_photo.utils.PayUtils;

import java.io.IOException;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Map;
import java.util.TreeMap;

import okhttp3.ResponseBody;

import org.json.JSONException;
import org.json.JSONObject;

public class MemberActivity extends BaseActivity implements View.OnClickListener, IAliCallBack, ILoginCallback, IThirdlyLoginCallback, ICodeLoginCallback, SelectUserInfoCallBack {
    private static final String TAG = "MemberActivity";
    private RecyclerView mRecyclerView;
    private AliPayPresenterImp aliPayPresenterImp;
    /**
     * Holds the payable plans in the same order as the display list, so index i of both lists
     * describes the same plan; the adapter receives both.
     */
    private List<PayBean> payList = new ArrayList<>();
    /**
     * Starts as ALI_PAY, and only the two payment image clicks change it; quick_pay reads it to
     * pick the "ALI" or "WX" channel.
     */
    private SelectMethod selectMethod = SelectMethod.ALI_PAY;
    private ImageView alipayView;
    private ImageView weixinView;
    private TextView buyView;
    private SharedPreferences sharedPreferences;
    private SharedPreferences.Editor editor;
    private LoginPresentImp loginPresentImp;
    /**
     * openid
     */
    private String mOpenId;
    private ThirdlyLoginPresentImpl thirdlyLoginPresent;
    /**
     * Set to true by the response callbacks whenever vipTime is not the empty string.
     */
    boolean hasFinish = false;
    private TextView quickView;
    private TextView vipTimeView;
    private RelativeLayout topRelativeLayout;
    private TextView showView;
    ProgressBar progressBar;
    private List<MemberItem> list;
    /**
     * Expiry text from the server's vipexpiretime field, or "永不" when the vip field is "13";
     * written by the response callbacks and read by mHandler.
     */
    String vipTime;
    private LinearLayout parentView;
    /**
     * Plan charged by quick_pay; initView sets it to the permanent plan, and the adapter callback
     * replaces it with whichever plan the user taps.
     */
    PayBean pay;
    /**
     * Built without an explicit Looper, so it handles messages on the thread that created the
     * activity; callbacks post message 1 here instead of touching views themselves.
     */
    private Handler mHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            // Message 1 carries no data; the handler reads the shared vipTime field, and an empty
            // vipTime leaves the screen unchanged.
            if (msg.what == 1) {
                //此时需要对控件进行设置
                if (!"".equals(vipTime)) {
                    progressBar.setVisibility(View.INVISIBLE);
                    // Keeps only the text before the first space, so a value "D T" is shown as
                    // "D到期".
                    if (vipTime.contains(" ")) {
                        vipTimeView.setText(vipTime.substring(0, vipTime.indexOf(" ")) + "到期");
                    } else if (vipTime.contains("永不")) {
                        vipTimeView.setText("永不到期");
                    }
                    // Switches the header to the VIP background, greys the buy button, and swaps
                    // the quick-buy label for the show view.
                    topRelativeLayout.setBackground(getDrawable(R.mipmap.vip_back));
                    buyView.setBackground(getDrawable(R.drawable.shape_corner_gray));
                    showView.setVisibility(View.VISIBLE);
                    quickView.setVisibility(View.INVISIBLE);
                }
            }
        }
    };

    @Override
    protected int getLayOut() {
        return R.layout.activity_member;
    }


    @Override
    protected void initView() {
        // Defaults to the permanent plan, which matches the first entry of payList and the item
        // that initData marks with the success icon, so tapping buy without choosing a plan
        // charges 18.0.
        pay = new PayBean("VIP13", "永久卡", 18.0, true, PackageUtils.getAppName(this) + "永久VIP", PackageUtils.getAppName(this) + "永久VIP");
        // The light status bar flag needs API 23; the full-screen layout flag lets content draw
        // under the status bar.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            Window window = getWindow();
            View decorView = window.getDecorView();
            int option = View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN |
                    View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR;
            decorView.setSystemUiVisibility(option);
        }
        PhotoFragment.setWindowStatusBarColor(this, R.color.photo_green_back);
        // Must run before initRecyclerView, because the adapter is built from list and payList.
        initData();
        mRecyclerView = findViewById(R.id.recycler);
        initRecyclerView();
        findViewById(R.id.back).setOnClickListener(this);
        alipayView = findViewById(R.id.ali_pay_img);
        alipayView.setOnClickListener(this);
        weixinView = findViewById(R.id.weixin_pay_img);
        weixinView.setOnClickListener(this);
        buyView = findViewById(R.id.quick_pay);
        buyView.setOnClickListener(this);
        quickView = findViewById(R.id.top_quick);
        vipTimeView = findViewById(R.id.vip_time);
        parentView = findViewById(R.id.parent);
        topRelativeLayout = findViewById(R.id.top_relative);
        showView = findViewById(R.id.show);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Looked up here rather than in initView and hidden again on every resume; onClick relies
        // on it being set, which holds because a resumed activity is the only one that gets
        // clicks.
        progressBar = findViewById(R.id.wait);
        progressBar.setVisibility(View.INVISIBLE);
        sharedPreferences = getSharedPreferences("login", MODE_PRIVATE);
        editor = sharedPreferences.edit();
        String method = sharedPreferences.getString("method", null);
        mOpenId = sharedPreferences.getString("openId", null);
        Log.d(TAG, "onClick: " + method);
        Log.d(TAG, "onClick: " + mOpenId);
        SharedPreferences codeShare = getSharedPreferences("code", MODE_PRIVATE);
        SharedPreferences enterShare = getSharedPreferences("enter", MODE_PRIVATE);
        // Checks the three stores in a fixed order, "code", then "enter", then "login", and
        // queries only the first one that holds userInfo.
        if (codeShare.getString("userInfo", null) != null) {
            loginByCode();
        } else if (enterShare.getString("userInfo", null) != null) {
            loginByPhoneEnter();
        } else if (sharedPreferences.getString("userInfo", null) != null) {
            doQQLogin();
        } else {
            // With no stored login, falls back to the in-memory user held by LoginBean, if there
            // is one.
            if (LoginBean.Companion.getUserInfo() != null) {

                LoginBean.Companion.login(this);
            }
        }
    }


    private void initData() {
        // Display rows with prices as text; these must stay in step with the amounts in payList
        // (for example "12.99元" and 12.99 for one month).
        list = Arrays.asList(new MemberItem("永久卡", "18.00元", R.mipmap.success),
                new MemberItem("一个月", "12.99元", R.mipmap.empty),
                new MemberItem("三个月", "15.99元", R.mipmap.empty),
                new MemberItem("一年", "22.99元", R.mipmap.empty));
        payList.add(new PayBean("VIP13", "永久卡", 18.0, true, PackageUtils.getAppName(this) + "永久VIP", PackageUtils.getAppName(this) + "永久VIP"));
        payList.add(new PayBean("VIP1", "一个月", 12.99, false, PackageUtils.getAppName(this) + "一个月VIP", PackageUtils.getAppName(this) + "一个月VIP"));
        payList.add(new PayBean("VIP3", "三个月", 15.99, false, PackageUtils.getAppName(this) + "三个月VIP", PackageUtils.getAppName(this) + "三个月VIP"));
        payList.add(new PayBean("VIP12", "一年", 22.99, false, PackageUtils.getAppName(this) + "一年VIP", PackageUtils.getAppName(this) + "一年VIP"));

    }

    private void initRecyclerView() {
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(this);
        linearLayoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        MemberAdapter adapter = new MemberAdapter(list, payList,this);
        // The adapter reports the tapped plan, and that plan becomes the one quick_pay charges.
        adapter.setMemberCallBack(payBean -> pay = payBean);
        mRecyclerView.setLayoutManager(linearLayoutManager);
        mRecyclerView.setAdapter(adapter);
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.back:
                finish();
                break;
            case R.id.ali_pay_img:
                // The success image marks the chosen channel and the empty image marks the other
                // one, so exactly one of the two looks selected.
                alipayView.setBackground(getDrawable(R.mipmap.success));
                weixinView.setBackground(getDrawable(R.mipmap.empty));
                selectMethod = SelectMethod.ALI_PAY;
                break;
            case R.id.weixin_pay_img:
                alipayView.setBackground(getDrawable(R.mipmap.empty));
                weixinView.setBackground(getDrawable(R.mipmap.success));
                selectMethod = SelectMethod.WEIXIN_PAY;
                break;
            case R.id.quick_pay:

                Log.d(TAG, "onClick: ----------------");
                //跳转登录页面，在登录页面进行响应的操作
                String userInfo = sharedPreferences.getString("userInfo", null);
                SharedPreferences codeShare = getSharedPreferences("code", MODE_PRIVATE);
                SharedPreferences enterShare = getSharedPreferences("enter", MODE_PRIVATE);
                String codeInfo = codeShare.getString("userInfo", null);
                String enterInfo = enterShare.getString("userInfo", null);
                // Treats the user as logged in if any of the three preference stores or
                // LoginBean's live data holds a user; only when all four are empty does it open
                // the login screen.
                if (userInfo == null && codeInfo == null && enterInfo == null && LoginBean.Companion.getLiveData().getValue() == null) {
                    startActivity(new Intent(this, LoginActivity.class));
                } else {
                    //此时有登录信息的话，调用支付处理
                    progressBar.setVisibility(View.VISIBLE);
                    // The progress bar stays visible after the payment call; nothing in this class
                    // hides it when payment ends.
                    if (selectMethod == SelectMethod.ALI_PAY) {
                        //支付宝支付
                        PayUtils.payByWXOrALI(this, parentView, pay, "ALI");
                    } else if (selectMethod == SelectMethod.WEIXIN_PAY) {
                        //微信支付
                        PayUtils.payByWXOrALI(this, parentView, pay, "WX");
                    }
                }

                break;
        }
    }

    /**
     * Reads the user id from the "login" preferences; 0 means no id, so no request is sent. The
     * callback is registered on the shared presenter before the request, so the response comes
     * back to this activity.
     */
    private void doQQLogin() {
        int userId = sharedPreferences.getInt("userId", 0);
        SelectUserInfoPresenterImp instance = SelectUserInfoPresenterImp.getInstance();
        instance.setSelectUserInfoCallBack(this);
        Map<String, String> param = new TreeMap<>();
        param.put("id", String.valueOf(userId));
        if (userId != 0) {
            instance.toSelectUserInfo(param);
        }
    }

    /**
     * Same lookup as doQQLogin, but the id comes from the "enter" preferences.
     */
    private void loginByPhoneEnter() {
        int userId = getSharedPreferences("enter", MODE_PRIVATE).getInt("userId", 0);
        SelectUserInfoPresenterImp instance = SelectUserInfoPresenterImp.getInstance();
        instance.setSelectUserInfoCallBack(this);
        Map<String, String> param = new TreeMap<>();
        param.put("id", String.valueOf(userId));
        if (userId != 0) {
            instance.toSelectUserInfo(param);
        }
    }

    /**
     * Same lookup as doQQLogin, but the id comes from the "code" preferences.
     */
    private void loginByCode() {
        int userId = getSharedPreferences("code", MODE_PRIVATE).getInt("userId", 0);
        SelectUserInfoPresenterImp instance = SelectUserInfoPresenterImp.getInstance();
        instance.setSelectUserInfoCallBack(this);
        Map<String, String> param = new TreeMap<>();
        param.put("id", String.valueOf(userId));
        if (userId != 0) {
            instance.toSelectUserInfo(param);
        }
    }

    @Override
    public void payError() {

    }

    @Override
    public void paySuccess(ResponseBody responseBody) {

    }

    /**
     * Parses the response twice: the "data" field is read as a string and parsed again, then
     * vipexpiretime is taken from it. The screen update goes through mHandler.
     */
    @Override
    public void onLoginSuccess(ResponseBody responseBody) {
        try {
            Log.d(TAG, "onLoginSuccess: --------------");
            // The body can be read only once, so the text is kept in result and used for both
            // parsing and logging.
            String result = responseBody.string();
            Log.d(TAG, "onLoginSuccess: " + result);
            JSONObject jsonObject = new JSONObject(result);
            String responseData = jsonObject.getString("data");
            jsonObject = new JSONObject(responseData);
            vipTime = jsonObject.getString("vipexpiretime");

            Log.d(TAG, "onLoginSuccess: " + result);
            Log.d(TAG, "onLoginSuccess: " + vipTime);
            if (vipTime != "") {
                hasFinish = true;
            }
            Message message = new Message();
            message.what = 1;
            mHandler.sendMessage(message);
        } catch (IOException e) {
            e.printStackTrace();
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onLoginError() {

    }

    /**
     * Uses the same parsing as onLoginSuccess, but sets the views directly and shows vipTime as it
     * arrives, without cutting it at the first space.
     */
    @Override
    public void onThirdlyLoginSuccess(ResponseBody responseBody) {
        try {
            String result = responseBody.string();
            JSONObject jsonObject = new JSONObject(result);
            String responseData = jsonObject.getString("data");
            jsonObject = new JSONObject(responseData);
            vipTime = jsonObject.getString("vipexpiretime");
            Log.d(TAG, "onThirdlyLoginSuccess: " + result);
            Log.d(TAG, "onThirdlyLoginSuccess: " + vipTime);
            if (vipTime != "") {
                hasFinish = true;
            }
            progressBar.setVisibility(View.INVISIBLE);
            vipTimeView.setText(vipTime);
            buyView.setBackground(getDrawable(R.drawable.shape_corner_gray));
        } catch (IOException e) {
            e.printStackTrace();
        } catch (JSONException e) {
            e.printStackTrace();
        }

    }

    @Override
    public void onThirdlyLoginError() {

    }

    @Override
    public void onThirdlyRegisterSuccess(ResponseBody responseBody) {

    }

    @Override
    public void onThirdlyRegisterError() {

    }

    @Override
    public void onCheckThirdlyRegisterSuccess(ResponseBody responseBody) {

    }

    @Override
    public void onCheckError() {

    }

    @Override
    public void onLoading() {

    }

    @Override
    public void onError() {

    }

    /**
     * Like onThirdlyLoginSuccess, and it also switches the header to the VIP background.
     */
    @Override
    public void onCodeLoginSuccess(ResponseBody responseBody) {
        try {
            Log.d(TAG, "onCodeLoginSuccess: --------------");
            String result = responseBody.string();
            Log.d(TAG, "onCodeLoginSuccess: " + result);
            JSONObject jsonObject = new JSONObject(result);
            String responseData = jsonObject.getString("data");
            jsonObject = new JSONObject(responseData);
            vipTime = jsonObject.getString("vipexpiretime");

            Log.d(TAG, "onLoginSuccess: " + result);
            Log.d(TAG, "onLoginSuccess: " + vipTime);
            if (vipTime != "") {
                hasFinish = true;
            }
            progressBar.setVisibility(View.INVISIBLE);
            vipTimeView.setText(vipTime);
            topRelativeLayout.setBackground(getDrawable(R.mipmap.vip_back));
            buyView.setBackground(getDrawable(R.drawable.shape_corner_gray));
        } catch (IOException e) {
            e.printStackTrace();
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onCodeLoginError() {

    }

    /**
     * Handles the response to the user-info requests sent from onResume. For a body like
     * {"data":"{\"vipexpiretime\":\"X\",\"vip\":\"13\"}"}, vipTime becomes "永不", and message 1
     * then shows "永不到期".
     */
    @Override
    public void selectUserInfoCallBack(ResponseBody responseBody) {
        try {
            String result = responseBody.string();
            JSONObject jsonObject = new JSONObject(result);
            String responseData = jsonObject.getString("data");
            jsonObject = new JSONObject(responseData);
            vipTime = jsonObject.getString("vipexpiretime");
            Log.d(TAG, "onThirdlyLoginSuccess: " + result);
            Log.d(TAG, "onThirdlyLoginSuccess: " + vipTime);
            if (vipTime != "") {
                hasFinish = true;
                // Read only when an expiry is present; any vip value other than "13" keeps the
                // server's expiry text.
                String vip = jsonObject.getString("vip");
                if ("13".equals(vip)) {
                    vipTime = "永不";
                }
            }
            Message message = new Message();
            message.what = 1;
            mHandler.sendMessage(message);
        } catch (IOException e) {
            e.printStackTrace();
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }
}
