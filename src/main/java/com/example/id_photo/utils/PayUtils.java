// Stand-in for the payment SDKs (Alipay, WeChat Pay), which can't be had here: it always answers unpaid
// unless test code sets its field paid to true.
package com.example.id_photo.utils;

import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.Toast;

import com.example.id_photo.R;
import com.example.id_photo.api.Api;
import com.example.id_photo.bean.PayBean;
import com.example.id_photo.bean.PayPhotoBean;

import java.security.SecureRandom;
import java.util.Map;
import java.util.TreeMap;

import okhttp3.ResponseBody;

import org.json.JSONObject;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * Billing stand-in: Alipay and WeChat Pay can't be had here, so this class stands in for them.
 * It asks the backend to create the payment (passport.createPay, signed like UserData's calls,
 * sent through Api.toAliPay for "ALI" and Api.toWeiXinPay for "WX"), then answers the way the
 * payment app would: unpaid. The user is told that the payment did not go through and the order
 * or VIP stays as it was. Only test code may switch the answer to paid (the field paid); then the
 * backend is told that the money arrived (passport.payNotify), as the payment provider would tell it.
 * Either way the caller's waiting spinner (R.id.wait) is hidden; the callers show the result by
 * querying again in onResume (PayActivity re-fetches the order, MemberActivity the user info).
 */
public class PayUtils {

    private static final SecureRandom NONCE_RANDOM = new SecureRandom();

    private static final Api API = RetrofitManager.getInstance().getmRetrofit().create(Api.class);

    private static boolean paid = false;

    /**
     * Pays for a VIP plan of the signed-in user (payType "ALI" or "WX").
     */
    public static void payByWXOrALI(Activity activity, LinearLayout parent, PayBean pay, String payType) {
        Map<String, String> params = new TreeMap<>();
        params.put("id", String.valueOf(getUserId(activity)));
        params.put("type", pay.getProductId());
        params.put("price", String.valueOf(pay.getPrice()));
        params.put("subject", pay.getSubject());
        params.put("body", pay.getBody());
        params.put("pay_type", payType);
        pay(activity, params, payType);
    }

    /**
     * Pays for a photo order (payType "ALI" or "WX").
     */
    public static void payPhotoByWXOrALI(Activity activity, int orderId, LinearLayout parent, PayPhotoBean pay, String payType) {
        Map<String, String> params = new TreeMap<>();
        params.put("order_id", String.valueOf(orderId));
        params.put("type", pay.getType());
        params.put("price", String.valueOf(pay.getPrice()));
        params.put("subject", pay.getSubject());
        params.put("body", pay.getBody());
        params.put("pay_type", payType);
        pay(activity, params, payType);
    }

    private static void pay(Activity activity, Map<String, String> params, String payType) {
        call("passport.createPay", params, payType, new Callback<ResponseBody>() {
            @Override
            public void onResponse(Call<ResponseBody> call, Response<ResponseBody> response) {
                String payId = data(response, "pay_id");
                if (payId == null || !paid) {
                    done(activity, "支付未完成，订单未支付");
                    return;
                }
                Map<String, String> notify = new TreeMap<>();
                notify.put("pay_id", payId);
                call("passport.payNotify", notify, payType, new Callback<ResponseBody>() {
                    @Override
                    public void onResponse(Call<ResponseBody> call, Response<ResponseBody> response) {
                        done(activity, data(response, "pay_id") != null ? "支付成功" : "支付未完成，订单未支付");
                    }

                    @Override
                    public void onFailure(Call<ResponseBody> call, Throwable t) {
                        done(activity, "支付未完成，订单未支付");
                    }
                });
            }

            @Override
            public void onFailure(Call<ResponseBody> call, Throwable t) {
                done(activity, "支付未完成，订单未支付");
            }
        });
    }

    private static void call(String service, Map<String, String> params, String payType, Callback<ResponseBody> callback) {
        long timeStamp = System.currentTimeMillis();
        int nonce = NONCE_RANDOM.nextInt();
        String md5 = MD5Util.crypt("YOUR_API_SALT" + timeStamp + nonce + service + SortMapUtil.sortMapByValue(params));
        Map<String, Object> map = ApiMapUtil.setMapValues(service, timeStamp, nonce, md5, params);
        if ("WX".equals(payType)) {
            API.toWeiXinPay(map).enqueue(callback);
        } else {
            API.toAliPay(map).enqueue(callback);
        }
    }

    /**
     * The value of key inside "data" of a ret 200 reply, or null.
     */
    private static String data(Response<ResponseBody> response, String key) {
        try {
            JSONObject jsonObject = new JSONObject(response.body().string());
            if (jsonObject.getInt("ret") != 200) {
                return null;
            }
            return new JSONObject(jsonObject.getString("data")).getString(key);
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }
    }

    /** Called from the Retrofit callbacks, which RetrofitManager hands to the main thread. */
    private static void done(Activity activity, String msg) {
        View wait = activity.findViewById(R.id.wait);
        if (wait != null) {
            wait.setVisibility(View.INVISIBLE);
        }
        Toast.makeText(activity, msg, Toast.LENGTH_SHORT).show();
    }

    /**
     * The signed-in user's id, from the first store with a non-zero id: "login", "code", "enter".
     */
    private static int getUserId(Context context) {
        for (String name : new String[]{"login", "code", "enter"}) {
            SharedPreferences sharedPreferences = context.getSharedPreferences(name, Context.MODE_PRIVATE);
            if (sharedPreferences.getInt("userId", 0) != 0) {
                return sharedPreferences.getInt("userId", 0);
            }
        }
        return 0;
    }
}
