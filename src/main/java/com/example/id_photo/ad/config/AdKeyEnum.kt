/*
 * Holds each ad platform's app and slot ids, starting from the value saved under the constant's
 * name or else the constructor default; initKey overwrites and persists them from server JSON.
 */
package com.example.id_photo.ad.config

import org.json.JSONException
import org.json.JSONObject

/**
 * 广告平台key通过ServiceAdConfig保存至本地
 */
enum class AdKeyEnum(initKey:String) {
    kTouTiaoAppKey(initKey = "TOUTIAO_APP_ID"), //今日头条接入
    kTouTiaoKaiPing(initKey = "TOUTIAO_SPLASH_ID"), // 今日头条开屏广告key
    kTouTiaoBannerKey(initKey = "TOUTIAO_BANNER_ID"),// 今日头条bannerkey
    kTouTiaoChaPingKey(initKey = "TOUTIAO_INTERSTITIAL_ID"), //今日头条插屏key
    kTouTiaoJiLiKey(initKey = "TOUTIAO_REWARD_VIDEO_ID"), //今日头条激励视频key
    kTouTiaoSeniorKey(initKey = "TOUTIAO_NATIVE_ID"), //今日头条信息流key

    kGDTMobSDKAppKey(initKey = "GDT_APP_ID"),//广点通接入
    kGDTMobSDKChaPingKey(initKey = "GDT_INTERSTITIAL_ID"), // 广点通插屏
    kGDTMobSDKKaiPingKey(initKey = "GDT_SPLASH_ID"), // 广点通开屏
    kGDTMobSDKBannerKey(initKey = "GDT_BANNER_ID"),//广点通bannerkey
    kGDTMobSDKNativeKey(initKey = "GDT_NATIVE_ID"), //广点通信息流模板Key
    kGDTMobSDKJiLiKey(initKey = "GDT_REWARD_VIDEO_ID") //广点通激励视频Key
    ;
    /**
     * Evaluated once per constant when the enum initializes, which opens AdSP's preferences.
     */
    var keyValue: String = AdSP.adSP.getString(name,initKey) ?: initKey
        private set

    companion object{
        @Throws(JSONException::class)
        fun initKey(jsonObject: JSONObject){
           for (ake in values()) {
               // getString throws when a constant's name is missing, which stops the loop with
               // earlier keys already saved; a blank value keeps the current id.
               val string = jsonObject.getString(ake.name)
               if (!string.isNullOrBlank()) {
                   ake.keyValue = string
                   AdSP.adSPEdit.putString(ake.name,string).apply()
               }
           }
        }
    }

}
