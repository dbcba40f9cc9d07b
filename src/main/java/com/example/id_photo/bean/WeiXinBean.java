package com.example.id_photo.bean;

/**
 * Reply of WeChat's OAuth sns/oauth2/access_token. Only openid is read, so only openid is kept
 * (Gson skips the reply's other fields); on an error (errcode, errmsg) openid stays null.
 */
public class WeiXinBean {

    private String openid;

    public String getOpenid() {
        return openid;
    }
}
