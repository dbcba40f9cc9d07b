/*
 * Forwards payment data to the shared UserData client and reports the outcome to one IAliCallBack
 * held by a lazily created singleton. The callback can be set with either setiAliCallBack or
 * registerCallback, which both replace the same field; unregisterCallback leaves it in place. A
 * callback must be present before the reply arrives, since both handlers call it directly.
 */
package com.example.id_photo.present.impl;

import android.util.Log;

import com.example.id_photo.api.UserData;
import com.example.id_photo.present.IAliCallBack;
import com.example.id_photo.present.IAliPayPresenter;

import java.util.Map;

import okhttp3.ResponseBody;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * 阿里支付的Presenter实现
 * */
public class AliPayPresenterImp implements IAliPayPresenter {
    private static final String TAG = "AliPayPresenterImp";

    /**
     * Only one listener is kept. A later registration replaces the earlier one, and pending
     * replies go to the newest.
     */
    private IAliCallBack mAliCallback = null;

    private UserData mUserData = UserData.getInstance();

    //持有当前类的对象
    private static AliPayPresenterImp sInstance = null;

    public void setiAliCallBack(IAliCallBack iAliCallBack) {
        this.mAliCallback = iAliCallBack;
    }

    /**
     * 设计模式:单例模式
     * */
    public static AliPayPresenterImp getInstance(){
        if(sInstance == null){
            sInstance = new AliPayPresenterImp();
        }
        return sInstance;
    }

    //单例模式下，需要把构造方法私有化
    private AliPayPresenterImp(){

    }
    @Override
    public void toPay(Map<String, String> data) {

        mUserData.doAliPay(data, new Callback<ResponseBody>() {
            @Override
            public void onResponse(Call<ResponseBody> call, Response<ResponseBody> response) {
                //获取请求体中的响应数据
                if(response.code() == 200){
                    // Only a 200 response calls paySuccess. Other status codes and network
                    // failures reach payError.
                    mAliCallback.paySuccess(response.body());
                } else {
                    mAliCallback.payError();
                }
            }

            @Override
            public void onFailure(Call<ResponseBody> call, Throwable t) {
                Log.d(TAG, "onFailure: --------------");
                // A transport failure has no response, so payError is called without a body, the
                // same as for a non-200 status.
                mAliCallback.payError();
            }
        });

    }

    @Override
    public void registerCallback(IAliCallBack iAliCallBack) {
        this.mAliCallback = iAliCallBack;
    }

    @Override
    public void unregisterCallback(IAliCallBack iAliCallBack) {

    }
}
