/*
 * Reports a phone-number lookup; both methods hand over a raw body, which may be null on failure.
 */
package com.example.id_photo.present;

import okhttp3.ResponseBody;

/**
 * @名称 GetPhoneCallBack
 * @功能 获取用户手机号的回调
 */
public interface GetPhoneCallBack extends IBaseCallBack{
    void getPhoneSuccess(ResponseBody result);
    void getPhoneFail(ResponseBody result);
}
