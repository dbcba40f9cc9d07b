/*
 * Receives password-login outcomes, plus the loading and error notices inherited from
 * IBaseCallBack.
 */
package com.example.id_photo.present;

import okhttp3.ResponseBody;

/**
 * @名称 ILoginCallback
 * @功能 登陆界面状态的通知回调
 */
public interface ILoginCallback extends IBaseCallBack{

    void onLoginSuccess(ResponseBody result);

    void onLoginError();
}
