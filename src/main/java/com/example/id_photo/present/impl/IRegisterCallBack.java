/*
 * Receives registration results as RegisterBean objects: one for the verification-code request and
 * one for registration itself.
 */
package com.example.id_photo.present.impl;

import com.example.id_photo.bean.RegisterBean;
import com.example.id_photo.present.IBaseCallBack;

public interface IRegisterCallBack extends IBaseCallBack{
    /**
     * 获取验证码，传入值的接口回调
     * */
    void onLoadCode(RegisterBean bean);
    /**
     * 注册成功数据
     * */
    void onRegisterSuccess(RegisterBean msg);
}
