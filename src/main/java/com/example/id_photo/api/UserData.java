/*
 * Singleton that turns app actions into signed, asynchronous requests to the backend. Most public
 * methods follow the same steps: draw a SecureRandom nonce and a millisecond timestamp, then
 * concatenate a fixed salt, the timestamp, the nonce, the service name and SortMapUtil's rendering
 * of the parameters. That string is hashed with MD5Util.crypt, ApiMapUtil builds the query map
 * from the same service, timestamp, nonce and digest plus the parameters, and the map is enqueued
 * on the matching Api method. Responses arrive on the caller's Retrofit Callback. doWxAccredit and
 * requestToUse send their parameters unsigned on other Retrofit instances.
 */
package com.example.id_photo.api;

import android.util.Log;

import com.example.id_photo.bean.RegisterBean;
import com.example.id_photo.bean.WeiXinBean;
import com.example.id_photo.utils.ApiMapUtil;
import com.example.id_photo.utils.MD5Util;
import com.example.id_photo.utils.RetrofitManager;
import com.example.id_photo.utils.SortMapUtil;

import java.io.File;
import java.security.SecureRandom;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.TreeMap;

import okhttp3.MediaType;
import okhttp3.MultipartBody;
import okhttp3.RequestBody;
import okhttp3.ResponseBody;

import retrofit2.Callback;

public class UserData {

    private static final String TAG = "UserData";
    /**
     * One generator shared by all nonces. nextInt covers the full int range, so a nonce such as
     * -1734 puts its minus sign into the signed string.
     */
    private static final SecureRandom NONCE_RANDOM = new SecureRandom();
    /**
     * Set lazily by getInstance and kept in this static field from then on.
     */
    private static UserData sInstance;

    /**
     * The three proxies are built in field initializers, so RetrofitManager must be able to hand
     * out its Retrofit instances by the time getInstance first runs. mApi serves every signed
     * call.
     */
    private Api mApi = RetrofitManager.getInstance().getmRetrofit().create(Api.class);

    /**
     * Separate Retrofit instance, used only by doWxAccredit.
     */
    private Api weixinApi = RetrofitManager.getInstance().getWeixinRetroift().create(Api.class);

    /**
     * Used only by requestToUse.
     */
    private RequestAPI requestApi = RetrofitManager.getInstance().getRequestRetroift().create(RequestAPI.class);

    /**
     * The first call creates the instance on the calling thread, and every later call returns that
     * same object.
     */
    public static UserData getInstance() {
        if (sInstance == null) {
            sInstance = new UserData();
        }
        return sInstance;
    }

    /**
     * Private, so getInstance is the only way to obtain an instance.
     */
    private UserData() {
    }


    /**
     * Signs and sends bodyMap under the same service name that doLogout uses. Here the digest
     * covers the sorted map rather than a raw token.
     */
    public void doDelete(Map<String, String> bodyMap, Callback<ResponseBody> callback){
        // Timestamp and nonce are drawn fresh on each call, so two identical requests carry
        // different digests.
        int nonce =NONCE_RANDOM.nextInt();
        long timeStamp  = System.currentTimeMillis();
        String service = "passport.deleteUserCharge";
        String md5;
        StringBuffer stringSB = new StringBuffer();
        // The digest input is salt, timestamp, nonce, service and sorted params in exactly this
        // order with no separators. For timestamp 1000 and nonce 42, the part after the salt
        // starts 100042passport.deleteUserCharge.
        stringSB.append("YOUR_API_SALT");
        stringSB.append(timeStamp);
        stringSB.append(nonce);
        stringSB.append(service);
        stringSB.append(SortMapUtil.sortMapByValue(bodyMap));
        md5 = MD5Util.crypt(stringSB.toString());
        // The map gets the same timestamp, nonce and digest that were just hashed, so the values
        // sent match the digest.
        Map<String, Object> map = ApiMapUtil.setMapValues("passport.deleteUserCharge",timeStamp,nonce,md5,bodyMap);
        Log.i("test", "" + mApi);
        mApi.toDelete(map).enqueue(callback);
    }

    //获取用户信息
    public void doSelectById(Map<String, String> bodyMap, Callback<ResponseBody> callback) {
        // Same signing steps as doDelete, with service passport.userInfo; bodyMap is both signed
        // and sent.
        int nonce =NONCE_RANDOM.nextInt();
        long timeStamp  = System.currentTimeMillis();
        String service = "passport.userInfo";
        String md5;
        StringBuffer stringSB = new StringBuffer();
        stringSB.append("YOUR_API_SALT");
        stringSB.append(timeStamp);
        stringSB.append(nonce);
        stringSB.append(service);
        stringSB.append(SortMapUtil.sortMapByValue(bodyMap));
        md5 = MD5Util.crypt(stringSB.toString());
        Map<String, Object> map = ApiMapUtil.setMapValues("passport.userInfo",timeStamp,nonce,md5,bodyMap);
        Log.i("test", "" + mApi);
        mApi.toSelectById(map).enqueue(callback);

    }

    //获取订单列表
    public void doGetPicOrder(Map params, Callback<ResponseBody> callback) {
        // params is a raw Map, and only its Integer and String values take part in the signature.
        int nonce =NONCE_RANDOM.nextInt();
        long timeStamp  = System.currentTimeMillis();
        String service = "passport.getPicOrder";
        String md5;
        StringBuffer stringSB = new StringBuffer();
        // TreeMap keeps the signing copy ordered by key.
        Map<String, String> map = new TreeMap<>();

        Set<Map.Entry<String, Object>> set = params.entrySet();

        // Integers become their decimal strings, and values of any other type are left out of the
        // signing copy. For example, {page=1, token=ab, flag=true} is signed as page=1 and
        // token=ab only, but all three entries are sent.
        for (Map.Entry<String, Object> entry : set) {
            if (entry.getValue() instanceof Integer) {
                Integer value = (Integer) entry.getValue();
                map.put(entry.getKey(), String.valueOf(value));
            } else if (entry.getValue() instanceof String) {
                map.put(entry.getKey(), (String) entry.getValue());
            }
        }

        stringSB.append("YOUR_API_SALT");
        stringSB.append(timeStamp);
        stringSB.append(nonce);
        stringSB.append(service);
        stringSB.append(SortMapUtil.sortMapByValue(map));
        md5 = MD5Util.crypt(stringSB.toString());


        // Built from the original params, not from the string copy used for signing.
        Map<String, Object> bodyMap = ApiMapUtil.setMapValues("passport.getPicOrder",timeStamp,nonce,md5,params);
        mApi.toGetPicOrder(bodyMap).enqueue(callback);
    }


    //上传照片到服务器
    public void doUploadPicture(Map params, String filePath, Callback<ResponseBody> callback) {
        // Converts and signs params exactly like doGetPicOrder, under passport.uploadSmallPicture.
        int nonce =NONCE_RANDOM.nextInt();
        long timeStamp  = System.currentTimeMillis();
        String service = "passport.uploadSmallPicture";
        String md5;
        StringBuffer stringSB = new StringBuffer();
        Map<String, String> map = new TreeMap<>();

        Set<Map.Entry<String, Object>> set = params.entrySet();
        for (Map.Entry<String, Object> entry : set) {
            if (entry.getValue() instanceof Integer) {
                Integer value = (Integer) entry.getValue();
                map.put(entry.getKey(), String.valueOf(value));
            }else if (entry.getValue() instanceof String) {
                map.put(entry.getKey(), (String) entry.getValue());
            }
        }


        stringSB.append("YOUR_API_SALT");
        stringSB.append(timeStamp);
        stringSB.append(nonce);
        stringSB.append(service);
        stringSB.append(SortMapUtil.sortMapByValue(map));
        md5 = MD5Util.crypt(stringSB.toString());

        Map<String, Object> bodyMap = ApiMapUtil.setMapValues("passport.uploadSmallPicture",timeStamp,nonce,md5,params);
        // The image goes in a multipart part named file. The digest covers only the parameters,
        // not the file contents.
        MultipartBody.Part part = getPart("file", filePath);
        mApi.toUploadPicture(part, bodyMap).enqueue(callback);

    }

    //图片下单
    public void doAddOrder(Map params,String filePath, Callback<ResponseBody> callback) {
        // Same conversion and signing under passport.uploadOrder, but the single file part is
        // wrapped in a list for toCreateOrder.
        int nonce =NONCE_RANDOM.nextInt();
        long timeStamp  = System.currentTimeMillis();
        String service = "passport.uploadOrder";
        String md5;
        StringBuffer stringSB = new StringBuffer();
        Map<String, String> map = new TreeMap<>();

        Set<Map.Entry<String, Object>> set = params.entrySet();
        for (Map.Entry<String, Object> entry : set) {
            if (entry.getValue() instanceof Integer) {
                Integer value = (Integer) entry.getValue();
                map.put(entry.getKey(), String.valueOf(value));
            }else if (entry.getValue() instanceof String) {
                map.put(entry.getKey(), (String) entry.getValue());
            }
        }


        stringSB.append("YOUR_API_SALT");
        stringSB.append(timeStamp);
        stringSB.append(nonce);
        stringSB.append(service);
        stringSB.append(SortMapUtil.sortMapByValue(map));
        md5 = MD5Util.crypt(stringSB.toString());

        Map<String, Object> bodyMap = ApiMapUtil.setMapValues("passport.uploadOrder",timeStamp,nonce,md5,params);

        List<MultipartBody.Part> parts = new ArrayList<>();
        MultipartBody.Part part =getPart("file", filePath);
        parts.add(part);
        mApi.toCreateOrder(parts, bodyMap).enqueue(callback);

    }

    /**
     * Builds a form-data part whose filename is the last segment of the path and whose media type
     * is always image/jpg, whatever the file holds.
     */
    private MultipartBody.Part getPart(String name, String filePath) {
        File file = new File(filePath);
        Log.d(TAG, "getPart: " + file.getAbsolutePath());
        // The body reads the file only when the request is written. A missing or unreadable path
        // therefore shows up through the callback's failure path, not here.
        RequestBody requestBody = RequestBody.create(MediaType.parse("image/jpg"), file);
        return MultipartBody.Part.createFormData(name, file.getName(), requestBody);
    }


    /**
     * Builds its own parameter map from a fixed package value and the mobile number, so the caller
     * passes just the number. This one map is both signed and sent.
     */
    public void doCode(String mobile, Callback<RegisterBean> callback) {
        int nonce =NONCE_RANDOM.nextInt();
        long timeStamp  = System.currentTimeMillis();
        String service = "passport.regcode";
        String md5;
        StringBuffer stringSB = new StringBuffer();
        Map<String, String> map = new TreeMap<>();
        map.put("package","com.valrobex.zhengjianzhao");
        map.put("mobile",mobile);
        stringSB.append("YOUR_API_SALT");
        stringSB.append(timeStamp);
        stringSB.append(nonce);
        stringSB.append(service);
        stringSB.append(SortMapUtil.sortMapByValue(map));
        md5 = MD5Util.crypt(stringSB.toString());
        Map<String, Object> bodyMap = ApiMapUtil.setMapValues("passport.regcode",timeStamp,nonce,md5,map);

        Log.i("test", "" + mApi);
        mApi.getVerCode(bodyMap).enqueue(callback);
    }

    /**
     * Signed under passport.registerByMobile, with the response parsed as RegisterBean.
     */
    public void doRegister(Map<String, String> map, Callback<RegisterBean> callback) {
        int nonce =NONCE_RANDOM.nextInt();
        long timeStamp  = System.currentTimeMillis();
        String service = "passport.registerByMobile";
        String md5;
        StringBuffer stringSB = new StringBuffer();
        stringSB.append("YOUR_API_SALT");
        stringSB.append(timeStamp);
        stringSB.append(nonce);
        stringSB.append(service);
        stringSB.append(SortMapUtil.sortMapByValue(map));
        md5 = MD5Util.crypt(stringSB.toString());

        Map<String, Object> bodyMap = ApiMapUtil.setMapValues("passport.registerByMobile",timeStamp,nonce,md5,map);
        Log.i("test", "" + mApi);
        mApi.toRegister(bodyMap).enqueue(callback);
    }

    /**
     * Same steps as doRegister but under passport.loginMobile. Rendering the params first does not
     * change the digest input, which is assembled in the same order.
     */
    public void doLogin(Map<String, String> map, Callback<ResponseBody> callback) {
        String sortStr = SortMapUtil.sortMapByValue(map);
        long timeStamp = System.currentTimeMillis();
        int nonce = NONCE_RANDOM.nextInt();
        String service = "passport.loginMobile";
        String md5;
        StringBuffer sb = new StringBuffer();
        sb.append("YOUR_API_SALT");
        sb.append(timeStamp);
        sb.append(nonce);
        sb.append(service);
        sb.append(sortStr);
        md5 = MD5Util.crypt(sb.toString());
        Map<String, Object> bodyMap = ApiMapUtil.setMapValues("passport.loginMobile",timeStamp,nonce,md5,map);
        mApi.toLogin(bodyMap).enqueue(callback);
    }



    /**
     * Uses the same service as doRegister, but a different Api method, and hands back a raw
     * ResponseBody instead of RegisterBean.
     */
    public void toRegisterOneEnterLogin(Map<String, String> map, Callback<ResponseBody> callback) {
         String sortStr = SortMapUtil.sortMapByValue(map);
         long timeStamp = System.currentTimeMillis();
         int nonce = NONCE_RANDOM.nextInt();
        String service = "passport.registerByMobile";
        String md5;
        StringBuffer sb = new StringBuffer();
        sb.append("YOUR_API_SALT");
        sb.append(timeStamp);
        sb.append(nonce);
        sb.append(service);
        sb.append(sortStr);
        md5 = MD5Util.crypt(sb.toString());
        Map<String, Object> bodyMap = ApiMapUtil.setMapValues("passport.registerByMobile",timeStamp,nonce,md5,map);
        mApi.toRegisterOneEnterLogin(bodyMap).enqueue(callback);
    }


    /**
     * Signed under passport.loginCode; map is both hashed and sent.
     */
    public void doCodeLogin(Map<String, String> map, Callback<ResponseBody> callback) {
        String sortStr = SortMapUtil.sortMapByValue(map);
        long timeStamp = System.currentTimeMillis();
        int nonce = NONCE_RANDOM.nextInt();
        String service = "passport.loginCode";
        String md5;
        StringBuffer sb = new StringBuffer();
        sb.append("YOUR_API_SALT");
        sb.append(timeStamp);
        sb.append(nonce);
        sb.append(service);
        sb.append(sortStr);
        md5 = MD5Util.crypt(sb.toString());
        Map<String, Object> bodyMap = ApiMapUtil.setMapValues("passport.loginCode",timeStamp,nonce,md5,map);
        mApi.toCodeLogin(bodyMap).enqueue(callback);
    }

    /**
     * Signed under passport.getMobile, with the caller's params both hashed and sent.
     */
    public void getPhoneNum(Map<String, String> params, Callback<ResponseBody> callback) {
        String sortStr = SortMapUtil.sortMapByValue(params);
        long timeStamp = System.currentTimeMillis();
        int nonce = NONCE_RANDOM.nextInt();
        String service = "passport.getMobile";
        String md5;
        StringBuffer sb = new StringBuffer();
        sb.append("YOUR_API_SALT");
        sb.append(timeStamp);
        sb.append(nonce);
        sb.append(service);
        sb.append(sortStr);
        md5 = MD5Util.crypt(sb.toString());
        Map<String, Object> bodyMap = ApiMapUtil.setMapValues("passport.getMobile",timeStamp,nonce,md5,params);
        mApi.toPhoneNum(bodyMap).enqueue(callback);

    }

    /**
     * Signed under passport.checkThird and sent through checkRegister.
     */
    public void doCheckRegister(Map<String, String> params, Callback<ResponseBody> callback){
        String sortStr = SortMapUtil.sortMapByValue(params);
        long timeStamp = System.currentTimeMillis();
        int nonce = NONCE_RANDOM.nextInt();
        String service = "passport.checkThird";
        String md5;
        StringBuffer sb = new StringBuffer();
        sb.append("YOUR_API_SALT");
        sb.append(timeStamp);
        sb.append(nonce);
        sb.append(service);
        sb.append(sortStr);
        md5 = MD5Util.crypt(sb.toString());
        Map<String, Object> bodyMap = ApiMapUtil.setMapValues("passport.checkThird",timeStamp,nonce,md5,params);
        mApi.checkRegister(bodyMap).enqueue(callback);
    }

    /**
     * Signed under passport.loginThird; the same steps appear below in getThirdlyInfo, with the
     * service passed in.
     */
    public void doThirdlyLogin(Map<String, String> params, Callback<ResponseBody> callback) {
        String sortStr = SortMapUtil.sortMapByValue(params);
        long timeStamp = System.currentTimeMillis();
        int nonce = NONCE_RANDOM.nextInt();
        String service = "passport.loginThird";
        String md5;
        StringBuffer sb = new StringBuffer();
        sb.append("YOUR_API_SALT");
        sb.append(timeStamp);
        sb.append(nonce);
        sb.append(service);
        sb.append(sortStr);
        md5 = MD5Util.crypt(sb.toString());
        Map<String, Object> bodyMap = ApiMapUtil.setMapValues("passport.loginThird",timeStamp,nonce,md5,params);
        mApi.toThirdlyLogin(bodyMap).enqueue(callback);
    }

    /**
     * Leaves the signing to getThirdlyInfo and sends the resulting map through toThirdlyRegister.
     */
    public void doThirdlyRegister(Map<String, String> params, Callback<ResponseBody> callback) {
        Map<String, Object> info = getThirdlyInfo(params, "passport.registerByThird");
        mApi.toThirdlyRegister(info).enqueue(callback);
    }

    /**
     * Generic form of the signing steps. The service argument is both hashed and passed to
     * ApiMapUtil, so the two always agree.
     */
    private Map<String,Object> getThirdlyInfo(Map<String,String> params,String service){
        String sortStr = SortMapUtil.sortMapByValue(params);
        long timeStamp = System.currentTimeMillis();
        int nonce = NONCE_RANDOM.nextInt();
        String md5;
        StringBuffer sb = new StringBuffer();
        sb.append("YOUR_API_SALT");
        sb.append(timeStamp);
        sb.append(nonce);
        sb.append(service);
        sb.append(sortStr);
        md5 = MD5Util.crypt(sb.toString());
        Map<String, Object> bodyMap = ApiMapUtil.setMapValues(service,timeStamp,nonce,md5,params);
        return bodyMap;
    }

    /**
     * No salt, nonce or digest: params go as the query string to access_token on the separate
     * Retrofit instance.
     */
    public void doWxAccredit(Map<String, String> params, Callback<WeiXinBean> callback) {
        weixinApi.toWxAccredit(params).enqueue(callback);
    }

    public void doAliPay(Map<String, String> params, Callback<ResponseBody> callback) {

    }


    /**
     * Signed under passport.setPassByFind, with the response parsed as RegisterBean.
     */
    public void doFindPwd(Map<String, String> params, Callback<RegisterBean> callback) {
        String sortStr = SortMapUtil.sortMapByValue(params);
        long timeStamp = System.currentTimeMillis();
        int nonce = NONCE_RANDOM.nextInt();
        String service = "passport.setPassByFind";
        String md5;
        StringBuffer sb = new StringBuffer();
        sb.append("YOUR_API_SALT");
        sb.append(timeStamp);
        sb.append(nonce);
        sb.append(service);
        sb.append(sortStr);
        md5 = MD5Util.crypt(sb.toString());
        Map<String, Object> bodyMap = ApiMapUtil.setMapValues("passport.setPassByFind",timeStamp,nonce,md5,params);
        mApi.toFindPwd(bodyMap).enqueue(callback);

    }

    /**
     * Signs the raw token string in place of a sorted map, and builds the map with setStringValues
     * instead of setMapValues. StringBuffer would append a null token as the four letters null.
     */
    public void doLogout(String token, Callback<ResponseBody> callback) {
        long timeStamp = System.currentTimeMillis();
        int nonce = NONCE_RANDOM.nextInt();
        String service = "passport.deleteUserCharge";
        String md5;
        StringBuffer sb = new StringBuffer();
        sb.append("YOUR_API_SALT");
        sb.append(timeStamp);
        sb.append(nonce);
        sb.append(service);
        sb.append(token);
        md5 = MD5Util.crypt(sb.toString());
        Map<String, Object> bodyMap = ApiMapUtil.setStringValues("passport.deleteUserCharge",timeStamp,nonce,md5,token);
        mApi.toLogout(bodyMap).enqueue(callback);
    }

    /**
     * Unsigned pass-through of params to RequestAPI.
     */
    public void requestToUse(Map<String, String> params, Callback<ResponseBody> callback) {
        requestApi.toRequestOpen(params).enqueue(callback);
    }
}
