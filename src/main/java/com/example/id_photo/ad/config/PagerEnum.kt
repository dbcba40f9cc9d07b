/*
 * Maps each app page to the preference key where its ad JSON is stored; adConfig re-reads and
 * parses that JSON on every access, returning null when it is absent or unparseable.
 */
package com.example.id_photo.ad.config

import com.google.gson.Gson

enum class PagerEnum(val key: String) {
    start_page("start_page"), //启动页或返回APP首页展示的主题广告
    exit_page("exit_page"),  //退出页广告
    setting_page("setting_page");  //设置页广告

    val adConfig: AdPager?
        get() = try {
            val string = AdSP.adSP.getString(key, null)
            if (null != string) Gson().fromJson<AdPager>(string, AdPager::class.java) else null

        } catch (e: Exception) {
            null
        }

    fun putAdConfig(adPager: String) {
        AdSP.adSPEdit.putString(key, adPager).apply()
    }

    companion object{
        /**
         * False unless the start page has a spread_screen config; splashAdTime likewise falls back
         * to 0.
         */
        val adStatus:Boolean get(){
            start_page.adConfig?.spread_screen?.let {
                return it.status
            }
            return false
        }
        val splashAdTime:Int get(){
            start_page.adConfig?.spread_screen?.let {
                return it.times
            }
            return 0
        }
    }

}
