/*
 * Uploads a picture file with extra request fields through the shared UserData client and reports
 * the outcome to one UploadSmallPictureCallBack. getInstance creates the single presenter on first
 * use, and setUploadSmallPictureCallBack must be called before a reply comes back. Every outcome
 * reaches the same uploadSmallCallBack method, so the listener tells success from failure by
 * whether it receives null.
 */
package com.example.id_photo.present.impl;

import android.util.Log;

import com.example.id_photo.api.UserData;
import com.example.id_photo.present.IUploadSmallPicturePresenter;
import com.example.id_photo.present.UploadSmallPictureCallBack;

import java.util.Map;

import okhttp3.ResponseBody;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class UploadSmallPicturePresenter implements IUploadSmallPicturePresenter {

    private final UserData mUserData;
    private static UploadSmallPicturePresenter sInstance;
    private UploadSmallPictureCallBack uploadSmallPictureCallBack;

    /**
     * Replaces any earlier listener; only one is kept.
     */
    public void setUploadSmallPictureCallBack(UploadSmallPictureCallBack uploadSmallPictureCallBack) {
        this.uploadSmallPictureCallBack = uploadSmallPictureCallBack;
    }

    public static UploadSmallPicturePresenter getInstance() {
        if (sInstance == null) {
            sInstance = new UploadSmallPicturePresenter();
        }
        return sInstance;
    }

    private UploadSmallPicturePresenter() {
        mUserData = UserData.getInstance();
    }

    private static final String TAG = "CreateOrderPresenterImp";

    @Override
    public void uploadSmallPicturePresenter(Map map, String picturePath) {
        // The field map and the file path go to doUploadPicture together in one call.
        mUserData.doUploadPicture(map, picturePath, new Callback<ResponseBody>() {
            @Override
            public void onResponse(Call<ResponseBody> call, Response<ResponseBody> response) {

                // Only HTTP 200 passes the body on as a raw ResponseBody. Other statuses and
                // failures pass null.
                if (response.code() == 200) {
                    ResponseBody body = response.body();
                    // A 200 whose body is null also hands the listener null, the same value a
                    // failure sends.
                    uploadSmallPictureCallBack.uploadSmallCallBack(body);

                } else {
                    uploadSmallPictureCallBack.uploadSmallCallBack(null);
                }

            }

            @Override
            public void onFailure(Call<ResponseBody> call, Throwable t) {

                // Failures are logged with the throwable's text before the listener receives null.
                Log.d(TAG, "onFailure: ---------------");
                Log.d(TAG, "onFailure: " + t.toString());
                uploadSmallPictureCallBack.uploadSmallCallBack(null);
            }
        });
    }
}
