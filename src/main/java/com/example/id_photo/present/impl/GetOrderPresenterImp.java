/*
 * Queries picture orders through the shared UserData client and reports to one GetOrderCallBack
 * held by a lazily created singleton. It decides success by whether a body arrived, not by status
 * 200, so any 2xx reply that has a body counts as success. Failures reach selectOrderInfoFailure
 * with either an "HTTP" status text or the throwable's text.
 */
package com.example.id_photo.present.impl;

import com.example.id_photo.api.UserData;
import com.example.id_photo.present.GetOrderCallBack;
import com.example.id_photo.present.IGetOrderPresenter;

import java.util.Map;

import okhttp3.ResponseBody;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class GetOrderPresenterImp implements IGetOrderPresenter {
    private static final String TAG = "CreateOrderPresenterImp";
    private GetOrderPresenterImp createOrderCallBack;
    /**
     * Set through setGetOrderCallBack. It must be set before a reply arrives, since the handlers
     * call it directly.
     */
    private GetOrderCallBack getOrderCallBack;

    private final UserData mUserData = UserData.getInstance();

    public void setGetOrderCallBack(GetOrderCallBack getOrderCallBack) {
        this.getOrderCallBack = getOrderCallBack;
    }

    public static GetOrderPresenterImp getInstance() {
        if (sInstance == null) {
            sInstance = new GetOrderPresenterImp();
        }
        return sInstance;
    }

    //持有当前类的对象
    private static GetOrderPresenterImp sInstance = null;

    private GetOrderPresenterImp() {
    }


    @Override
    public void toGetOrderPresenter(Map map) {
        mUserData.doGetPicOrder(map, new Callback<ResponseBody>() {
            @Override
            public void onResponse(Call<ResponseBody> call, Response<ResponseBody> response) {

                // Retrofit returns a null body for non-2xx responses; those go to the failure
                // method.
                ResponseBody result = response.body();
                if (result != null) {
                    getOrderCallBack.getOrderCallBack(result);
                } else {
                    // Example: a 404 reply has a null body and yields the message "HTTP 404".
                    getOrderCallBack.selectOrderInfoFailure("HTTP " + response.code());
                }
            }

            @Override
            public void onFailure(Call<ResponseBody> call, Throwable t) {
                getOrderCallBack.selectOrderInfoFailure(t.toString());
            }
        });
    }
}
