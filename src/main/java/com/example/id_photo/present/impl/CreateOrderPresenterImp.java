/*
 * Submits a new order, built from a field map and a local file path, through the shared UserData
 * client and reports the result to one CreateOrderCallBack. Only a 200 status delivers the body to
 * createOrder; every other outcome reaches createFailure with a text message. The singleton is
 * created lazily, and setCreateOrderCallBack must run before the reply arrives.
 */
package com.example.id_photo.present.impl;

import android.util.Log;

import com.example.id_photo.api.UserData;
import com.example.id_photo.present.ICreateOrderPresenter;

import java.util.Map;

import okhttp3.ResponseBody;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class CreateOrderPresenterImp implements ICreateOrderPresenter {
    private static final String TAG = "CreateOrderPresenterImp";

    /**
     * Fully qualified because that callback interface lives in the parent package and is not
     * imported here.
     */
    private com.example.id_photo.present.CreateOrderCallBack createOrderCallBack;

    private final UserData mUserData = UserData.getInstance();

    public void setCreateOrderCallBack(com.example.id_photo.present.CreateOrderCallBack createOrderCallBack) {
        this.createOrderCallBack = createOrderCallBack;
    }

    public static CreateOrderPresenterImp getInstance() {
        if (sInstance == null) {
            sInstance = new CreateOrderPresenterImp();
        }
        return sInstance;
    }

    //持有当前类的对象
    private static CreateOrderPresenterImp sInstance = null;

    private CreateOrderPresenterImp() {
    }


    @Override
    public void toCreateOrder(Map map, String filePath) {

        mUserData.doAddOrder(map,filePath,new Callback<ResponseBody>() {
            @Override
            public void onResponse(Call<ResponseBody> call, Response<ResponseBody> response) {
                // Non-200 responses and transport failures reach createFailure.
                if (response.code() == 200){
                    ResponseBody result = response.body();
                    createOrderCallBack.createOrder(result);
                } else {
                    // Example: a 500 reply produces the message "HTTP 500".
                    createOrderCallBack.createFailure("HTTP " + response.code());
                }
            }

            @Override
            public void onFailure(Call<ResponseBody> call, Throwable t) {
                Log.d(TAG, "onFailure: ---------------");
                // The message is the throwable's toString, which is its class name followed by any
                // detail message.
                createOrderCallBack.createFailure(t.toString());
            }
        });
    }
}
