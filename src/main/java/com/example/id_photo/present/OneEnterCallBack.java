package com.example.id_photo.present;

import okhttp3.ResponseBody;

/**
 * Both methods receive the raw response body, which Retrofit leaves null for unsuccessful
 * responses.
 */
public interface OneEnterCallBack {
    /**
     * 一键登录成功
     * @param MSG
     */
    void oneEnterRegisterSuccess(ResponseBody MSG);

    /**
     * 一键登录失败
     * @param MSG
     */
    void onEnterRegisterFail(ResponseBody MSG);
}
