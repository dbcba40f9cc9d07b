/*
 * Reports a payment request: success carries the raw response body, and failure carries nothing.
 */
package com.example.id_photo.present;

import okhttp3.ResponseBody;

/**
 * 阿里支付回调接口
 * */
public interface IAliCallBack extends IBaseCallBack {
    void paySuccess(ResponseBody result);
    void payError();
}
