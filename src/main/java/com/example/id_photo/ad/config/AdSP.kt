/*
 * Lazily opens one private SharedPreferences file for the ad config and one editor reused for
 * every write; the time-key constants name entries in that same file.
 */
package com.example.id_photo.ad.config

import android.content.Context
import android.content.SharedPreferences
import com.example.id_photo.utils.AndroidApplication

object AdSP {

    private const val AD_PAGER_KEY = "ad_pager_k"
    const val INSERT_TIME_KEY = "insert_time" // 插屏key
    const val NATIVE_TIME_KEY = "native_time" // 信息流key
    const val BANNER_TIME_KEY = "banner_time" // 横幅key
    val adSP: SharedPreferences by lazy {
        AndroidApplication.application.getSharedPreferences(AD_PAGER_KEY, Context.MODE_PRIVATE)
    }

    val adSPEdit: SharedPreferences.Editor by lazy {
        adSP.edit()
    }
}
