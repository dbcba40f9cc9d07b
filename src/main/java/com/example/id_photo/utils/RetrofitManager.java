package com.example.id_photo.utils;

import android.os.Handler;
import android.os.Looper;

import com.example.id_photo.BuildConfig;

import retrofit2.Retrofit;
import retrofit2.converter.gson.GsonConverterFactory;

/**
 * The three Retrofit clients of UserData, all on BuildConfig.SERVER_URL: the backend (/api.php),
 * WeChat's OAuth (sns/oauth2/) and the request service (ytkapplicaton/).
 */
public class RetrofitManager {

    private static final Handler MAIN = new Handler(Looper.getMainLooper());

    private static RetrofitManager sInstance;

    private final Retrofit mRetrofit = build(BuildConfig.SERVER_URL + "/");
    private final Retrofit weixinRetrofit = build(BuildConfig.SERVER_URL + "/sns/oauth2/");
    private final Retrofit requestRetrofit = build(BuildConfig.SERVER_URL + "/ytkapplicaton/");

    public static synchronized RetrofitManager getInstance() {
        if (sInstance == null) {
            sInstance = new RetrofitManager();
        }
        return sInstance;
    }

    private RetrofitManager() {
    }

    /**
     * Answers are handed to the callbacks on the main thread, as Retrofit does on a device (on a
     * JVM host it would otherwise call them on OkHttp's threads).
     */
    private static Retrofit build(String baseUrl) {
        return new Retrofit.Builder()
                .baseUrl(baseUrl)
                .addConverterFactory(GsonConverterFactory.create())
                .callbackExecutor(MAIN::post)
                .build();
    }

    public Retrofit getmRetrofit() {
        return mRetrofit;
    }

    public Retrofit getWeixinRetroift() {
        return weixinRetrofit;
    }

    public Retrofit getRequestRetroift() {
        return requestRetrofit;
    }
}
