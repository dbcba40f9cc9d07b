/*
 * Retrofit interface for the app's backend calls. Almost every method POSTs to /api.php with all
 * its parameters in the query string via @QueryMap, so the path alone does not tell the requests
 * apart. UserData builds each map together with a service name and a signature before calling
 * these methods. Methods returning ResponseBody leave parsing to the caller, while those returning
 * RegisterBean or WeiXinBean rely on a converter configured on the Retrofit instance.
 */
package com.example.id_photo.api;

import com.example.id_photo.bean.RegisterBean;
import com.example.id_photo.bean.WeiXinBean;

import java.util.List;
import java.util.Map;

import okhttp3.MultipartBody;
import okhttp3.ResponseBody;

import retrofit2.Call;
import retrofit2.http.GET;
import retrofit2.http.Multipart;
import retrofit2.http.POST;
import retrofit2.http.Part;
import retrofit2.http.QueryMap;

public interface Api {
    /**
     * The leading slash makes Retrofit resolve the path from the host root of the base URL and
     * drop any path the base URL has. For example, a base URL ending in /v1/ still reaches
     * /api.php at the host root.
     */
    @POST("/api.php")
    Call<ResponseBody> toPhoneNum(@QueryMap Map<String, Object> bodyMap);

    @POST("/api.php")
    Call<ResponseBody> checkRegister(@QueryMap Map<String, Object> bodyMap);

    @POST("/api.php")
    Call<ResponseBody> toLogin(@QueryMap Map<String, Object> bodyMap);

    @POST("/api.php")
    Call<ResponseBody> toCodeLogin(@QueryMap Map<String, Object> bodyMap);

    @POST("/api.php")
    Call<ResponseBody> toThirdlyLogin(@QueryMap Map<String, Object> bodyMap);

    @POST("/api.php")
    Call<ResponseBody> toThirdlyRegister(@QueryMap Map<String, Object> bodyMap);


    @POST("/api.php")
    Call<ResponseBody> toRegisterOneEnterLogin(@QueryMap Map<String, Object> bodyMap);

    @POST("/api.php")
    Call<ResponseBody> toAliPay(@QueryMap Map<String, Object> bodyMap);

    /**
     * The only GET here, and its relative path has no leading slash, so it is appended to the base
     * URL's path. UserData calls it on a separate Retrofit instance.
     */
    @GET("access_token")
    Call<WeiXinBean> toWxAccredit(@QueryMap Map<String, String> bodyMap);

    @POST("/api.php")
    Call<ResponseBody> toWeiXinPay(@QueryMap Map<String, Object> bodyMap);

    @POST("/api.php")
    Call<RegisterBean> getVerCode(@QueryMap Map<String, Object> bodyMap);

    @POST("/api.php")
    Call<RegisterBean> toRegister(@QueryMap Map<String, Object> bodyMap);

    @POST("/api.php")
    Call<RegisterBean> toFindPwd(@QueryMap Map<String, Object> bodyMap);

    @POST("/api.php")
    Call<ResponseBody> toSelectById(@QueryMap Map<String, Object> bodyMap);

    @POST("/api.php")
    Call<ResponseBody> delete(@QueryMap Map<String, Object> bodyMap);

    @POST("/api.php")
    Call<ResponseBody> toDelete(@QueryMap Map<String, Object> bodyMap);

    @POST("/api.php")
    Call<ResponseBody> toGetPicOrder(@QueryMap Map<String, Object> bodyMap);

    /**
     * The multipart body carries only the file part; the other parameters still travel in the
     * query string.
     */
    @Multipart
    @POST("/api.php")
    Call<ResponseBody> toUploadPicture(@Part MultipartBody.Part file, @QueryMap Map<String, Object> bodyMap);

    /**
     * Same as toUploadPicture, but takes a list in which each entry becomes its own multipart
     * part.
     */
    @Multipart
    @POST("/api.php")
    Call<ResponseBody> toCreateOrder(@Part List<MultipartBody.Part> files, @QueryMap Map<String, Object> bodyMap);

    @POST("/api.php")
    Call<ResponseBody> toLogout(@QueryMap Map<String, Object> bodyMap);

}
