package com.example.id_photo.present;

import com.example.id_photo.bean.WeiXinBean;

/**
 * @名称 IWechatCallBack
 * @功能 微信授权结果的回调 (the callback half of IWeChatPresenter)
 */
public interface IWechatCallBack {
    /**
     * The access_token reply; on a WeChat error its openid is null.
     */
    void onWxAccreditSuccess(WeiXinBean weiXinBean);

    void onWxAccreditError();
}
