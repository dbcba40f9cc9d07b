/*
 * Receives login results: the raw response body on success, or a bare error notice otherwise.
 */
package com.example.id_photo.present;

import okhttp3.ResponseBody;

/**
 * @名称 ICodeLoginCallback
 * @功能 登陆界面状态的通知回调
 */
public interface ICodeLoginCallback extends IBaseCallBack{

    void onCodeLoginSuccess(ResponseBody result);

    void onCodeLoginError();
}
