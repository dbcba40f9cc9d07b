/*
 * Receives the outcome of creating an order: the raw body, or a text error message.
 */
package com.example.id_photo.present;

import okhttp3.ResponseBody;

public interface CreateOrderCallBack {
    void createOrder(ResponseBody body);
    void createFailure(String errMsg);
}
