/*
 * Requests a verification code for a phone number and registers with a parameter map; results go
 * to IRegisterCallBack.
 */
package com.example.id_photo.present;

import com.example.id_photo.present.impl.IRegisterCallBack;

import java.util.Map;

public interface IRegisterPresent extends BasePresent<IRegisterCallBack> {
    /**
     * 获取验证码的参数
     * */
    void getVerificationCode(String phone);
    /**
     * 注册的方法
     * */
    void registerNumber(Map<String, String> params);
}
