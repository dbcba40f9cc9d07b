package com.example.id_photo.present;

import java.util.Map;

/**
 * @名称 IWeChatPresenter
 * @功能 微信授权登陆
 */
public interface IWeChatPresenter extends BasePresent<IWechatCallBack> {

    /*
     *@description 微信授权
     *@param 微信的code值
     *@return
     */
    void toWxAccredit(Map<String, String> data);

    /*
     *@description 微信注册
     *@param code  phone value userName  picUrl
     *@return
     */
    void toWxRegister(Map<String, String> data);

    /*
     *@description 微信登陆
     *@param code value
     *@return
     */
    void toWxLogin(Map<String, String> data);

    /*
    *@description 认证授权之前检测是否注册过
    *@param userId value
    *@return
    */
    void checkWxRegister(Map<String, String> data);
}
