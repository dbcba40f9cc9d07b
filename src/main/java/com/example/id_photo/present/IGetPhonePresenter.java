/*
 * Starts a phone-number lookup from string request fields and reports to a GetPhoneCallBack.
 */
package com.example.id_photo.present;

import java.util.Map;

/**
 * @名称 IGetPhonePresenter
 * @功能 获取手机号的代理接口
 */
public interface IGetPhonePresenter extends BasePresent<GetPhoneCallBack>{
    void toGetPhone(Map<String, String> data);
}
