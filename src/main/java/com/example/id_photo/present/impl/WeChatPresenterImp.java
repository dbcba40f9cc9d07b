/*
 * Runs the WeChat authorization request through the shared UserData client and broadcasts its
 * result to every registered IWechatCallBack. registerCallback adds each listener once,
 * unregisterCallback removes it, and toWxAccredit notifies the listeners in registration order. A
 * good reply calls onWxAccreditSuccess with the parsed WeiXinBean. Any other outcome calls
 * onWxAccreditError on each listener.
 */
package com.example.id_photo.present.impl;

import com.example.id_photo.api.UserData;
import com.example.id_photo.bean.WeiXinBean;
import com.example.id_photo.present.IWeChatPresenter;
import com.example.id_photo.present.IWechatCallBack;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class WeChatPresenterImp implements IWeChatPresenter {
    private final UserData mUserData;
    /**
     * registerCallback keeps duplicates out, so each listener gets a result once per request.
     */
    private List<IWechatCallBack> mCallbacks = new ArrayList<>();

    private static  WeChatPresenterImp sInstance = null;

    private WeChatPresenterImp(){
        mUserData = UserData.getInstance();
    }

    public static WeChatPresenterImp getInstance(){
        if(sInstance == null){
            sInstance = new WeChatPresenterImp();

        }
        return sInstance;
    }

    @Override
    public void toWxAccredit(Map<String, String> accreditMap) {
        mUserData.doWxAccredit(accreditMap, new Callback<WeiXinBean>() {
            @Override
            public void onResponse(Call<WeiXinBean> call, Response<WeiXinBean> response) {
                // A 200 with a body notifies onWxAccreditSuccess; a null body and other statuses
                // go the failure way, to onWxAccreditError.
                if(response.code() == 200 && response.body() != null){
                    WeiXinBean weiXinBean = response.body();

                    // With no listeners registered, the result is dropped.
                    for (IWechatCallBack callback : mCallbacks) {

                        callback.onWxAccreditSuccess(weiXinBean);
                    }
                } else {
                    // Reuses the failure handler with an IOException naming the status, so a 500
                    // reply becomes "HTTP 500" and listeners see a single error path.
                    onFailure(call, new IOException("HTTP " + response.code()));
                }
            }

            @Override
            public void onFailure(Call<WeiXinBean> call, Throwable t) {
                for (IWechatCallBack callback : mCallbacks) {
                    callback.onWxAccreditError();
                }
            }
        });
    }

    @Override
    public void checkWxRegister(Map<String, String> checkMap) {

    }

    @Override
    public void toWxRegister(Map<String, String> registerMap) {

    }

    @Override
    public void toWxLogin(Map<String, String> loginMap) {

    }

    @Override
    public void registerCallback(IWechatCallBack callBack) {
        // contains compares with equals, so registering the same listener twice leaves one entry.
        if(!mCallbacks.contains(callBack)){
            mCallbacks.add(callBack);
        }
    }

    @Override
    public void unregisterCallback(IWechatCallBack callBack) {
        // Removing a listener that is not in the list leaves the list unchanged.
        mCallbacks.remove(callBack);
    }
}
