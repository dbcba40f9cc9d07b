/*
 * Retrofit interface with one GET call that puts every map entry into the query string of the
 * relative path anTwxScanner.
 */
package com.example.id_photo.api;

import java.util.Map;

import okhttp3.ResponseBody;

import retrofit2.Call;
import retrofit2.http.GET;
import retrofit2.http.QueryMap;

public interface RequestAPI {
    @GET("anTwxScanner")
    Call<ResponseBody> toRequestOpen(@QueryMap Map<String, String> bodyMap);
}
