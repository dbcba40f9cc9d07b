/*
 * Receives an order query's raw response body, or a text message saying why it failed.
 */
package com.example.id_photo.present;

import okhttp3.ResponseBody;

public interface GetOrderCallBack {
    void getOrderCallBack(ResponseBody body);
    void selectOrderInfoFailure(String errMsg);
}
