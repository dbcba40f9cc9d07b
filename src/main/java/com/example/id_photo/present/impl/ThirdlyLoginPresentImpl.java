/*
 * Sends third-party register, login and register-check requests through the shared UserData and
 * relays each outcome to one registered IThirdlyLoginCallback. Each method passes the caller's map
 * to UserData with a Retrofit callback. An HTTP 200 hands the unread body to the matching success
 * method; any other status or a transport failure goes to the matching error method. The callback
 * is read only when the answer arrives, so after unregistering the answer is dropped. Callers
 * register before calling and unregister when done.
 */
package com.example.id_photo.present.impl;

import com.example.id_photo.api.UserData;
import com.example.id_photo.present.IThirdlyLoginCallback;
import com.example.id_photo.present.IThirdlyLoginPresent;

import java.util.Map;

import okhttp3.ResponseBody;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * @名称 ThirdlyLoginPresentImpl
 * @功能 第三方 (QQ / 微信) 注册、登录和注册检测. Holds one callback; a 200 answer goes to the success
 * method with the raw body, any other answer or a network failure to the error method.
 */
public class ThirdlyLoginPresentImpl implements IThirdlyLoginPresent {

    /**
     * Created on the first getInstance and then kept, so all callers share the one registered
     * callback.
     */
    private static ThirdlyLoginPresentImpl sInstance = null;

    private IThirdlyLoginCallback mCallback;

    private final UserData mUserData = UserData.getInstance();

    public static ThirdlyLoginPresentImpl getInstance() {
        if (sInstance == null) {
            sInstance = new ThirdlyLoginPresentImpl();
        }
        return sInstance;
    }

    private ThirdlyLoginPresentImpl() {
    }

    @Override
    public void toThirdlyRegister(Map<String, String> data) {
        mUserData.doThirdlyRegister(data, new Callback<ResponseBody>() {
            @Override
            public void onResponse(Call<ResponseBody> call, Response<ResponseBody> response) {
                if (mCallback == null) {
                    return;
                }
                // Only the HTTP status is checked here; the backend's own ret code inside the body
                // is left to the receiver.
                if (response.code() == 200) {
                    mCallback.onThirdlyRegisterSuccess(response.body());
                } else {
                    mCallback.onThirdlyRegisterError();
                }
            }

            @Override
            public void onFailure(Call<ResponseBody> call, Throwable t) {
                if (mCallback != null) {
                    mCallback.onThirdlyRegisterError();
                }
            }
        });
    }

    @Override
    public void toThirdlyLogin(Map<String, String> data) {
        mUserData.doThirdlyLogin(data, new Callback<ResponseBody>() {
            @Override
            public void onResponse(Call<ResponseBody> call, Response<ResponseBody> response) {
                if (mCallback == null) {
                    return;
                }
                if (response.code() == 200) {
                    mCallback.onThirdlyLoginSuccess(response.body());
                } else {
                    mCallback.onThirdlyLoginError();
                }
            }

            @Override
            public void onFailure(Call<ResponseBody> call, Throwable t) {
                if (mCallback != null) {
                    mCallback.onThirdlyLoginError();
                }
            }
        });
    }

    @Override
    public void checkRegister(Map<String, String> data) {
        mUserData.doCheckRegister(data, new Callback<ResponseBody>() {
            @Override
            public void onResponse(Call<ResponseBody> call, Response<ResponseBody> response) {
                if (mCallback == null) {
                    return;
                }
                if (response.code() == 200) {
                    mCallback.onCheckThirdlyRegisterSuccess(response.body());
                } else {
                    mCallback.onCheckError();
                }
            }

            @Override
            public void onFailure(Call<ResponseBody> call, Throwable t) {
                if (mCallback != null) {
                    mCallback.onCheckError();
                }
            }
        });
    }

    @Override
    public void registerCallback(IThirdlyLoginCallback callback) {
        // Replaces any earlier callback, like RegisterPresentImp.
        this.mCallback = callback;
    }

    @Override
    public void unregisterCallback(IThirdlyLoginCallback callback) {
        // Only the current callback can clear itself, so an older screen unregistering late does
        // not remove a newer one.
        if (this.mCallback == callback) {
            this.mCallback = null;
        }
    }
}
