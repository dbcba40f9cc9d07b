/*
 * Runs password login and a deletion request through the shared UserData client from a lazily
 * created singleton. Listeners are kept in two places. Every callback registered with
 * registerCallback gets onLoading when toLogin starts, while results go only to the single
 * callback set with setiLoginCallback. A screen that wants both must register itself and also call
 * the setter, and the setter must run before any reply arrives.
 */
package com.example.id_photo.present.impl;

import android.util.Log;

import com.example.id_photo.api.UserData;
import com.example.id_photo.present.ILoginCallback;
import com.example.id_photo.present.ILoginPresent;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import okhttp3.ResponseBody;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * 登陆界面具体功能的实现
 * 要执行的操作如下：
 * 登陆
 * 加载界面状态的切换
 * 通知加载界面状态
 */

public class LoginPresentImp implements ILoginPresent {

    private static LoginPresentImp sInstance = null;

    private static final String TAG = "LoginPresentImp";

    /**
     * Loading listeners. registerCallback skips any already present by equals, so each listener is
     * notified once per request.
     */
    private List<ILoginCallback> mCallbacks = new ArrayList<>();

    /**
     * Result listener for both toLogin and deletePwd; a later set replaces the earlier one.
     */
    private ILoginCallback iLoginCallback;

    private final UserData mUserData = UserData.getInstance();

    public void setiLoginCallback(ILoginCallback iLoginCallback) {
        this.iLoginCallback = iLoginCallback;
    }

    /*
     *@description 设计模式-单例模式
     *@param null
     *@return
     */
    public static LoginPresentImp getInstance() {
        if (sInstance == null) {
            sInstance = new LoginPresentImp();
        }
        return sInstance;
    }

    private LoginPresentImp() {
    }

    @Override
    public void toLogin(Map<String, String> data) {
        // Loading is signalled before the request is handed to UserData, so listeners see
        // onLoading ahead of any result.
        handlerLoading();
        mUserData.doLogin(data, new Callback<ResponseBody>() {
            @Override
            public void onResponse(Call<ResponseBody> call, Response<ResponseBody> response) {
                if (response.code() == 200) {
                    ResponseBody result = response.body();
                    iLoginCallback.onLoginSuccess(result);
                } else {
                    iLoginCallback.onLoginError();
                }
            }

            @Override
            public void onFailure(Call<ResponseBody> call, Throwable t) {
                // Network failures and non-200 responses call onLoginError.
                iLoginCallback.onLoginError();
                Log.i("test", "-------------");
            }
        });
    }

    /**
     * Reports through the login callbacks: a 200 reply calls onLoginSuccess with the body, and
     * anything else calls onLoginError. No onLoading is sent for this request.
     */
    public void deletePwd(Map<String, String> map){
        mUserData.doDelete(map, new Callback<ResponseBody>() {
            @Override
            public void onResponse(Call<ResponseBody> call, Response<ResponseBody> response) {
                if (response.code() == 200){
                    iLoginCallback.onLoginSuccess(response.body());
                } else {
                    iLoginCallback.onLoginError();
                }
            }

            @Override
            public void onFailure(Call<ResponseBody> call, Throwable t) {
                iLoginCallback.onLoginError();
            }
        });
    }

    private void handlerLoading() {
        for (ILoginCallback callback : mCallbacks) {
            callback.onLoading();
        }
    }


    @Override
    public void registerCallback(ILoginCallback registerCallBack) {
        if (!mCallbacks.contains(registerCallBack)) {
            mCallbacks.add(registerCallBack);
        }
    }

    @Override
    public void unregisterCallback(ILoginCallback registerCallBack) {
        mCallbacks.remove(registerCallBack);
    }
}
