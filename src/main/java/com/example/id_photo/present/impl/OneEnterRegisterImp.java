/*
 * Sends a one-step registration request through the shared UserData client and reports to one
 * OneEnterCallBack held by a lazily created singleton. The callback is stored only by
 * setOneEnterCallBack; registerCallback and unregisterCallback do not touch it. Both failure paths
 * pass onEnterRegisterFail a body, which is null after a transport failure.
 */
package com.example.id_photo.present.impl;

import android.util.Log;

import com.example.id_photo.api.UserData;
import com.example.id_photo.present.IOneEnterRegister;
import com.example.id_photo.present.OneEnterCallBack;

import java.util.Map;

import okhttp3.ResponseBody;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class OneEnterRegisterImp implements IOneEnterRegister {

    private static final String TAG = "LoginPresentImp";

    private static OneEnterRegisterImp sInstance;

    /**
     * Must be set before a reply arrives, since both handlers call it directly.
     */
    private OneEnterCallBack oneEnterCallBack;

    private final UserData mUserData = UserData.getInstance();

    public void setOneEnterCallBack(OneEnterCallBack oneEnterCallBack) {
        this.oneEnterCallBack = oneEnterCallBack;
    }

    public static OneEnterRegisterImp getInstance() {
        if (sInstance == null) {
            sInstance = new OneEnterRegisterImp();
        }
        return sInstance;
    }

    private OneEnterRegisterImp() {
    }

    @Override
    public void toOneEnterRegister(Map<String, String> data) {
        mUserData.toRegisterOneEnterLogin(data, new Callback<ResponseBody>() {
            @Override
            public void onResponse(Call<ResponseBody> call, Response<ResponseBody> response) {
                // Only a 200 response is a success; other statuses, whose body is null, and
                // network failures reach onEnterRegisterFail.
                Log.d(TAG, "onResponse: --------------");
                if (response.code() == 200) {
                    oneEnterCallBack.oneEnterRegisterSuccess(response.body());
                } else {
                    // Example: a 201 reply is not 200, so it lands here with its non-null body,
                    // while a 400 lands here with null.
                    oneEnterCallBack.onEnterRegisterFail(response.body());
                }
            }

            @Override
            public void onFailure(Call<ResponseBody> call, Throwable t) {
                oneEnterCallBack.onEnterRegisterFail(null);
            }
        });
    }

    @Override
    public void registerCallback(OneEnterCallBack oneEnterCallBack) {

    }

    @Override
    public void unregisterCallback(OneEnterCallBack oneEnterCallBack) {

    }
}
