/*
 * Wraps the shared UserData client for three account requests: sending a verification code to a
 * phone, registering, and recovering a password. Each public request hands UserData a Retrofit
 * callback, and the reply is routed to the single registered IRegisterCallBack as onLoadCode,
 * onRegisterSuccess or onError. Set a listener through registerCallback before a request
 * completes, because the reply handlers call into that field. Only registration signals onLoading
 * before its request is sent.
 */
package com.example.id_photo.present.impl;

import android.util.Log;

import com.example.id_photo.api.UserData;
import com.example.id_photo.bean.RegisterBean;
import com.example.id_photo.present.IRegisterPresent;

import java.util.Map;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class RegisterPresentImp implements IRegisterPresent {

    private UserData mUserData;

    private static final String TAG = "RegisterPresentImp";

    private StringBuilder mAppend;
    /**
     * Holds just one listener, so registering another replaces the previous one.
     */
    private IRegisterCallBack mIRegisterCallback = null;

    private static RegisterPresentImp sInstance = null;

    /**
     * Private, so instances come only from getInstance, and every caller shares one presenter and
     * its one listener field.
     */
    private RegisterPresentImp() {
        mUserData = UserData.getInstance();
    }

    /**
     * Creates the instance on the first call and returns that same object on every later call.
     */
    public static RegisterPresentImp getInstance() {
        if (sInstance == null) {
            sInstance = new RegisterPresentImp();

        }
        return sInstance;
    }

    @Override
    public void getVerificationCode(String phone) {
        mUserData.doCode(phone, new Callback<RegisterBean>() {
            @Override
            public void onResponse(Call<RegisterBean> call, Response<RegisterBean> response) {
                // Only HTTP 200 with a body reaches onLoadCode. Any other status is reported
                // through onError.
                if (response.code() == 200) {

                    RegisterBean body = response.body();
                    if (body != null) {
                        Log.d(TAG, "onResponse: " + body.getRet());
                        mIRegisterCallback.onLoadCode(body);
                    }
                    Log.d(TAG, "onResponse: " + body);
                } else {
                    handlerError();
                }
            }

            @Override
            public void onFailure(Call<RegisterBean> call, Throwable t) {
                // Network or conversion failures end the same way as a non-200 status.
                handlerError();
            }
        });
    }

    @Override
    public void registerNumber(Map<String, String> registerMap) {

        // Tells the listener a request is starting before it is sent. Nothing happens when no
        // listener is set.
        handlerLoading();

        mUserData.doRegister(registerMap, new Callback<RegisterBean>() {
            @Override
            public void onResponse(Call<RegisterBean> call, Response<RegisterBean> response) {
                if (response.code() == 200) {
                    RegisterBean registerBean = response.body();
                    // Unlike the code request, the body is passed on here even when it is null.
                    mIRegisterCallback.onRegisterSuccess(registerBean);
                } else {
                    handlerError();
                }
            }

            @Override
            public void onFailure(Call<RegisterBean> call, Throwable t) {
                handlerError();
            }
        });

    }

    /**
     * Password recovery uses the register success path: a 200 reply with a body is reported as
     * onRegisterSuccess, and a 200 with a null body produces no callback at all.
     */
    public void findPwd(Map<String, String> findPwdMap) {

        mUserData.doFindPwd(findPwdMap, new Callback<RegisterBean>() {
            @Override
            public void onResponse(Call<RegisterBean> call, Response<RegisterBean> response) {
                if (response.code() == 200) {
                    RegisterBean body = response.body();
                    handlerSuccess(body);
                } else {
                    handlerError();
                }
            }

            @Override
            public void onFailure(Call<RegisterBean> call, Throwable t) {
                handlerError();
            }
        });

    }

    private void handlerLoading() {
        if (mIRegisterCallback != null) {
            mIRegisterCallback.onLoading();
        }
    }

    /**
     * Error notices, like loading notices, are dropped when no listener is registered.
     */
    private void handlerError() {
        if (mIRegisterCallback != null) {
            mIRegisterCallback.onError();
        }
    }

    private void handlerSuccess(RegisterBean body) {
        if (body != null) {
            mIRegisterCallback.onRegisterSuccess(body);
        }
    }

    @Override
    public void registerCallback(IRegisterCallBack callBack) {
        // Overwrites any earlier listener instead of adding to a list.
        this.mIRegisterCallback = callBack;
    }

    @Override
    public void unregisterCallback(IRegisterCallBack callBack) {

    }


}
