/*
 * Runs a two-step cartoon conversion over one shared OkHttpClient. requestForAccessToken fetches a
 * token and reports through the CartoonCallBack, and the caller then passes that token to
 * requestForAnime, which posts the image and reports through the CallBack. Both requests are
 * asynchronous and call back off the main thread. A non-2xx status becomes an "HTTP <code>"
 * failure and a transport error becomes "timeout" or the exception's message. On success the
 * caller gets the raw response body.
 */
package com.example.id_photo.utils;

import android.content.Context;
import android.graphics.Bitmap;

import com.example.id_photo.BuildConfig;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.net.SocketTimeoutException;
import java.util.concurrent.TimeUnit;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.FormBody;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;
import okhttp3.ResponseBody;

/**
 * Calls the cartoon service at BuildConfig.SERVER_URL: first an access token
 * (/oauth/2.0/token, answers {"access_token":..}), then the photo as a cartoon
 * (/rest/2.0/image-process/v1/selfie_anime, form image=Base64, answers {"image":Base64}
 * or {"error_code":..,"error_msg":..}). The callbacks run on an OkHttp thread and get the
 * response body; a timeout is reported as "timeout".
 */
public class RequestCartoonUtils {

    /**
     * Both values travel as client_id and client_secret in the token URL's query string, not in
     * the form body.
     */
    private static final String CLIENT_ID = "YOUR_CARTOON_API_KEY";
    private static final String CLIENT_SECRET = "YOUR_CARTOON_SECRET_KEY";

    /**
     * Static, so every instance shares one client with its connections and threads; a read that
     * stalls past 20 seconds ends in SocketTimeoutException.
     */
    private static final OkHttpClient client = new OkHttpClient.Builder()
            .connectTimeout(10, TimeUnit.SECONDS)
            .readTimeout(20, TimeUnit.SECONDS)
            .build();

    /**
     * Each callback must be set before its request runs, because the responses call it without a
     * null check.
     */
    private CartoonCallBack cartoonCallBack;
    private CallBack callBack;

    /** Result of requestForAccessToken. */
    public interface CartoonCallBack {
        void onSuccess(ResponseBody responseBody);

        void onFail(String errorMsg);
    }

    /** Result of requestForAnime. */
    public interface CallBack {
        void onSuccess(ResponseBody responseBody);

        void onFail(String errorMsg);
    }

    public void setCartoonCallBack(CartoonCallBack cartoonCallBack) {
        this.cartoonCallBack = cartoonCallBack;
    }

    public void setCallBack(CallBack callBack) {
        this.callBack = callBack;
    }

    public void requestForAccessToken() {
        // The credentials go in the query, so the POST carries an empty form.
        Request request = new Request.Builder()
                .url(BuildConfig.SERVER_URL + "/oauth/2.0/token?grant_type=client_credentials"
                        + "&client_id=" + CLIENT_ID + "&client_secret=" + CLIENT_SECRET)
                .post(new FormBody.Builder().build())
                .build();
        client.newCall(request).enqueue(new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                cartoonCallBack.onFail(message(e));
            }

            @Override
            public void onResponse(Call call, Response response) {
                // A failed status still holds an open body, and nothing else will read it, so it
                // is closed here to free the connection.
                if (!response.isSuccessful()) {
                    response.close();
                    cartoonCallBack.onFail("HTTP " + response.code());
                    return;
                }
                // The body is handed on open, so the CartoonCallBack must read or close it.
                cartoonCallBack.onSuccess(response.body());
            }
        });
    }

    /**
     * Sends the bitmap; with a null bitmap, the photo PassportPhotoActivity stored (Base64 under
     * "baseImg" in the "anime" prefs of SharedPreferencesUtils) is sent.
     */
    public void requestForAnime(Bitmap bitmap, String accessToken, Context context) {
        String image;
        if (bitmap != null) {
            ByteArrayOutputStream baos = new ByteArrayOutputStream();
            // PNG is lossless, so the quality value of 100 is ignored; the bytes become one-line
            // standard Base64.
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, baos);
            image = BASE64Encode.getBASE64(baos.toByteArray());
        } else {
            // The stored value is already Base64 text, so it is sent as it is.
            image = context.getSharedPreferences(SharedPreferencesUtils.ANIME, Context.MODE_PRIVATE).getString("baseImg", null);
        }
        // With no bitmap and no stored photo, the failure is reported at once on the caller's
        // thread and no request is sent.
        if (image == null) {
            callBack.onFail("no image");
            return;
        }
        // FormBody URL-encodes the value, so the +, / and = characters of Base64 arrive intact.
        RequestBody formBody = new FormBody.Builder()
                .add("image", image)
                .build();
        Request request = new Request.Builder()
                .url(BuildConfig.SERVER_URL + "/rest/2.0/image-process/v1/selfie_anime?access_token=" + accessToken)
                .post(formBody)
                .build();
        client.newCall(request).enqueue(new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                callBack.onFail(message(e));
            }

            @Override
            public void onResponse(Call call, Response response) {
                if (!response.isSuccessful()) {
                    response.close();
                    callBack.onFail("HTTP " + response.code());
                    return;
                }
                callBack.onSuccess(response.body());
            }
        });
    }

    private static String message(IOException e) {
        // getMessage() may be null, so onFail can receive null for errors other than timeouts.
        return e instanceof SocketTimeoutException ? "timeout" : e.getMessage();
    }
}
