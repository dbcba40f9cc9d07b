/*
 * Shows a finished ID-photo order, decides whether its pay button exports the photo or charges for
 * it, and sends the payment and order-record requests. The intent's "type" extra picks the source:
 * "show" builds orderBean from stored Base64 images and a PhotoInfo extra, while "order" fetches
 * the user's orders through GetOrderPresenterImp and getOrderCallBack parses the chosen entry's
 * desc text. Both paths end in showOrder, which fills the views and sets the button label,
 * possibly after user-info lookups whose callbacks rewrite the price. Paying goes through a bottom
 * dialog, then to createOrder for a new order or to PayUtils for an existing one. isPay makes
 * onResume fetch the order again, so a completed payment turns the button into the export action.
 */
package com.example.id_photo.activity;

import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Build;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.lifecycle.Observer;

import com.example.id_photo.Fragment.PhotoFragment;
import com.example.id_photo.R;
import com.example.id_photo.VipInfo;
import com.example.id_photo.ad.config.PagerEnum;
import com.example.id_photo.bean.OrderBean;
import com.example.id_photo.bean.OrderInfo;
import com.example.id_photo.bean.PayPhotoBean;
import com.example.id_photo.bean.PhotoInfo;
import com.example.id_photo.present.CreateOrderCallBack;
import com.example.id_photo.present.GetOrderCallBack;
import com.example.id_photo.present.ICodeLoginCallback;
import com.example.id_photo.present.ILoginCallback;
import com.example.id_photo.present.IThirdlyLoginCallback;
import com.example.id_photo.present.SelectUserInfoCallBack;
import com.example.id_photo.present.UploadSmallPictureCallBack;
import com.example.id_photo.present.impl.CreateOrderPresenterImp;
import com.example.id_photo.present.impl.GetOrderPresenterImp;
import com.example.id_photo.present.impl.SelectUserInfoPresenterImp;
import com.example.id_photo.utils.ActivityCollector;
import com.example.id_photo.utils.CheckAppIsAvilible;
import com.example.id_photo.utils.DownloadSaveImg;
import com.example.id_photo.utils.ImageUtil;
import com.example.id_photo.utils.LoadImageUtils;
import com.example.id_photo.utils.PayUtils;
import com.example.id_photo.utils.SavePhotoUtils;
import com.google.gson.Gson;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.IOException;
import java.net.URLDecoder;
import java.util.Base64;
import java.util.List;
import java.util.Map;
import java.util.TreeMap;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import okhttp3.ResponseBody;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Serves as the callback target for several presenters; each shared presenter instance is handed
 * this activity just before its request, and the error and registration callbacks are left empty
 * here.
 */
public class PayActivity extends BaseActivity implements View.OnClickListener, UploadSmallPictureCallBack, CreateOrderCallBack, GetOrderCallBack, ILoginCallback, IThirdlyLoginCallback, ICodeLoginCallback, SelectUserInfoCallBack {

    private TextView pixelSizeView;
    private ProgressBar progressBar;
    private ImageView backView;
    private ImageView leftImgView;
    private ImageView photoImgFirst;
    private ImageView photoImgSecond;
    private ImageView photoImgThird;
    private ImageView photoImgForth;
    private TextView typeView;
    private TextView specificationView;
    private TextView resolutionView;
    private TextView colorView;
    /**
     * Holds every displayed detail of the order; showOrder, onClick, showPayMethod and createOrder
     * all read it, so it must be set before any of them runs.
     */
    OrderBean orderBean;
    private String mOpenId;
    private TextView tipView;
    /**
     * Mirrors the VipInfo LiveData and selects the 3.99 member price over 4.99 when a payment is
     * built; it stays false until the first change is delivered.
     */
    private boolean isMember = false;
    /**
     * Set only after the server confirms order creation, so leaving the screen does not create the
     * same order a second time; both failure paths reset it.
     */
    private boolean isCreate = false;

    private byte[] data;
    private PhotoInfo photoInfo;
    private int userId;
    private static final String TAG = "PayActivity";
    private TextView memberView;

    /**
     * Payment choice made in the pay dialog; showPayMethod resets it to ALI each time the dialog
     * opens, and both the direct payment and the createOrder response read it.
     */
    private boolean ali = false;
    private boolean weixin = false;
    TextView payView;
    /**
     * Marks that a payment was started; onResume then calls selectNewOrder so the order's new
     * status is read after the user returns from the payment app.
     */
    private boolean isPay = false;
    OrderInfo orderInfo;
    private SharedPreferences sharedPreferences;
    private SharedPreferences.Editor editor;
    private SharedPreferences.Editor payEditor;
    private SharedPreferences enterSharedPreferences;
    private SharedPreferences codeSharedPreferences;
    private SharedPreferences paySharedPreferences;
    private LinearLayout parentView;
    AlertDialog payDialog;
    /**
     * Handler() with no Looper binds to the thread that constructs the activity, so posting what
     * == 1 moves the re-render from the order callback onto that thread.
     */
    private Handler mHandler = new Handler() {
        @Override
        public void handleMessage(@NonNull Message msg) {
            super.handleMessage(msg);
            // What 1 is the only message sent, posted by getOrderCallBack once orderBean holds the
            // fetched order.
            if (msg.what == 1) {
                progressBar.setVisibility(View.INVISIBLE);
                showOrder();
            }
        }
    };

    @Override
    protected void initView() {
        PhotoFragment.setWindowStatusBarColor(this, R.color.photo_white);
        progressBar = findViewById(R.id.wait);
        progressBar.setVisibility(View.INVISIBLE);
        sharedPreferences = getSharedPreferences("photo_img", Context.MODE_PRIVATE);
        editor = sharedPreferences.edit();
        paySharedPreferences = getSharedPreferences("login", MODE_PRIVATE);
        payEditor = paySharedPreferences.edit();
        codeSharedPreferences = getSharedPreferences("code", MODE_PRIVATE);
        enterSharedPreferences = getSharedPreferences("enter", MODE_PRIVATE);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            // Lay out behind the status bar and use dark status bar icons
            getWindow().getDecorView().setSystemUiVisibility(
                    View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN | View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR
            );
        }
        tipView = findViewById(R.id.tip_title);
        leftImgView = findViewById(R.id.left_img);
        photoImgFirst = findViewById(R.id.photo_img_first);
        photoImgSecond = findViewById(R.id.photo_img_second);
        photoImgThird = findViewById(R.id.photo_img_third);
        photoImgForth = findViewById(R.id.photo_img_forth);
        typeView = findViewById(R.id.first_tip);
        specificationView = findViewById(R.id.size);
        resolutionView = findViewById(R.id.second_right);
        colorView = findViewById(R.id.recycler);
        pixelSizeView = findViewById(R.id.pixel);
        memberView = findViewById(R.id.member_view);
        parentView = findViewById(R.id.parent);
        payView = findViewById(R.id.pay);
        payView.setOnClickListener(this);
        // When the screen is opened from the order list, the button starts hidden; showOrder makes
        // it visible again after the fetch.
        if ("order".equals(getIntent().getStringExtra("type"))) {
            payView.setVisibility(View.INVISIBLE);
        }

        backView = findViewById(R.id.back);
        backView.setOnClickListener(this);
        // The user id comes from the first of the "login", "code" and "enter" stores that holds a
        // non-zero value, in that order; if none does, userId stays 0. onResume and selectNewOrder
        // check the stores in the same order.
        if (paySharedPreferences.getInt("userId", 0) != 0) {
            userId = paySharedPreferences.getInt("userId", 0);
        } else if (codeSharedPreferences.getInt("userId", 0) != 0) {
            userId = codeSharedPreferences.getInt("userId", 0);
        } else if (enterSharedPreferences.getInt("userId", 0) != 0) {
            userId = enterSharedPreferences.getInt("userId", 0);
        }
        progressBar.setVisibility(View.INVISIBLE);
        initOrderInfo();
        // Observing with this activity as owner ties the updates to its lifecycle, so isMember
        // only changes while the screen is active.
        VipInfo.INSTANCE.getVipState().observe(this, new Observer<Boolean>() {
            @Override
            public void onChanged(Boolean aBoolean) {
                isMember = aBoolean;
            }
        });

    }

    @Override
    protected void onResume() {
        super.onResume();
        // Counts every resume in the "count" store; showOrder lets a non-VIP user export without
        // paying while this count is below 3.
        SharedPreferences countSharedPreferences = getSharedPreferences("count", Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = countSharedPreferences.edit();
        Integer integer = countSharedPreferences.getInt("count", 0);
        integer++;
        editor.putInt("count", integer);
        editor.apply();
        if (paySharedPreferences.getInt("userId", 0) != 0) {
            userId = paySharedPreferences.getInt("userId", 0);
        } else if (codeSharedPreferences.getInt("userId", 0) != 0) {
            userId = codeSharedPreferences.getInt("userId", 0);
        } else if (enterSharedPreferences.getInt("userId", 0) != 0) {
            userId = enterSharedPreferences.getInt("userId", 0);
        }
        // Only true once a payment has been started, so ordinary resumes do not send a network
        // request.
        if (isPay) {
            selectNewOrder();
        }
    }

    /**
     * Depends on the "type" extra; any value other than "show" or "order" leaves orderBean null
     * and the views empty, although later clicks read orderBean.
     */
    private void initOrderInfo() {
        if ("show".equals(getIntent().getStringExtra("type"))) {
            String imgFirst = null;
            String imgSecond = null;
            // In "show" mode the PhotoInfo extra must be present, since its fields fill the new
            // OrderBean; the two images come as Base64 text from the "photo_img" store.
            photoInfo = (PhotoInfo) getIntent().getSerializableExtra("photo");
            imgFirst = sharedPreferences.getString("leftImg", null);
            imgSecond = sharedPreferences.getString("rightImg", null);
            if (orderBean == null) {
                SharedPreferences sharedPreferences = getSharedPreferences("color", MODE_PRIVATE);
                String color = sharedPreferences.getString("selectColor", "blue");
                // An existing orderBean is kept, so a second call does not reset data fetched from
                // the server; the selected colour comes from the "color" store and defaults to
                // "blue".
                orderBean = new OrderBean(imgFirst, imgSecond, null, null, photoInfo.getPhoto_type(),
                        photoInfo.getPixel_size(), photoInfo.getPrint_size(), photoInfo.getResolution(), color, "0", true);
            }
            showOrder();
        } else if ("order".equals(getIntent().getStringExtra("type"))) {
            selectNewOrder();
            progressBar.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Renders orderBean into the views and then decides the button. A local Base64 image takes
     * precedence over the remote picture URL, and all five image views show the same picture.
     */
    private void showOrder() {
        tipView.setText("保存电子照");
        String leftImgBase64 = null;
        String img = null;
        leftImgBase64 = orderBean.getLeftImgBase64();
        img = orderBean.getImg();
        if (leftImgBase64 != null) {
            byte[] leftImgBytes = Base64.getDecoder().decode(leftImgBase64);

            if (leftImgBytes != null) {
                Bitmap bitmap = BitmapFactory.decodeByteArray(leftImgBytes, 0, leftImgBytes.length);
                ByteArrayOutputStream byteArrayOutputStream = new ByteArrayOutputStream();
                bitmap.compress(Bitmap.CompressFormat.PNG, 100, byteArrayOutputStream);
                if (bitmap != null) {
                    bitmap.compress(Bitmap.CompressFormat.PNG, 100, byteArrayOutputStream);
                    leftImgView.setImageBitmap(bitmap);
                    photoImgFirst.setImageBitmap(bitmap);
                    photoImgSecond.setImageBitmap(bitmap);
                    photoImgThird.setImageBitmap(bitmap);
                    photoImgForth.setImageBitmap(bitmap);
                }
            }
        } else if (img != null) {
            // Only reached for orders from the server, whose orderBean carries a picture address
            // but no Base64 image.
            LoadImageUtils.loadImage(PayActivity.this, leftImgView, img);
            LoadImageUtils.loadImage(PayActivity.this, photoImgFirst, img);
            LoadImageUtils.loadImage(PayActivity.this, photoImgSecond, img);
            LoadImageUtils.loadImage(PayActivity.this, photoImgThird, img);
            LoadImageUtils.loadImage(PayActivity.this, photoImgForth, img);
        }
        typeView.setText(orderBean.getOrder_type());
        specificationView.setText(orderBean.getPrint_size());
        resolutionView.setText(orderBean.getResolution());
        pixelSizeView.setText(orderBean.getPixel_size());
        // Backgrounds other than "blue", "red" and "white" leave the colour swatch unchanged.
        if (orderBean.getBackground() != null) {
            switch (orderBean.getBackground()) {
                case "blue":
                    colorView.setBackground(getResources().getDrawable(R.color.deep_blue));
                    break;
                case "red":
                    colorView.setBackground(getResources().getDrawable(R.color.red));
                    break;
                case "white":
                    colorView.setBackground(getResources().getDrawable(R.color.white67));
                    break;
            }

        }
        // The "status" flag defaults to true, so with nothing stored the user goes straight to
        // buyMember; only a stored false allows the free export check.
        SharedPreferences vipPreferences = getSharedPreferences("status", MODE_PRIVATE);
        Boolean isVip = vipPreferences.getBoolean("status", true);
        if (!isVip) {
            SharedPreferences countSharedPreferences = getSharedPreferences("count", Context.MODE_PRIVATE);
            Integer integer = countSharedPreferences.getInt("count", 0);
            // Example: after the third resume the count is 3, and the non-VIP user is sent to
            // buyMember like everyone else.
            if (integer >= 3) {
                buyMember();
            } else {
                payView.setText("导出电子照");
                payView.setVisibility(View.VISIBLE);
            }
        } else {

            buyMember();
        }
    }

    /**
     * Sets the label when export may need payment. With ads disabled or a finished order ("1") it
     * offers export. Otherwise it sets the price label, and each login store holding user info
     * triggers a user-info lookup whose callback later rewrites the price.
     */
    private void buyMember() {
        if (!PagerEnum.Companion.getAdStatus()) {
            payView.setText("导出电子照");
            payView.setVisibility(View.VISIBLE);
            return;
        }
        if ("1".equals(orderBean.getIs_finish())) {
            payView.setText("导出电子照");
            payView.setVisibility(View.VISIBLE);
            return;
        } else {
            // The three stores are checked one after another, so a missing entry in a later store
            // writes the 4.99 label at once; answers to earlier lookups arrive through
            // selectUserInfoCallBack and set the final text.
            String userInfo = codeSharedPreferences.getString("userInfo", null);
            if (userInfo != null) {
                loginByCode();
            } else {
                payView.setText("支付￥4.99保存电子照（无水印）");
            }
            String userInfoEnter = enterSharedPreferences.getString("userInfo", null);
            if (userInfoEnter != null) {
                loginByPhoneEnter();
            } else {
                payView.setText("支付￥4.99保存电子照（无水印）");
            }
            String userInfoQQ = paySharedPreferences.getString("userInfo", null);
            if (userInfoQQ != null) {
                doQQLogin();
            } else {
                payView.setText("支付￥4.99保存电子照（无水印）");
            }
        }
        // Reached only on the paying branch; the two early returns make the button visible
        // themselves.
        payView.setVisibility(View.VISIBLE);
    }

    /**
     * Looks up the user held in the "login" store, registering this activity first because the
     * presenter is a shared instance. A zero id sends nothing and leaves the label as buyMember
     * set it. loginByPhoneEnter and loginByCode do the same for the "enter" and "code" stores.
     */
    private void doQQLogin() {
        SharedPreferences loginPreference = getSharedPreferences("login", MODE_PRIVATE);
        int userId = loginPreference.getInt("userId", 0);
        SelectUserInfoPresenterImp selectUserInfoPresenterImp = SelectUserInfoPresenterImp.getInstance();
        selectUserInfoPresenterImp.setSelectUserInfoCallBack(this);
        Map<String, String> params = new TreeMap<>();
        params.put("id", String.valueOf(userId));
        if (userId != 0) {
            selectUserInfoPresenterImp.toSelectUserInfo(params);
        }
    }

    private void loginByPhoneEnter() {
        SharedPreferences loginPreference = getSharedPreferences("enter", MODE_PRIVATE);
        int userId = loginPreference.getInt("userId", 0);
        SelectUserInfoPresenterImp selectUserInfoPresenterImp = SelectUserInfoPresenterImp.getInstance();
        selectUserInfoPresenterImp.setSelectUserInfoCallBack(this);
        Map<String, String> params = new TreeMap<>();
        params.put("id", String.valueOf(userId));
        if (userId != 0) {
            selectUserInfoPresenterImp.toSelectUserInfo(params);
        }
    }

    private void loginByCode() {
        SharedPreferences loginPreference = getSharedPreferences("code", MODE_PRIVATE);
        int userId = loginPreference.getInt("userId", 0);
        SelectUserInfoPresenterImp selectUserInfoPresenterImp = SelectUserInfoPresenterImp.getInstance();
        selectUserInfoPresenterImp.setSelectUserInfoCallBack(this);
        Map<String, String> params = new TreeMap<>();
        params.put("id", String.valueOf(userId));
        if (userId != 0) {
            selectUserInfoPresenterImp.toSelectUserInfo(params);
        }
    }

    @Override
    protected int getLayOut() {
        return R.layout.activity_pay;
    }

    /**
     * Returns true when content contains at least one digit anywhere. matches() needs the whole
     * string to fit, so the leading and trailing .* allow other characters around the digits; an
     * empty string gives false.
     */
    public boolean HasDigit(String content) {
        boolean flag = false;
        //通过正则表达式来匹配
        Pattern p = Pattern.compile(".*\\d+.*");
        Matcher m = p.matcher(content);
        if (m.matches()) flag = true;
        return flag;
    }


    @Override
    public void getOrderCallBack(ResponseBody responseBody) {
        try {
            // string() consumes the OkHttp body, so it can only be read once here.
            String string = responseBody.string();
            orderInfo = new Gson().fromJson(string, OrderInfo.class);
            OrderInfo.Order order = null;
            List<OrderInfo.Order> list = orderInfo.getList();
            // An empty list skips parsing but still posts the re-render message, with orderBean
            // left as it was; with no order at all it is reported as a failure instead.
            if (list.size() > 0) {
                if ("order".equals(getIntent().getStringExtra("type"))) {
                    for (int i = 0; i < list.size(); i++) {
                        // In "order" mode the entry whose id equals the intent's order_id is
                        // chosen; if several match, the last one wins. If none matches, it is
                        // reported as a failure.
                        if (orderInfo.getList().get(i).getId() == getIntent().getIntExtra("order_id", 0)) {
                            order = orderInfo.getList().get(i);
                        }
                    }
                } else {
                    // Outside "order" mode the first entry is taken, and its status replaces the
                    // one in the locally built orderBean.
                    order = orderInfo.getList().get(0);
                }
                if (order == null) {
                    selectOrderInfoFailure("no order " + getIntent().getIntExtra("order_id", 0));
                    return;
                }
                String desc = order.getDesc();
                String orderString = desc;
                // A locally built orderBean is updated in place and keeps its Base64 images, so
                // the preview stays the local picture after a fetch.
                if (orderBean == null) {
                    orderBean = new OrderBean();
                }

                // Any % not followed by two hex digits is first turned into %25, so URLDecoder
                // reads it as a literal percent sign instead of failing on a bad escape;
                // URLDecoder also turns + into a space.
                orderString = orderString.substring(0, orderString.length()).replaceAll("%(?![0-9a-fA-F]{2})", "%25");
                orderString = URLDecoder.decode(orderString, "UTF-8");
                // The type ends just before the width digits. The code tries cuts ending 2, 3 or 4
                // characters before the first "x" and keeps the longest cut without a digit.
                // Example desc "ABC295x413px25x35mm300DPIblue": the first x is at index 6, the
                // 2-cut "ABC2" has a digit and the 3-cut "ABC" does not, so the type is "ABC".
                String orderType = orderString.substring(0, orderString.indexOf("x") - 2);
                String typeCut3 = orderString.substring(0, orderString.indexOf("x") - 3);
                String typeCut4 = orderString.substring(0, orderString.indexOf("x") - 4);
                boolean cut2HasDigit = HasDigit(orderType);
                boolean cut3HasDigit = HasDigit(typeCut3);
                boolean cut4HasDigit = HasDigit(typeCut4);
                // A 2-cut without digits is kept as it is. If even the 4-cut holds a digit, the
                // type becomes empty and the pixel size below starts at the beginning of the text.
                if (cut2HasDigit) {
                    if (!cut3HasDigit) {
                        orderType = typeCut3;
                    } else if (!cut4HasDigit) {
                        orderType = typeCut4;
                    } else {
                        orderType = "";
                    }
                }
                // createOrder joins the fields with plain concatenation, so a missing type arrives
                // as the text "null" and is shown with the fixed custom-type label instead.
                if (!orderType.equals("null")) {
                    orderBean.setOrder_type(orderType);
                } else {
                    orderBean.setOrder_type("自定义");
                }
                if (orderString.indexOf("x") > 0 && orderString.indexOf("px") > 0) {
                    // The pixel size starts where the type cut ends, keeping every digit of the
                    // width: "295x413px" in the example.
                    String pixelSize = orderString.substring(orderType.length(), orderString.indexOf("px") + 2);
                    if (pixelSize != null) {
                        orderBean.setPixel_size(pixelSize);
                    }
                }
                // The print size is the text between "px" and the first "mm": "25x35" in the
                // example.
                if (orderString.indexOf("px") > 0 && orderString.indexOf("mm") > 0) {
                    String printSize = orderString.substring(orderString.indexOf("px") + 2, orderString.indexOf("mm"));
                    if (printSize != null) {
                        orderBean.setPrint_size(printSize);
                    }
                }
                if (orderString.indexOf("mm") > 0 && orderString.indexOf("DPI") > 0) {
                    // The resolution runs from the last "mm" through the last "DPI", including
                    // that suffix: "300DPI" in the example.
                    String resolution = orderString.substring(orderString.lastIndexOf("mm") + 2, orderString.lastIndexOf("DPI") + 3);
                    if (resolution != null) {
                        orderBean.setResolution(resolution);
                    }
                }
                // is_finish takes the server status, and "1" makes buyMember offer the export
                // label. is_new false sends a later payment straight to PayUtils with this id
                // instead of creating another order.
                orderBean.setImg(order.getPicture());
                orderBean.setFinalImg(order.getPicturesmall());
                orderBean.setIs_finish(order.getStatus());
                orderBean.setIs_new(false);
                orderBean.setId(order.getId());
                // The colour is cut from the raw desc, not the decoded text, and is whatever
                // follows the last "DPI": "blue" in the example. Any other value leaves the
                // background as it was.
                String color = desc.substring(desc.lastIndexOf("DPI") + 3, desc.length());
                switch (color) {
                    case "red":
                        orderBean.setBackground("red");
                        break;
                    case "blue":
                        orderBean.setBackground("blue");
                        break;
                    case "white":
                        orderBean.setBackground("white");
                        break;
                }
            }
            // Reached with an empty list: a bean built in "show" mode is still re-rendered, while
            // a null bean is reported as a failure.
            if (orderBean == null) {
                selectOrderInfoFailure("no order");
                return;
            }
            Message message = new Message();
            message.what = 1;
            mHandler.sendMessage(message);
        } catch (IOException e) {
            e.printStackTrace();
            selectOrderInfoFailure(e.toString());
        }
    }

    @Override
    public void selectOrderInfoFailure(String errorMsg) {
        if (progressBar != null) {
            progressBar.setVisibility(View.INVISIBLE);
        }
        Toast.makeText(PayActivity.this, "更新订单信息失败正在重新加載,也可退出稍后从订单列表进入查看", Toast.LENGTH_LONG).show();
    }


    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.pay:
                if (((TextView) v).getText().toString().equals("导出电子照")) {
                    String leftImgBase64 = orderBean.getLeftImgBase64();
                    String rightImgBase64 = orderBean.getRightImgBase64();
                    Base64.Decoder decoder = Base64.getDecoder();

                    // Both local Base64 images are decoded and saved to the gallery; without them
                    // the remote picture is downloaded instead, and with neither nothing happens.
                    if (leftImgBase64 != null && rightImgBase64 != null) {
                        byte[] finals = decoder.decode(leftImgBase64);
                        byte[] finals2 = decoder.decode(rightImgBase64);
                        Bitmap bitmap1 = BitmapFactory.decodeByteArray(finals, 0, finals.length);
                        Bitmap bitmap2 = BitmapFactory.decodeByteArray(finals2, 0, finals2.length);
                        SavePhotoUtils.saveImageToGallery(this, bitmap1);
                        SavePhotoUtils.saveImageToGallery(this, bitmap2);
                        Toast toast = Toast.makeText(getApplicationContext(), "照片导出成功", Toast.LENGTH_SHORT);
                        toast.setGravity(Gravity.CENTER, 0, 0);
                        toast.show();
                    } else if (orderBean.getImg() != null) {
                        orderBean.getImg();
                        DownloadSaveImg.donwloadImg(this, orderBean.getImg());
                    }
                } else {
                    String userInfo = paySharedPreferences.getString("userInfo", null);
                    String codeInfo = codeSharedPreferences.getString("userInfo", null);
                    String enterInfo = enterSharedPreferences.getString("userInfo", null);
                    if (userInfo != null || enterInfo != null || codeInfo != null) {
                        showPayMethod();
                    } else {
                        startActivity(new Intent(PayActivity.this, LoginActivity.class));
                    }
                }
                break;
            case R.id.back:
                // Leaving a locally built photo first records it as an order under the stored user
                // id, unless creation has already succeeded.
                if (!"order".equals(getIntent().getStringExtra("type"))) {
                    if (!isCreate) {
                        createOrder(userId);
                    }
                }
                ActivityCollector.finishAll();
                startActivity(new Intent(PayActivity.this, MainActivity.class));
                break;
        }
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
        if (!"order".equals(getIntent().getStringExtra("type"))) {
            if (!isCreate) {
                createOrder(userId);
            }
        }
        ActivityCollector.finishAll();
        startActivity(new Intent(PayActivity.this, MainActivity.class));
    }

    private void showPayMethod() {
        // The window is adjusted after show(): its background is removed, padding is zeroed and
        // its width is set to match the parent, so the selector spans the screen at the bottom.
        final AlertDialog dialog = new AlertDialog.Builder(this).create();
        final View alertView = View.inflate(PayActivity.this, R.layout.pay_selector, null);
        dialog.setView(alertView);
        dialog.show();
        Window window = dialog.getWindow();
        window.setBackgroundDrawable(null);
        WindowManager.LayoutParams attributes = window.getAttributes();
        View decorView = window.getDecorView();
        decorView.setPadding(0, 0, 0, 0);
        attributes.width = ViewGroup.LayoutParams.MATCH_PARENT;
        attributes.height = ViewGroup.LayoutParams.WRAP_CONTENT;
        window.setAttributes(attributes);
        window.setGravity(Gravity.BOTTOM);
        ImageView first_select = dialog.findViewById(R.id.first_select);
        ImageView second_select = dialog.findViewById(R.id.second_select);
        RelativeLayout firstRelative = dialog.findViewById(R.id.first_relative);
        RelativeLayout secondRelative = dialog.findViewById(R.id.second_relative);
        ImageView backImg = dialog.findViewById(R.id.back);
        backImg.setOnClickListener(v -> {
            dialog.hide();
            dialog.dismiss();
        });
        // ALI is preselected every time the dialog opens, whatever was chosen last time.
        ali = true;
        weixin = false;
        firstRelative.setOnClickListener(v -> {
            first_select.setBackground(getDrawable(R.mipmap.success));
            second_select.setBackground(getDrawable(R.mipmap.empty));
            ali = true;
            weixin = false;
        });
        secondRelative.setOnClickListener(v -> {
            first_select.setBackground(getDrawable(R.mipmap.empty));
            second_select.setBackground(getDrawable(R.mipmap.success));
            weixin = true;
            ali = false;
        });
        TextView sureView = dialog.findViewById(R.id.sure);
        // Confirming checks again that some store holds user info. A new order is first created on
        // the server, and payment starts in the createOrder callback. An existing order is paid
        // directly with its id. Either way the chosen payment app must be installed, found by
        // package name, or a toast asks the user to get it.
        sureView.setOnClickListener(v -> {
            dialog.hide();
            dialog.dismiss();
            if (paySharedPreferences.getString("userInfo", null) != null
                    || enterSharedPreferences.getString("userInfo", null) != null
                    || codeSharedPreferences.getString("userInfo", null) != null) {
                // getOrderCallBack clears this flag for every fetched order, so orders read from
                // the server are paid by id rather than created again.
                if (orderBean.isIs_new()) {
                    if (ali) {
                        if (CheckAppIsAvilible.isAvilible(PayActivity.this, "com.eg.android.AlipayGphone")) {
                            createOrder(userId);
                        } else {
                            Toast.makeText(PayActivity.this, "请先下载支付宝", 2000).show();
                        }
                    } else if (weixin) {
                        if (CheckAppIsAvilible.isAvilible(PayActivity.this, "com.tencent.mm")) {
                            createOrder(userId);
                        } else {
                            Toast.makeText(PayActivity.this, "请先下载微信", 2000).show();
                        }
                    }
                } else if (orderBean != null) {
                    PayPhotoBean payPhotoBean = null;
                    // Uses the same price rule as the createOrder callback: 3.99 for members and
                    // 4.99 otherwise, both with type "PIC".
                    if (isMember) {
                        payPhotoBean = new PayPhotoBean(3.99, "PIC", "会员支付", "会员支付");
                    } else {
                        payPhotoBean = new PayPhotoBean(4.99, "PIC", "普通支付", "普通支付");
                    }
                    if (ali) {
                        if (CheckAppIsAvilible.isAvilible(PayActivity.this, "com.eg.android.AlipayGphone")) {
                            // isPay is set before handing over to the payment app, so onResume
                            // reads the order's status again when the user returns.
                            isPay = true;
                            progressBar.setVisibility(View.VISIBLE);
                            PayUtils.payPhotoByWXOrALI(PayActivity.this, orderBean.getId(), parentView, payPhotoBean, "ALI");
                        } else {
                            Toast.makeText(PayActivity.this, "请先下载支付宝", 2000).show();
                        }
                    } else if (weixin) {
                        if (CheckAppIsAvilible.isAvilible(PayActivity.this, "com.tencent.mm")) {
                            isPay = true;
                            progressBar.setVisibility(View.VISIBLE);
                            PayUtils.payPhotoByWXOrALI(PayActivity.this, orderBean.getId(), parentView, payPhotoBean, "WX");
                        } else {
                            Toast.makeText(PayActivity.this, "请先下载微信", 2000).show();
                        }
                    }
                }
            }
        });
    }

    private void createOrder(int int_userId) {
        // Sends the new order together with the photo file; the result comes back through
        // createOrder(ResponseBody) or createFailure.
        try {
            CreateOrderPresenterImp createOrderPresenterImp = CreateOrderPresenterImp.getInstance();
            createOrderPresenterImp.setCreateOrderCallBack(this);
            Map<String, Object> params = new TreeMap<>();
            params.put("id", int_userId);
            params.put("type", 1);
            params.put("price", 2);
            // desc joins type, pixel size, print size, resolution and background with no
            // separators, the format getOrderCallBack later cuts apart; a null field becomes the
            // text "null".
            params.put("desc", orderBean.getOrder_type() + orderBean.getPixel_size() + orderBean.getPrint_size() + orderBean.getResolution() + orderBean.getBackground());
            params.put("color", orderBean.getBackground());
            // The file is built from the left image even though it is named right.jpg. Any failure
            // here is caught below, no request is sent and it is reported as createFailure.
            File rightImgFile = ImageUtil.base64ToFile(orderBean.getLeftImgBase64(), "right.jpg", "/storage/emulated/0/Pictures/");
            Log.d(TAG, "createOrder: " + rightImgFile.getAbsolutePath());
            createOrderPresenterImp.toCreateOrder(params, rightImgFile.getAbsolutePath());
            progressBar.setVisibility(View.VISIBLE);
        } catch (Exception e) {
            e.printStackTrace();
            createFailure(e.toString());
        }
    }

    private void selectNewOrder() {
        // Fetches the orders of the first stored non-zero user id; with none stored, no request is
        // sent and the callback never runs.
        GetOrderPresenterImp getOrderPresenterImp = GetOrderPresenterImp.getInstance();
        getOrderPresenterImp.setGetOrderCallBack(this);
        Map<String, String> paramsOut = new TreeMap<>();
        if (paySharedPreferences.getInt("userId", 0) != 0) {
            paramsOut.put("id", String.valueOf(paySharedPreferences.getInt("userId", 0)));
        } else if (codeSharedPreferences.getInt("userId", 0) != 0) {
            paramsOut.put("id", String.valueOf(codeSharedPreferences.getInt("userId", 0)));
        } else if (enterSharedPreferences.getInt("userId", 0) != 0) {
            paramsOut.put("id", String.valueOf(enterSharedPreferences.getInt("userId", 0)));
        }
        if (paySharedPreferences.getInt("userId", 0) != 0 || codeSharedPreferences.getInt("userId", 0) != 0 || enterSharedPreferences.getInt("userId", 0) != 0) {
            getOrderPresenterImp.toGetOrderPresenter(paramsOut);
        }
    }

    @Override
    public void onCheckThirdlyRegisterSuccess(ResponseBody responseBody) {

    }

    @Override
    public void onCheckError() {

    }

    @Override
    public void onThirdlyRegisterSuccess(ResponseBody responseBody) {

    }

    @Override
    public void onThirdlyRegisterError() {

    }

    @Override
    public void onLoginSuccess(ResponseBody responseBody) {
        try {
            String string = responseBody.string();
            JSONObject jsonObject = new JSONObject(string);
            String result = jsonObject.getString("data");
            JSONObject resultJsonObject = new JSONObject(result);
            String expire_time = resultJsonObject.getString("vipexpiretime");
            if (!expire_time.equals("")) {
                payView.setText("支付￥3.99保存电子照（无水印）");
            } else {
                payView.setText("支付￥4.99保存电子照（无水印）");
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
    public void createOrder(ResponseBody responseBody) {
        try {
            String string = responseBody.string();
            Log.d(TAG, "createOrder: " + string);
            JSONObject jsonObject = new JSONObject(string);
            String msg = jsonObject.getString("msg");
            if ("OK".equals(msg) && "200".equals(jsonObject.getString("ret"))) {
                isCreate = true;
                String result = jsonObject.getString("data");
                JSONObject jsonObject1 = new JSONObject(result);
                // order_id arrives as text inside data and is converted here. A non-numeric value
                // throws, the catch below swallows it, and no payment starts.
                int order_id = Integer.valueOf(jsonObject1.getString("order_id"));
                PayPhotoBean payPhotoBean = null;
                if (isMember) {
                    payPhotoBean = new PayPhotoBean(3.99, "PIC", "会员支付", "会员支付");
                } else {
                    payPhotoBean = new PayPhotoBean(4.99, "PIC", "普通支付", "普通支付");
                }
                if (orderBean != null) {
                    if (ali) {
                        isPay = true;
                        // Ids 0, 1 and 2 never start a payment, but isPay is already set, so
                        // onResume still fetches the orders again.
                        if (order_id != 0 && order_id != 1 && order_id != 2) {
                            PayUtils.payPhotoByWXOrALI(PayActivity.this, order_id, parentView, payPhotoBean, "ALI");
                        }
                    } else if (weixin) {
                        isPay = true;
                        progressBar.setVisibility(View.VISIBLE);
                        if (order_id != 0 && order_id != 1 && order_id != 2) {
                            PayUtils.payPhotoByWXOrALI(PayActivity.this, order_id, parentView, payPhotoBean, "WX");
                        }
                    }
                }
            } else {
                if (progressBar != null) {
                    progressBar.setVisibility(View.INVISIBLE);
                }
                isCreate = false;
                isPay = false;
                Toast.makeText(PayActivity.this, "创建订单失败", Toast.LENGTH_LONG).show();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void createFailure(String errorMsg) {
        Log.d(TAG, "createFailure: ==================");
        if (progressBar != null) {
            progressBar.setVisibility(View.INVISIBLE);
        }
        isPay = false;
        isCreate = false;
        Toast.makeText(PayActivity.this, "创建订单失败", Toast.LENGTH_LONG).show();
    }

    @Override
    public void onLoading() {

    }

    @Override
    public void onError() {

    }

    @Override
    public void uploadSmallCallBack(ResponseBody responseBody) {
        try {
            String string = responseBody == null ? null : responseBody.string();
            Log.d(TAG, "uploadSmallCallBack: " + string);
        } catch (IOException e) {
            e.printStackTrace();
        }
        // The member view is hidden even when the upload failed or its body cannot be read.
        memberView.setVisibility(View.INVISIBLE);
    }

    @Override
    public void onCodeLoginSuccess(ResponseBody responseBody) {
        try {
            String string = responseBody.string();
            JSONObject jsonObject = new JSONObject(string);
            String result = jsonObject.getString("data");
            JSONObject resultJsonObject = new JSONObject(result);
            String expire_time = resultJsonObject.getString("vipexpiretime");
            if (!expire_time.equals("")) {
                payView.setText("支付￥3.99保存电子照（无水印）");
            } else {
                payView.setText("支付￥4.99保存电子照（无水印）");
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
    public void onThirdlyLoginSuccess(ResponseBody responseBody) {
        try {
            String string = responseBody.string();
            JSONObject jsonObject = new JSONObject(string);
            String result = jsonObject.getString("data");
            JSONObject resultJsonObject = new JSONObject(result);
            String expire_time = resultJsonObject.getString("vipexpiretime");
            if (!expire_time.equals("")) {
                payView.setText("支付￥3.99保存电子照（无水印）");
            } else {
                payView.setText("支付￥4.99保存电子照（无水印）");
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
    public void selectUserInfoCallBack(ResponseBody responseBody) {
        try {
            String string = responseBody.string();
            JSONObject jsonObject = new JSONObject(string);
            String result = jsonObject.getString("data");
            JSONObject resultJsonObject = new JSONObject(result);
            String expire_time = resultJsonObject.getString("vipexpiretime");
            if (!expire_time.equals("")) {
                payView.setText("支付￥3.99保存电子照（无水印）");
            } else {
                payView.setText("支付￥4.99保存电子照（无水印）");
            }
        } catch (IOException e) {
            e.printStackTrace();
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }
}
