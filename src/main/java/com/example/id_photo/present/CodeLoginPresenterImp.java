/*
 * Sends login requests through the shared UserData client and turns each reply into a call on one
 * ICodeLoginCallback. Both toCodeLogin and toLogin report through onCodeLoginSuccess and
 * onCodeLoginError, so the callback cannot tell which request answered. The instance is a lazily
 * created singleton. The callback must be set with setiCodeLoginCallback before any reply arrives,
 * because the handlers call it directly.
 */
package com.example.id_photo.present;

import android.util.Log;

import com.example.id_photo.api.UserData;

import java.util.Map;

import okhttp3.ResponseBody;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * @名称 CodeLoginPresenterImp
 * @功能 登陆页面实现类
 */
public class CodeLoginPresenterImp implements ICodeLoginPresenter {

    private static CodeLoginPresenterImp sInstance = null;

    private static final String TAG = "LoginPresentImp";

    /**
     * Only one listener is kept. Setting a new one replaces the old, and replies still in flight
     * go to whichever listener is current when they arrive.
     */
    private ICodeLoginCallback iCodeLoginCallback;

    private final UserData mUserData = UserData.getInstance();

    public void setiCodeLoginCallback(ICodeLoginCallback iCodeLoginCallback) {
        this.iCodeLoginCallback = iCodeLoginCallback;
    }

    /*
     *@description 设计模式-单例模式
     *@param null
     *@return
     */
    public static CodeLoginPresenterImp getInstance() {
        if (sInstance == null) {
            sInstance = new CodeLoginPresenterImp();
        }
        return sInstance;
    }

    private CodeLoginPresenterImp() {
    }

    @Override
    public void toCodeLogin(Map<String, String> map) {
        mUserData.doCodeLogin(map, new Callback<ResponseBody>() {
            @Override
            public void onResponse(Call<ResponseBody> call, Response<ResponseBody> response) {
                // Only a 200 status reaches onCodeLoginSuccess. Other status codes and network
                // failures reach onCodeLoginError.
                if (response.code() == 200) {
                    ResponseBody result = response.body();
                    iCodeLoginCallback.onCodeLoginSuccess(result);
                } else {
                    iCodeLoginCallback.onCodeLoginError();
                }
            }

            @Override
            public void onFailure(Call<ResponseBody> call, Throwable t) {
                iCodeLoginCallback.onCodeLoginError();
            }
        });
    }

    @Override
    public void toLogin(Map<String, String> map) {
        mUserData.doLogin(map, new Callback<ResponseBody>() {
            @Override
            public void onResponse(Call<ResponseBody> call, Response<ResponseBody> response) {
                // Same handling as toCodeLogin: a 200 reply delivers its body, and any other
                // status, such as 401, gives onCodeLoginError.
                if (response.code() == 200) {
                    ResponseBody result = response.body();
                    iCodeLoginCallback.onCodeLoginSuccess(result);
                } else {
                    iCodeLoginCallback.onCodeLoginError();
                }
            }

            @Override
            public void onFailure(Call<ResponseBody> call, Throwable t) {
                Log.i("test", "-------------");
                iCodeLoginCallback.onCodeLoginError();
            }
        });
    }
}
