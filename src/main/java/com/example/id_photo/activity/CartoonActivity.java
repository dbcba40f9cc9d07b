/*
 * Fetches and shows a cartoon image, and labels the export button by membership. Each resume
 * starts a background thread that gets an access token; its callback stores the token and calls
 * requestImg, whose callback decodes the Base64 "image" field into img. Results reach the screen
 * only through mHandler: 1 shows img and enables both buttons, while 2 (timeout) and 3 (any other
 * failure) show a toast and finish. Meanwhile, the first stored login among the "code", "enter"
 * and "login" prefs picks the user id to look up. The returned vipexpiretime sets the button text
 * that onClick later reads to choose between saving and opening MemberActivity.
 */
package com.example.id_photo.activity;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.example.id_photo.Fragment.PhotoFragment;
import com.example.id_photo.R;
import com.example.id_photo.present.ICodeLoginCallback;
import com.example.id_photo.present.ILoginCallback;
import com.example.id_photo.present.IThirdlyLoginCallback;
import com.example.id_photo.present.SelectUserInfoCallBack;
import com.example.id_photo.present.impl.SelectUserInfoPresenterImp;
import com.example.id_photo.utils.BASE64Encode;
import com.example.id_photo.utils.RequestCartoonUtils;
import com.example.id_photo.utils.SavePhotoUtils;

import java.io.IOException;
import java.util.Map;
import java.util.TreeMap;

import okhttp3.ResponseBody;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Shows a cartoon version of the photo PassportPhotoActivity stored in the prefs (no caller sets
 * the "imgBitmap" extra, so RequestCartoonUtils sends that stored photo). It fetches an access
 * token, then the image, and separately looks up the member status that labels the export button.
 * Of the login callbacks, only the user-info, code-login and thirdly-login ones act.
 */
public class CartoonActivity extends BaseActivity implements View.OnClickListener,
        ILoginCallback, IThirdlyLoginCallback, ICodeLoginCallback, SelectUserInfoCallBack {

    ImageView imageView;
    TextView compareView;
    /**
     * Decoded cartoon bytes. This stays null until an image response parses, and the display,
     * export and compare paths all check it before decoding.
     */
    private byte[] img;
    /**
     * True while the compare button shows the stored original, false while the cartoon shows; it
     * flips on every compare tap, even one rejected because img is null.
     */
    boolean baseStatus = false;
    private Bitmap bitmap;
    /**
     * Prefs written by the three logins ("login", "code", "enter"); each is read for "userInfo" to
     * pick the lookup and for "userId" to send.
     */
    private SharedPreferences sharedPreferences;
    private SharedPreferences codeSharedPreferences;
    private SharedPreferences enterSharedPreferences;
    private SharedPreferences imgSharedPreferences;
    ImageView waitView;
    private TextView buyMemberView;
    private static final String TAG = "CartoonActivity";
    /**
     * Written by the token callback just before requestImg runs, which reads it from here rather
     * than taking a parameter.
     */
    private String access_token;
    private String base64Img;

    @SuppressLint("SetTextI18n")
    @Override
    protected void initView() {
        PhotoFragment.setWindowStatusBarColor(CartoonActivity.this, R.color.black_text);
        // Lets the layout draw behind the black status bar.
        getWindow().getDecorView().setSystemUiVisibility(
                View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN | View.SYSTEM_UI_FLAG_LAYOUT_STABLE);
        sharedPreferences = getSharedPreferences("login", MODE_PRIVATE);
        codeSharedPreferences = getSharedPreferences("code", MODE_PRIVATE);
        enterSharedPreferences = getApplicationContext().getSharedPreferences("enter", MODE_PRIVATE);
        imageView = findViewById(R.id.cartoon);
        buyMemberView = findViewById(R.id.buy_member);
        buyMemberView.setOnClickListener(this);
        // Must follow setOnClickListener, which makes the view clickable again; the handler
        // enables the button only once the image is shown.
        buyMemberView.setClickable(false);
        ImageView back = findViewById(R.id.back);
        back.setOnClickListener(this);
        compareView = findViewById(R.id.turn_on);
        compareView.setOnClickListener(this);
        compareView.setClickable(false);
        waitView = findViewById(R.id.wait);
    }

    // Requests the cartoon image and checks the member status of whichever login is stored
    @Override
    protected void onResume() {
        super.onResume();
        // The token request runs off the main thread, and its callback chains into requestImg, so
        // the image request always follows the token. Because this runs on every resume, coming
        // back from MemberActivity requests a fresh image.
        new Thread(() -> requestAccessToken()).start();
        try {
            // Priority is code, then enter, then login; only the first prefs holding "userInfo"
            // trigger a lookup, and the others are ignored.
            String userInfo = codeSharedPreferences.getString("userInfo", null);
            if (userInfo != null) {
                loginByCode();
                return;
            }
            userInfo = enterSharedPreferences.getString("userInfo", null);
            if (userInfo != null) {
                loginByPhoneEnter();
                return;
            }
            userInfo = sharedPreferences.getString("userInfo", null);
            if (userInfo != null) {
                doQQLogin();
            }
        } catch (Exception e) {
            // Any exception while starting a lookup posts 3, which shows the failure toast and
            // closes the screen.
            Message message = new Message();
            message.what = 3;
            mHandler.sendMessage(message);
            e.printStackTrace();
        }

    }

    /**
     * Looks up the user saved by the phone-entry login. A missing id reads as 0 and skips the
     * request, so the export button keeps its current text.
     */
    private void loginByPhoneEnter() {
        SharedPreferences enterSharedPreferences = this.getSharedPreferences("enter", MODE_PRIVATE);
        int userId = enterSharedPreferences.getInt("userId", 0);
        SelectUserInfoPresenterImp selectUserInfoPresenterImp = SelectUserInfoPresenterImp.getInstance();
        // Registering on the shared presenter before the request routes the response to
        // selectUserInfoCallBack here.
        selectUserInfoPresenterImp.setSelectUserInfoCallBack(this);
        Map<String, String> map = new TreeMap<>();
        map.put("id", String.valueOf(userId));
        if (userId != 0) {
            selectUserInfoPresenterImp.toSelectUserInfo(map);
        }
    }

    /**
     * Same lookup as loginByPhoneEnter, with the id taken from the "code" prefs.
     */
    private void loginByCode() {
        SharedPreferences codeSharedPreferences = this.getSharedPreferences("code", MODE_PRIVATE);
        int userId = codeSharedPreferences.getInt("userId", 0);
        SelectUserInfoPresenterImp selectUserInfoPresenterImp = SelectUserInfoPresenterImp.getInstance();
        selectUserInfoPresenterImp.setSelectUserInfoCallBack(this);
        Map<String, String> map = new TreeMap<>();
        map.put("id", String.valueOf(userId));
        if (userId != 0) {
            selectUserInfoPresenterImp.toSelectUserInfo(map);
        }
    }

    /**
     * Builds the token request. On success it parses access_token and starts requestImg on the
     * callback's thread; a read or JSON error posts 3 instead and no image is requested.
     */
    private void requestAccessToken() {
        RequestCartoonUtils requestCartoonUtils = new RequestCartoonUtils();
        requestCartoonUtils.setCartoonCallBack(new RequestCartoonUtils.CartoonCallBack() {
            @Override
            public void onSuccess(ResponseBody responseBody) {
                try {
                    String data = responseBody.string();
                    JSONObject jsonObject = new JSONObject(data);
                    Log.d(TAG, "onSuccess: access token received");
                    access_token = jsonObject.getString("access_token");
                    requestImg();
                } catch (JSONException e) {
                    mHandler.sendEmptyMessage(3);
                    e.printStackTrace();
                } catch (IOException e) {
                    mHandler.sendEmptyMessage(3);
                    e.printStackTrace();
                }
            }

            @Override
            public void onFail(String errorMsg) {
                Message message = new Message();
                message.what = 3;
                // The exact text "timeout" maps to 2 (timeout toast); anything else maps to 3.
                // Both finish the screen.
                if ("timeout".equals(errorMsg)) {
                    message.what = 2;
                }
                mHandler.sendMessage(message);
                Log.d(TAG, "onFail: " + errorMsg);
            }
        });
        requestCartoonUtils.requestForAccessToken();
    }

    /**
     * Same lookup as loginByPhoneEnter, with the id taken from the "login" prefs.
     */
    private void doQQLogin() {
        SharedPreferences sharedPreferences = this.getSharedPreferences("login", MODE_PRIVATE);
        int userId = sharedPreferences.getInt("userId", 0);
        SelectUserInfoPresenterImp selectUserInfoPresenterImp = SelectUserInfoPresenterImp.getInstance();
        selectUserInfoPresenterImp.setSelectUserInfoCallBack(this);
        Map<String, String> map = new TreeMap<>();
        map.put("id", String.valueOf(userId));
        if (userId != 0) {
            selectUserInfoPresenterImp.toSelectUserInfo(map);
        }
    }

    private void requestImg() {
        Intent intent = getIntent();
        // The bitmap from the starting intent would be the picture sent; no caller sets it, so it
        // is null and RequestCartoonUtils sends "baseImg" of the anime prefs instead.
        Bitmap bitmap = intent.getParcelableExtra("imgBitmap");
        RequestCartoonUtils requestCartoonUtils = new RequestCartoonUtils();
        requestCartoonUtils.setCallBack(new RequestCartoonUtils.CallBack() {
            @Override
            public void onSuccess(ResponseBody responseBody) {
                try {
                    String data = responseBody.string();
                    Log.d(TAG, "onSuccess: " + data);
                    JSONObject jsonObject = new JSONObject(data);
                    // The "image" field is Base64 text; generateImage turns it into the raw bytes
                    // that BitmapFactory decodes later.
                    base64Img = jsonObject.getString("image");
                    img = BASE64Encode.generateImage(base64Img);
                } catch (JSONException e) {
                    Message message = new Message();
                    message.what = 3;
                    mHandler.sendMessage(message);
                    e.printStackTrace();
                } catch (IOException e) {
                    Message message = new Message();
                    message.what = 3;
                    mHandler.sendMessage(message);
                    e.printStackTrace();
                }
                // Posted on every path, so the handler always gets what=1. After a caught error
                // the catch has posted the failure (3) first, which finishes the screen.
                Message message = new Message();
                message.what = 1;
                mHandler.sendMessage(message);
            }

            @Override
            public void onFail(String errorMsg) {
                Message message = new Message();
                Log.d(TAG, "onFail: " + errorMsg);
                message.what = 3;
                // Same mapping as the token failure: "timeout" gives 2, any other message gives 3.
                if ("timeout".equals(errorMsg)) {
                    message.what = 2;
                }
                mHandler.sendMessage(message);
                Log.d(TAG, "onFail: " + errorMsg);
            }
        });
        requestCartoonUtils.requestForAnime(bitmap, access_token, this);
    }

    /**
     * The no-argument Handler binds to the looper of the thread that builds the activity, so
     * messages posted from network callbacks are handled there, where the views are touched.
     */
    private Handler mHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            if (msg.what == 1) {
                // After a caught parse error, requestImg posts 3 and then 1; the 3 has already
                // called finish, so the trailing 1 stops here.
                if (CartoonActivity.this.isFinishing()) {
                    return;
                }
                // img can still be null if the response lacked a decodable image; the buttons then
                // stay disabled and the wait view stays up.
                if (img == null) {
                    Toast.makeText(CartoonActivity.this, "图片为空，请稍后再试", Toast.LENGTH_SHORT).show();
                    return;
                }
                waitView.setVisibility(View.INVISIBLE);
                buyMemberView.setClickable(true);
                compareView.setClickable(true);
                Bitmap cartoon = BitmapFactory.decodeByteArray(img, 0, img.length);
                imageView.setImageBitmap(cartoon);
            } else if (msg.what == 2) {
                Toast.makeText(CartoonActivity.this, "请求超时稍后重试", Toast.LENGTH_LONG).show();
                finish();
            } else if (msg.what == 3) {
                Toast.makeText(CartoonActivity.this, "制作失败稍后重试", Toast.LENGTH_LONG).show();
                finish();
            }
        }
    };

    @Override
    protected int getLayOut() {
        return R.layout.activity_cartoon;
    }

    @Override
    public void onLoading() {

    }

    @Override
    public void onError() {

    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.buy_member) {
            // Members export for free, others are sent to the member page
            if (img == null) {
                Toast.makeText(this, "图片为空，请稍后", Toast.LENGTH_SHORT).show();
                return;
            }
            // The label set by the member lookup decides the action: "免费导出" saves the cartoon to
            // the gallery, and any other text opens MemberActivity.
            if ("免费导出".equals(((TextView) v).getText().toString())) {
                Bitmap cartoon = BitmapFactory.decodeByteArray(img, 0, img.length);
                SavePhotoUtils.saveImageToGallery(CartoonActivity.this, cartoon);
                Toast.makeText(CartoonActivity.this, "已导出动漫照片,请到相册中查看", 2000).show();
            } else {
                Intent intent = new Intent(this, MemberActivity.class);
                startActivity(intent);
            }

        }
        // This is a separate if, so a buy_member click also reaches it and matches neither branch.
        if (v.getId() == R.id.back) {
            finish();
        } else if (v.getId() == R.id.turn_on) {
            imgSharedPreferences = getSharedPreferences("img", MODE_PRIVATE);
            // The flip happens before the null check. For example, a tap before the image loads
            // sets true and returns; the first tap after loading then sets false and redraws the
            // cartoon instead of showing the original.
            baseStatus = !baseStatus;
            if (img == null) {
                Toast.makeText(this, "图片为空，请稍后再试", Toast.LENGTH_SHORT).show();
                return;
            }
            // True decodes "baseImg" from the "img" prefs, which is the uploaded original; false
            // decodes img again to show the cartoon.
            if (baseStatus) {
                String baseImg = imgSharedPreferences.getString("baseImg", null);
                byte[] bytes = BASE64Encode.generateImage(baseImg);
                bitmap = BitmapFactory.decodeByteArray(bytes, 0, bytes.length);
                imageView.setImageBitmap(bitmap);
            } else {
                Bitmap originBitmap = BitmapFactory.decodeByteArray(img, 0, img.length);
                imageView.setImageBitmap(originBitmap);
            }
        }
    }

    @Override
    public void onLoginSuccess(ResponseBody responseBody) {

    }

    @Override
    public void onCheckError() {

    }

    @Override
    public void onThirdlyRegisterSuccess(ResponseBody responseBody) {

    }

    @Override
    public void onCheckThirdlyRegisterSuccess(ResponseBody responseBody) {

    }

    @Override
    public void onThirdlyRegisterError() {

    }

    /**
     * Reads data.vipexpiretime. Any non-empty value labels the button "免费导出", while "" labels it
     * "开通会员免费导出". Read or parse errors are only logged, so the label keeps its previous text.
     */
    @Override
    public void onCodeLoginSuccess(ResponseBody responseBody) {
        try {
            String data = responseBody.string();
            JSONObject jsonObject = new JSONObject(data);
            String data1 = jsonObject.getString("data");
            JSONObject jsonObject1 = new JSONObject(data1);
            String vipExpireTime = jsonObject1.getString("vipexpiretime");
            if (!vipExpireTime.equals("")) {
                buyMemberView.setText("免费导出");
            } else {
                buyMemberView.setText("开通会员免费导出");
            }
        } catch (IOException e) {
            e.printStackTrace();
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onCodeLoginError() {
        // A code-login failure is treated like a failed image: the screen shows the failure toast
        // and finishes.
        Message message = new Message();
        message.what = 3;
        mHandler.sendMessage(message);
    }

    @Override
    public void onLoginError() {
        Message message = new Message();
        message.what = 3;
        mHandler.sendMessage(message);
    }

    /**
     * Uses the same labeling rule as onCodeLoginSuccess.
     */
    @Override
    public void onThirdlyLoginSuccess(ResponseBody responseBody) {
        try {
            String data = responseBody.string();
            JSONObject jsonObject = new JSONObject(data);
            String data1 = jsonObject.getString("data");
            JSONObject jsonObject1 = new JSONObject(data1);
            String vipExpireTime = jsonObject1.getString("vipexpiretime");
            if (!vipExpireTime.equals("")) {
                buyMemberView.setText("免费导出");
            } else {
                buyMemberView.setText("开通会员免费导出");
            }
        } catch (IOException e) {
            // Unlike the other lookups, a read or parse error here posts 1: the cartoon is redrawn
            // if img is set, and otherwise the empty-image toast shows.
            Message message = new Message();
            message.what = 1;
            mHandler.sendMessage(message);
            e.printStackTrace();
        } catch (JSONException e) {
            Message message = new Message();
            message.what = 1;
            mHandler.sendMessage(message);
            e.printStackTrace();
        }
    }

    @Override
    public void onThirdlyLoginError() {
        // Like the other login errors, this posts 3 and closes the screen.
        Message message = new Message();
        message.what = 3;
        mHandler.sendMessage(message);
    }

    /**
     * Receives the response to the lookup started by loginByCode, loginByPhoneEnter or doQQLogin.
     * It applies the same vipexpiretime labeling, with errors only logged.
     */
    @Override
    public void selectUserInfoCallBack(ResponseBody responseBody) {
        try {
            String data = responseBody.string();
            JSONObject jsonObject = new JSONObject(data);
            String userInfo = jsonObject.getString("data");
            JSONObject jsonObject1 = new JSONObject(userInfo);
            String vipexpiretime = jsonObject1.getString("vipexpiretime");
            if (!vipexpiretime.equals("")) {
                buyMemberView.setText("免费导出");
            } else {
                buyMemberView.setText("开通会员免费导出");
            }
        } catch (IOException e) {
            e.printStackTrace();
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }
}
