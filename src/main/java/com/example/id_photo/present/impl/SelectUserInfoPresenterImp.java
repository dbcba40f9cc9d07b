/*
 * Sends a user-info lookup through the shared UserData client and delivers the raw response body
 * to one SelectUserInfoCallBack. getInstance builds the single presenter on its first call, and
 * the callback must be set through setSelectUserInfoCallBack before a reply arrives. Only an HTTP
 * 200 reaches the callback. Other statuses give no notice, and failures are only logged.
 */
package com.example.id_photo.present.impl;

import android.util.Log;

import com.example.id_photo.api.UserData;
import com.example.id_photo.present.ISelectUserInfoPresenter;
import com.example.id_photo.present.SelectUserInfoCallBack;

import java.util.Map;

import okhttp3.ResponseBody;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class SelectUserInfoPresenterImp implements ISelectUserInfoPresenter {

    private final UserData mUserData;
    private static SelectUserInfoPresenterImp sInstance;
    /**
     * Single listener; setting a new one replaces the old.
     */
    private SelectUserInfoCallBack selectUserInfoCallBack;

    public SelectUserInfoCallBack getSelectUserInfoCallBack() {
        return selectUserInfoCallBack;
    }

    public void setSelectUserInfoCallBack(SelectUserInfoCallBack selectUserInfoCallBack) {
        this.selectUserInfoCallBack = selectUserInfoCallBack;
    }

    public static SelectUserInfoPresenterImp getInstance(){
        if (sInstance == null){
            sInstance = new SelectUserInfoPresenterImp();
        }
        return sInstance;
    }

    private SelectUserInfoPresenterImp(){
        mUserData = UserData.getInstance();
    }

    private static final String TAG = "SelectUserInfoPresenter";

    @Override
    public void toSelectUserInfo(Map selectMap) {
        mUserData.doSelectById(selectMap, new Callback<ResponseBody>() {
            @Override
            public void onResponse(Call<ResponseBody> call, Response<ResponseBody> response) {

                if (response.code() == 200){
                    // The body is handed on unread as a ResponseBody, so the callback does the
                    // decoding.
                    selectUserInfoCallBack.selectUserInfoCallBack(response.body());
                }

            }

            @Override
            public void onFailure(Call<ResponseBody> call, Throwable t) {
                Log.d(TAG, "onFailure: " + t.toString());
            }
        });
    }
}
