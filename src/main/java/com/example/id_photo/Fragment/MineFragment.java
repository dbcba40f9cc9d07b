/*
 * Runs the account page: login header, VIP expiry, remaining ad-free time, menu entries, logout,
 * account deletion and a reward-video button. Each onResume rereads three preference stores
 * ("login", "code", "enter") in that order and handles only the first that holds userInfo. For
 * that store it shows the saved id and asks the shared SelectUserInfoPresenterImp for user info,
 * with this fragment as the callback. The JSON reply updates VipInfo and the expiry label.
 * LoginBean live data can also fill the header. Background work, the avatar download and logout,
 * reaches the views through mHandler messages 1 and 2.
 */
package com.example.id_photo.Fragment;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.lifecycle.Observer;
import androidx.recyclerview.widget.LinearLayoutManager;

import com.example.id_photo.R;
import com.example.id_photo.RegisterLogin;
import com.example.id_photo.VipInfo;
import com.example.id_photo.activity.CustomerServiceActivity;
import com.example.id_photo.activity.LoginActivity;
import com.example.id_photo.activity.MemberActivity;
import com.example.id_photo.activity.SettingActivity;
import com.example.id_photo.activity.StrategyActivity;
import com.example.id_photo.ad.code.AdController;
import com.example.id_photo.ad.code.IRewardVideoPlayCall;
import com.example.id_photo.ad.code.IShowRewardVideo;
import com.example.id_photo.ad.config.PagerEnum;
import com.example.id_photo.adapter.MineAdapter;
import com.example.id_photo.bean.LoginBean;
import com.example.id_photo.bean.MineItem;
import com.example.id_photo.dialog.QuitDialog;
import com.example.id_photo.feedback.SendFeedbackActivity;
import com.example.id_photo.present.ICodeLoginCallback;
import com.example.id_photo.present.ILoginCallback;
import com.example.id_photo.present.IThirdlyLoginCallback;
import com.example.id_photo.present.SelectUserInfoCallBack;
import com.example.id_photo.present.impl.SelectUserInfoPresenterImp;
import com.example.id_photo.utils.BitmapUtil;
import com.umeng.analytics.MobclickAgent;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.text.SimpleDateFormat;
import java.util.Arrays;
import java.util.Date;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.TreeMap;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.functions.Function1;

import okhttp3.ResponseBody;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Each Success callback here parses a body of the form {"data": {...}} and reads its
 * "vipexpiretime" and "vip" fields. Each Error, register, check and loading callback is empty, so
 * a failure leaves the page as it was.
 */
public class MineFragment extends Fragment implements View.OnClickListener, ILoginCallback, IThirdlyLoginCallback, ICodeLoginCallback, SelectUserInfoCallBack {
    /**
     * Built in initRecyclerView from list; the share button calls it, so it must exist before that
     * button can be tapped.
     */
    MineAdapter mineAdapter;
    private static final String TAG = "MineFragment";
    private View mView;
    private TextView loginRegisterView;
    private TextView clickLoginView;
    private ImageView loginView;
    private QuitDialog quitLoginDialog;
    /**
     * Filled by initData with a fixed-size Arrays.asList list before initRecyclerView hands it to
     * the adapter.
     */
    private List<MineItem> list;
    private TextView textView;
    /**
     * Found in onCreateView; onResume writes the remaining ad-free time into it, or an empty
     * string once that time has passed.
     */
    private TextView noAdTime;
    private TextView quickView;
    /**
     * These three stores are assigned in onResume, not when the view is built. The click handlers
     * and quit read them and rely on onResume having run first.
     */
    private SharedPreferences sharedPreferences;
    private SharedPreferences codeSharedPreferences;
    private SharedPreferences enterSharedPreferences;
    private SharedPreferences.Editor editor;
    private RegisterLogin registerLogin;
    private ProgressBar progressBar;
    private AdController adController;


    /**
     * Blocks repeated taps on the ad button while a reward video loads. The load-success and
     * load-failure callbacks both reset it, so a load that never reports back leaves the button
     * inert.
     */
    private boolean isRunLoading = false;
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Created once per fragment instance and tied to the setting_page ad configuration;
        // onCreateView reads the same enum to decide whether the ad button is shown.
        if(adController == null){
            adController = new AdController(getActivity(), PagerEnum.setting_page);
        }
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);        //当vip信息发生变化时修改页面
        // The observer is bound to the fragment's lifecycle, so it stops when the fragment is
        // destroyed. A null value returns early and leaves the header as it is; reset to
        // logged-out is done by handler message 2 instead.
        LoginBean.Companion.getLiveData().observe(this, new Observer<LoginBean>() {
            @Override
            public void onChanged(LoginBean loginBean) {
                if(loginBean == null){
                    return;
                }
                //用户登录成功，开始加载用户信息
                loginView.setBackground(getContext().getDrawable(R.mipmap.has_login));
                clickLoginView.setVisibility(View.INVISIBLE);
                loginRegisterView.setText(loginBean.getData().getId() + "");

                // The permanent check comes first. Otherwise a non-empty expiry string is shown
                // whole, unlike the server callbacks, which cut it at the first space.
                if(LoginBean.Companion.isPermanentVip()){
                    textView.setVisibility(View.VISIBLE);
                    textView.setText("永久使用");
                    quickView.setText("立即续费");
                    quickView.setBackground(getContext().getDrawable(R.drawable.shape_corner_quick_cannot));
                }else if (!"".equals(loginBean.getData().getVipexpiretime())) {
                    textView.setVisibility(View.VISIBLE);
                    textView.setText(loginBean.getData().getVipexpiretime() + "到期");
                    quickView.setText("立即续费");
                }
            }
        });
        registerLogin = new RegisterLogin(getContext());
        //绑定个人中心页面的注销账号按钮的点击事件
        getView().findViewById(R.id.writeOff).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The user counts as logged in if any of the three stores holds userInfo or the
                // live data holds a bean. Only when all four are empty does the button show a
                // toast instead of the dialog.
                if((sharedPreferences.getString("userInfo", null) == null &&
                        enterSharedPreferences.getString("userInfo", null) == null &&
                        codeSharedPreferences.getString("userInfo", null) == null) && LoginBean.Companion.getLiveData().getValue() == null){
                    Toast.makeText(getContext(), "请先登录", Toast.LENGTH_SHORT).show();
                }else{
                    new AlertDialog.Builder(getContext()).setTitle("注销账号").setMessage("确认要注销该账号吗？").setPositiveButton("确认", new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            // The id is looked up in the order login, code, enter, then LoginBean.
                            // The value 0 means "not found" and moves on to the next source.
                            int userId = 0;
                            userId = sharedPreferences.getInt("userId", 0);
                            if(userId == 0){
                                userId = codeSharedPreferences.getInt("userId", 0);
                            }
                            if(userId == 0){
                                userId = enterSharedPreferences.getInt("userId", 0);
                            }
                            if(userId == 0){
                                userId = LoginBean.Companion.getUserId();
                            }
                            // The first function runs when the server call succeeds and logs out
                            // locally through realQuit. The second receives the failure text and
                            // does nothing, so a failed deletion leaves the login state unchanged.
                            registerLogin.writeOff(userId, new Function1<String, Unit>() {
                                @Override
                                public Unit invoke(String s) {
                                    realQuit();
                                    return null;
                                }
                            }, new Function1<String, Unit>() {
                                @Override
                                public Unit invoke(String s) {
                                    return null;
                                }
                            });
                        }
                    }).setNegativeButton("取消", new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {

                        }
                    }).show();
                }
            }
        });
    }

    @Override
    public void onPause() {
        super.onPause();
        MobclickAgent.onPageEnd("MainScreen");
    }

    @Override
    public void onResume() {
        super.onResume();
        MobclickAgent.onPageStart("MainScreen");
        //获取保存在本地中的用户信息
        sharedPreferences = getContext().getApplicationContext().getSharedPreferences("login",Context.MODE_PRIVATE);
        editor = sharedPreferences.edit();
        codeSharedPreferences = getContext().getApplicationContext().getSharedPreferences("code", Context.MODE_PRIVATE);
        enterSharedPreferences = getContext().getApplicationContext().getSharedPreferences("enter", Context.MODE_PRIVATE);
        //判断本地是否有未过期的登录信息
        if(sharedPreferences.getString("userInfo", null) != null) {
            String url = sharedPreferences.getString("qqImg",null);
            Log.d(TAG, "onResume: " + url);

            //加载用户信息
            doQQLogin();
            if(url != null){
                // HttpURLConnection blocks, so the avatar is fetched on a new thread; the bytes
                // come back through buf and handler message 1.
                new Thread(() -> {
                    //加载用户头像
                    downLoadImg(url);
                }).start();
            }else {
                loginView.setBackground(getContext().getDrawable(R.mipmap.has_login));
            }
            clickLoginView.setVisibility(View.INVISIBLE);
            // The header shows the stored numeric id, or "0" when the store has userInfo but no
            // userId.
            loginRegisterView.setText(String.valueOf(sharedPreferences.getInt("userId",0)));

        } else if(codeSharedPreferences.getString("userInfo", null) != null){
            loginByCode();
            loginView.setBackground(getContext().getDrawable(R.mipmap.has_login));
            clickLoginView.setVisibility(View.INVISIBLE);
            loginRegisterView.setText(String.valueOf(codeSharedPreferences.getInt("userId",0)));
        } else if(enterSharedPreferences.getString("userInfo", null) != null){
            loginByPhoneEnter();
            loginView.setBackground(getContext().getDrawable(R.mipmap.has_login));
            clickLoginView.setVisibility(View.INVISIBLE);
            loginRegisterView.setText(String.valueOf(enterSharedPreferences.getInt("userId",0)));
        } else if(LoginBean.Companion.getLiveData().getValue() == null){
            loginRegisterView.setText("登录/注册");
            clickLoginView.setVisibility(View.VISIBLE);
            loginView.setImageBitmap(null);
            loginView.setBackground(getContext().getDrawable(R.mipmap.not_login));
        }
        if(noAdTime!=null){
            // Example: 90,061,000 ms left gives 1 day (86,400,000) with 3,661,000 remaining, then
            // 1 hour with 61,000 remaining, then 1 minute, so the text reads 1天1时1分. Leftover
            // seconds are dropped.
            long atNoAdTime = AdController.Companion.getAtNoAdTime();
            long remainingTime = atNoAdTime - System.currentTimeMillis();
            if(remainingTime <= 0) {
                noAdTime.setText("");
            } else {
                long oneDay = 1000 * 60 * 60 * 24;
                long days = remainingTime/oneDay;
                long hours = (remainingTime%oneDay)/(1000*60*60);
                long minutes = (remainingTime%(1000*60*60))/(1000*60);
                noAdTime.setText("免广告还有：" + days + "天" + hours + "时" + minutes + "分");
            }
        }
    }

    /**
     * Reads the same "enter" store as the field, but through the fragment context. The presenter
     * is a singleton, so setting the callback replaces whatever listener it held before. An id of
     * 0 returns before any request, though the callback has already been registered.
     */
    private void loginByPhoneEnter(){
        SharedPreferences enterSharedPreferences = getContext().getSharedPreferences("enter", Context.MODE_PRIVATE);
        int userId = enterSharedPreferences.getInt("userId", 0);
        //从服务器中拿取用户信息
        SelectUserInfoPresenterImp selectUserInfoPresenterImp = SelectUserInfoPresenterImp.getInstance();
        selectUserInfoPresenterImp.setSelectUserInfoCallBack(this);
        Map<String, String> userInfo = new TreeMap<>();
        userInfo.put("id", String.valueOf(userId));
        if (userId == 0){
            return;
        }
        selectUserInfoPresenterImp.toSelectUserInfo(userInfo);
    }

    //扫码登录的加载用户信息
    private void loginByCode(){
        SharedPreferences codeSharedPreferences = getContext().getSharedPreferences("code", Context.MODE_PRIVATE);
        int userId = codeSharedPreferences.getInt("userId", 0);
        //从服务器中拿取用户信息
        SelectUserInfoPresenterImp selectUserInfoPresenterImp = SelectUserInfoPresenterImp.getInstance();
        selectUserInfoPresenterImp.setSelectUserInfoCallBack(this);
        Map<String, String> userInfo = new TreeMap<>();
        userInfo.put("id", String.valueOf(userId));
        if (userId == 0){
            return;
        }
        selectUserInfoPresenterImp.toSelectUserInfo(userInfo);
    }

    //QQ登录的加载用户信息
    private void doQQLogin(){
        SharedPreferences sharedPreferences = getContext().getSharedPreferences("login", Context.MODE_PRIVATE);
        int userId = sharedPreferences.getInt("userId", 0);
        //从服务器中拿取用户信息
        SelectUserInfoPresenterImp selectUserInfoPresenterImp = SelectUserInfoPresenterImp.getInstance();
        selectUserInfoPresenterImp.setSelectUserInfoCallBack(this);
        Map<String, String> userInfo = new TreeMap<>();
        userInfo.put("id", String.valueOf(userId));
        if (userId == 0){
            return;
        }
        selectUserInfoPresenterImp.toSelectUserInfo(userInfo);
    }

    /**
     * The no-argument Handler binds to the looper of the thread that creates the fragment. Code
     * running on other threads posts here so the view changes run on that thread. Message 1 shows
     * the avatar and message 2 resets the header to logged-out.
     */
    private Handler mHandler = new Handler(){
        @Override
        public void handleMessage(@NonNull Message msg) {
            super.handleMessage(msg);

            if (msg.what==1){
                //头像下载失败时没有数据可显示
                if (buf != null) {
                    Bitmap bitmap= BitmapFactory.decodeByteArray(buf,0,buf.length);
                    bitmap = BitmapUtil.toRoundBitmap(bitmap);
                    loginView.setImageBitmap(bitmap);
                }
            }else if(msg.what == 2){
                Log.d(TAG, "handleMessage: ----------------");
                textView.setVisibility(View.INVISIBLE);
                quickView.setText("立即抢购");
                quickView.setBackground(getContext().getDrawable(R.drawable.shape_corner_quick));
                loginView.setImageBitmap(null);
                loginView.setBackground(getContext().getDrawable(R.mipmap.not_login));
                clickLoginView.setVisibility(View.VISIBLE);
                loginRegisterView.setText("登录/注册");
            }
        }
    };

    /**
     * Written by the download thread before it sends message 1 and read by the handler afterwards;
     * the message send orders the write before the read.
     */
    byte[] buf;

    //从网络上读取用户头像
    private void downLoadImg(String urlPath){
        try {
            URL url = new URL(urlPath);
            HttpURLConnection httpURLConnection = (HttpURLConnection) url.openConnection();
            httpURLConnection.setConnectTimeout(5000);
            httpURLConnection.setRequestMethod("GET");

            if(httpURLConnection.getResponseCode()==HttpURLConnection.HTTP_OK){
                InputStream inputStream = httpURLConnection.getInputStream();
                buf = readInputStream(inputStream);
                inputStream.close();
            }
            Message message = new Message();
            message.what = 1;
            mHandler.sendMessage(message);

        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Copies the stream into memory in 1024-byte chunks until read returns -1, then closes it; an
     * empty stream gives a zero-length array. Because this method closes the stream, the caller's
     * own close call closes it a second time.
     */
    public static byte[] readInputStream(InputStream is) throws Exception {
        ByteArrayOutputStream baos = new ByteArrayOutputStream();
        byte[] data = new byte[1024]; //以流的方式，每次读取 1024 bytes
        int len = -1;
        while ((len = is.read(data)) != -1) { //返回-1表示流已读完
            baos.write(data, 0, len); //写数据
        }
        is.close(); //关闭文件流
        return baos.toByteArray();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        mView = inflater.inflate(R.layout.fragment_mine,container,false);
        //激励视频未开启时隐藏看广告入口
        try{
            // A missing ad configuration anywhere in this chain throws NullPointerException, which
            // is caught and also hides the ad button. The button is therefore shown only when the
            // status is present and true.
            if(!PagerEnum.setting_page.getAdConfig().getIncentive_video().getStatus()) {
                mView.findViewById(R.id.seeAd).setVisibility(View.GONE);
            }
        }catch (NullPointerException exception){
            mView.findViewById(R.id.seeAd).setVisibility(View.GONE);
        }
        noAdTime = mView.findViewById(R.id.noAdTime);
        // Must run before the listeners below: it creates mineAdapter, which the share listener
        // uses, and the header views that onResume and the callbacks write to.
        initView();  //初始化参数

        mView.findViewById(R.id.kefu).setOnClickListener(view -> {
            Intent toKefu = new Intent(getContext(), CustomerServiceActivity.class);
            startActivity(toKefu);
        });
        mView.findViewById(R.id.feedBack).setOnClickListener(view -> {
            Intent sendFeedBack = new Intent(getContext(), SendFeedbackActivity.class);
            startActivity(sendFeedBack);
        });
        mView.findViewById(R.id.share).setOnClickListener(view -> {
            mineAdapter.showSharedToQQ();
        });
        mView.findViewById(R.id.takePicture).setOnClickListener(view -> {
            Intent toTakePhotoMethod = new Intent(getContext(), StrategyActivity.class);
            startActivity(toTakePhotoMethod);
        });
        mView.findViewById(R.id.seeAd).setOnClickListener(view -> {
            if(isRunLoading){
                return;
            }
            isRunLoading = true;
            adController.loadRewardVideo(
                    new Function1<IShowRewardVideo, Unit>() {
                        @Override
                        public Unit invoke(IShowRewardVideo showRewardVideo) {
                            // The flag is cleared as soon as a video is ready, before it plays, so
                            // a second tap during playback can start another load.
                            isRunLoading = false;
                            showRewardVideo.showRewardVideo(new IRewardVideoPlayCall(){
                                @Override
                                public void onVideoComplete() {
                                }
                                @Override
                                public void onRewardVerify(boolean result) {
                                    // The toast shows the hours returned by addOnceSeeVideoAd; the
                                    // result flag is not checked.
                                    int hours = adController.addOnceSeeVideoAd();
                                    Toast.makeText(getContext(), "恭喜获得免广告"+hours+"小时", Toast.LENGTH_SHORT).show();
                                }
                                @Override
                                public void onAdClose() {
                                }
                            },getActivity());
                            return null;
                        }
                    },
                    new Function0<Unit>() {
                        @Override
                        public Unit invoke() {
                            Toast.makeText(getActivity(), "加载失败", Toast.LENGTH_SHORT).show();
                            isRunLoading = false;
                            return null;
                        }
                    });

        });
        mView.findViewById(R.id.setting).setOnClickListener(view -> {
            startActivity(new Intent(getContext(), SettingActivity.class));
        });

        return mView;
    }

    /**
     * initData has to come before initRecyclerView, since the adapter is built from list.
     */
    protected void initView(){
        //初始化数据
        initData();
        //创建列表适配器
        initRecyclerView();
        loginView = mView.findViewById(R.id.login);
        loginRegisterView = mView.findViewById(R.id.login_register);
        clickLoginView = mView.findViewById(R.id.click_login);
        loginView.setOnClickListener(this);
        loginRegisterView.setOnClickListener(this);
        mView.findViewById(R.id.buy).setOnClickListener(this);
        textView = mView.findViewById(R.id.content);
        quickView = mView.findViewById(R.id.quick_buy);
    }

    private void initRecyclerView() {
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(getContext());
        linearLayoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        mineAdapter = new MineAdapter(list,getContext());
    }

    @Override
    public void onClick(View v) {
        // Tapping the avatar or the header text opens LoginActivity when no login source is found.
        // Otherwise it opens the logout dialog, using the same four-way test as the deletion
        // button. The buy button opens MemberActivity.
        switch (v.getId()){
            case R.id.login:
            case R.id.login_register:
                if((sharedPreferences.getString("userInfo", null) == null &&
                        enterSharedPreferences.getString("userInfo", null) == null &&
                        codeSharedPreferences.getString("userInfo", null) == null) && LoginBean.Companion.getLiveData().getValue() == null){
                        startActivity(new Intent(getActivity(), LoginActivity.class));
                } else {
                    quit();
                }
                break;
            case R.id.buy:
                Intent intent=new Intent(getContext(), MemberActivity.class);
                startActivity(intent);
        }

    }

    private void initData(){
        list= Arrays.asList(
                new MineItem(R.mipmap.custom,"客服中心",R.mipmap.to),
                new MineItem(R.mipmap.suggestion,"意见反馈",R.mipmap.to),
                new MineItem(R.mipmap.share,"推荐分享",R.mipmap.to),
                new MineItem(R.mipmap.method,"拍照攻略",R.mipmap.to),
                new MineItem(R.mipmap.setting,"设置",R.mipmap.to)
        );
    }

    /**
     * A new dialog is built on each call. On confirm, realQuit runs only if one of the three
     * stores holds userInfo, so a login known only through LoginBean is not cleared here.
     */
    private void quit(){
        quitLoginDialog = new QuitDialog();
        Context context = getContext();
        quitLoginDialog.init(context);
        quitLoginDialog.setCallBack(new QuitDialog.CallBack() {
            @Override
            public void callBack(boolean button) {
                if (button){
                    quitLoginDialog.hide();
                    if(sharedPreferences.getString("userInfo", null) != null
                            || codeSharedPreferences.getString("userInfo", null) != null
                            || enterSharedPreferences.getString("userInfo", null) != null){
                        realQuit();
                    }
                }else {
                    quitLoginDialog.hide();
                }
            }
        });

    }

    //执行退出登录逻辑
    private void realQuit(){
        // The shared login bean is cleared first. Each store is then emptied with commit, which
        // writes synchronously, so the next onResume finds no userInfo. The UI reset goes through
        // mHandler because this also runs from the deletion callback, whose thread is not fixed
        // here.
        LoginBean.Companion.updateUserInfo("");

        Context context = getContext();
        SharedPreferences.Editor editor = context.getSharedPreferences("login", Context.MODE_PRIVATE).edit();
        SharedPreferences.Editor codeEditor = context.getSharedPreferences("code", Context.MODE_PRIVATE).edit();
        SharedPreferences.Editor enterEditor = context.getSharedPreferences("enter", Context.MODE_PRIVATE).edit();

        editor.clear();
        editor.commit();
        codeEditor.clear();
        codeEditor.commit();
        enterEditor.clear();
        enterEditor.commit();

        Message msg = new Message();
        msg.what = 2;
        mHandler.sendMessage(msg);
    }

    /**
     * onStop and onDestroy both hide and drop the dialog; quit builds a fresh one on its next
     * call.
     */
    @Override
    public void onDestroy() {
        super.onDestroy();
        if(quitLoginDialog!=null){
            quitLoginDialog.hide();
            quitLoginDialog = null;
        }
    }

    @Override
    public void onStop() {
        super.onStop();
        if(quitLoginDialog!=null){
            quitLoginDialog.hide();
            quitLoginDialog = null;
        }
    }

    /**
     * The grade is set before the time is parsed, so a bad time still updates the grade. A
     * non-numeric grade, an empty string or an unparsable time throws, and the exception is
     * swallowed, leaving the other VipInfo values unchanged. The time uses the "yyyy-MM-dd
     * HH:mm:ss" pattern in the default time zone.
     */
    private void updateVipInfo(String vipExpireTime, String grade){
        try {
            VipInfo.INSTANCE.getVipGrade().setValue(Integer.parseInt(grade));
            Date date = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.CANADA).parse(vipExpireTime);
            if(date != null) {
                VipInfo.INSTANCE.getVipTime().setValue(date.getTime());
            }
        }catch (Exception exp){
        }
    }

    @Override
    public void onCodeLoginSuccess(ResponseBody responseBody) {
        try {
            //用户登录成功，开始加载用户信息
            String str = responseBody.string();
            JSONObject jsonObject = new JSONObject(str);
            String data = jsonObject.getString("data");

            JSONObject jsonObject1 = new JSONObject(data);

            String vipExpireTime = jsonObject1.getString("vipexpiretime");
            String grade = jsonObject1.getString("vip");
            updateVipInfo(vipExpireTime, grade);

            if (!vipExpireTime.equals("")) {
                // A vip value of "13" takes the branch that shows the 永久使用 text with the
                // shape_corner_quick_cannot background; any other grade shows the expiry date.
                if("13".equals(jsonObject1.getString("vip"))){
                    textView.setVisibility(View.VISIBLE);
                    textView.setText("永久使用");
                    quickView.setText("立即续费");
                    quickView.setBackground(getContext().getDrawable(R.drawable.shape_corner_quick_cannot));
                }else {
                    textView.setVisibility(View.VISIBLE);
                    // Keeps the text before the first space, so a "yyyy-MM-dd HH:mm:ss" value
                    // shows only its date part. A value with no space makes indexOf return -1, and
                    // the resulting StringIndexOutOfBoundsException is not caught by the
                    // IOException or JSONException handlers.
                    textView.setText(vipExpireTime.substring(0,vipExpireTime.indexOf(" "))+"到期");
                    quickView.setText("立即续费");
                }
            }

        } catch (IOException e) {
            e.printStackTrace();
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onCodeLoginError() {

    }

    @Override
    public void onLoginSuccess(ResponseBody responseBody) {
        try {
            //用户登录成功，开始加载用户信息
            String str = responseBody.string();
            JSONObject jsonObject = new JSONObject(str);
            String data = jsonObject.getString("data");

            JSONObject jsonObject1 = new JSONObject(data);

            String vipExpireTime = jsonObject1.getString("vipexpiretime");
            updateVipInfo(vipExpireTime, jsonObject1.getString("vip"));

            if (!vipExpireTime.equals("")) {
                if("13".equals(jsonObject1.getString("vip"))){
                    textView.setVisibility(View.VISIBLE);
                    textView.setText("永久使用");
                    quickView.setText("立即续费");
                    quickView.setBackground(getContext().getDrawable(R.drawable.shape_corner_quick_cannot));
                }else {
                    textView.setVisibility(View.VISIBLE);
                    textView.setText(vipExpireTime.substring(0,vipExpireTime.indexOf(" "))+"到期");
                    quickView.setText("立即续费");
                }
            }

        } catch (IOException e) {
            e.printStackTrace();
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onLoginError() {

    }

    @Override
    public void onThirdlyRegisterSuccess(ResponseBody responseBody) {

    }

    @Override
    public void onThirdlyRegisterError() {

    }

    @Override
    public void onThirdlyLoginSuccess(ResponseBody responseBody) {
        try {
            //用户登录成功，开始加载用户信息
            String str = responseBody.string();
            JSONObject jsonObject = new JSONObject(str);
            String data = jsonObject.getString("data");

            JSONObject jsonObject1 = new JSONObject(data);

            String vipExpireTime = jsonObject1.getString("vipexpiretime");
            updateVipInfo(vipExpireTime, jsonObject1.getString("vip"));
            if (!vipExpireTime.equals("")) {
                if("13".equals(jsonObject1.getString("vip"))){
                    textView.setVisibility(View.VISIBLE);
                    textView.setText("永久使用");
                    quickView.setText("立即续费");
                    quickView.setBackground(getContext().getDrawable(R.drawable.shape_corner_quick_cannot));
                }else {
                    textView.setVisibility(View.VISIBLE);
                    textView.setText(vipExpireTime.substring(0,vipExpireTime.indexOf(" "))+"到期");
                    quickView.setText("立即续费");
                }
            }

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

    @Override
    public void selectUserInfoCallBack(ResponseBody responseBody) {
        try {
            //用户登录成功，开始加载用户信息
            String str = responseBody.string();
            JSONObject jsonObject = new JSONObject(str);
            String data = jsonObject.getString("data");

            JSONObject jsonObject1 = new JSONObject(data);

            String vipExpireTime = jsonObject1.getString("vipexpiretime");
            updateVipInfo(vipExpireTime, jsonObject1.getString("vip"));
            if (!vipExpireTime.equals("")) {
                if("13".equals(jsonObject1.getString("vip"))){
                    textView.setVisibility(View.VISIBLE);
                    textView.setText("永久使用");
                    quickView.setText("立即续费");
                    if (getContext() != null) {
                        quickView.setBackground(getContext().getDrawable(R.drawable.shape_corner_quick_cannot));
                    }
                }else {
                    textView.setVisibility(View.VISIBLE);
                    textView.setText(vipExpireTime.substring(0,vipExpireTime.indexOf(" "))+"到期");
                    quickView.setText("立即续费");
                }
            }

        } catch (IOException e) {
            e.printStackTrace();
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

}
