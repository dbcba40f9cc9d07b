/*
 * Looks up the user's phone number through the shared UserData client and passes the outcome to
 * one GetPhoneCallBack held by a lazily created singleton. The callback is stored only by
 * setGetPhoneCallBack; registerCallback and unregisterCallback leave it as it is, so callers must
 * use the setter. Both failure paths go to getPhoneFail: a non-200 reply passes its body, and a
 * transport failure passes null.
 */
package com.example.id_photo.present.impl;

import com.example.id_photo.api.UserData;
import com.example.id_photo.present.GetPhoneCallBack;
import com.example.id_photo.present.IGetPhonePresenter;

import java.util.Map;

import okhttp3.ResponseBody;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * @名称 GetPhonePresenterImp
 * @功能 获取用户手机号码的实现
 */
public class GetPhonePresenterImp implements IGetPhonePresenter {
    private static GetPhonePresenterImp sInstance = null;

    /**
     * Must be set before a reply arrives, because the handlers call it without checking for null.
     */
    private GetPhoneCallBack getPhoneCallBack;

    private final UserData mUserData = UserData.getInstance();

    public void setGetPhoneCallBack(GetPhoneCallBack getPhoneCallBack) {
        this.getPhoneCallBack = getPhoneCallBack;
    }

    /*
     *@description 单例模式
     *@param
     *@return
     */
    public static GetPhonePresenterImp getInstance() {
        if (sInstance == null) {
            sInstance = new GetPhonePresenterImp();
        }
        return sInstance;
    }


    /*
     *@description 电话代理的构造函数 私有化
     *@param
     *@return
     */
    private GetPhonePresenterImp() {
    }

    @Override
    public void registerCallback(GetPhoneCallBack getPhoneCallBack) {

    }

    @Override
    public void unregisterCallback(GetPhoneCallBack getPhoneCallBack) {

    }

    /*
     *@description 获取电话号码的具体实现
     *@param 传入的数据
     *@return
     */
    @Override
    public void toGetPhone(Map<String, String> data) {
        mUserData.getPhoneNum(data, new Callback<ResponseBody>() {
            @Override
            public void onResponse(Call<ResponseBody> call, Response<ResponseBody> response) {
                // Only a 200 response calls getPhoneSuccess. Other statuses (null body) and
                // network failures call getPhoneFail.
                if (response.code() == 200){
                    ResponseBody result = response.body();
                    getPhoneCallBack.getPhoneSuccess(result);
                } else {
                    // A 201 reply would carry a non-null body here, so getPhoneFail must accept
                    // either a body or null.
                    getPhoneCallBack.getPhoneFail(response.body());
                }
            }

            @Override
            public void onFailure(Call<ResponseBody> call, Throwable t) {
                getPhoneCallBack.getPhoneFail(null);
            }
        });
    }
}
