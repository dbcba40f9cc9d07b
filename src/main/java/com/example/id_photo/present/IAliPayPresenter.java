/*
 * Starts a payment from key-value request data; results go to an IAliCallBack.
 */
package com.example.id_photo.present;

import java.util.Map;

/**
 * 阿里支付Presenter接口
 * */
public interface IAliPayPresenter extends BasePresent<IAliCallBack>{
    void toPay(Map<String, String> data);
}
