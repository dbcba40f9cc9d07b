/*
 * Third-party account flow in three requests: check whether an account is registered, register it,
 * and log in, with each reporting to IThirdlyLoginCallback.
 */
package com.example.id_photo.present;

import java.util.Map;

/**
 * @名称 IThirdlyLoginPresent
 * @功能 提供第三方软件登陆功能的接口
 */
public interface IThirdlyLoginPresent extends BasePresent<IThirdlyLoginCallback> {
    void toThirdlyRegister(Map<String, String> data);
    void toThirdlyLogin(Map<String, String> data);
    void checkRegister(Map<String, String> data);
}
