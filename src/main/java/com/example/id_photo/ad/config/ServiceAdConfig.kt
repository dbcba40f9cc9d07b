/*
 * Requests this package's ad configuration for its version and channel over OkHttp without
 * blocking the caller. On a response it takes the data object, stores each page's JSON text under
 * its PagerEnum key, then hands the Advertisement object to AdKeyEnum.initKey. Failures and parse
 * errors are only logged.
 */
package com.example.id_photo.ad.config

import android.content.Context
import android.util.Log
import com.example.id_photo.BuildConfig
import okhttp3.Call
import okhttp3.Callback
import okhttp3.OkHttpClient
import okhttp3.Request
import okhttp3.Response
import org.json.JSONObject
import java.io.IOException

object ServiceAdConfig {

    private val client by lazy {
        OkHttpClient()
    }

    fun askADConfig(context: Context,channel: String) {

        val info = context.packageManager.getPackageInfo(context.packageName, 0)

        val urlStr =
            "${BuildConfig.SERVER_URL}/ytkapplicaton/anTwxZhengjianzhao?name=${context.packageName}&version=${info.versionName}&channel=$channel"  // AD 广告初始化

        Log.e("myLog 广告请求URL", urlStr)

        val request = Request.Builder().url(urlStr).build()

        client.newCall(request).enqueue(object : Callback {
            override fun onFailure(call: Call, e: IOException) {
                Log.i("myLog", "广告配置请求失败 = ${e.message}")
            }

            override fun onResponse(call: Call, response: Response) {
                try {
                    // A null body ends the callback without touching the stored config.
                    val data = response.body()?.string() ?: return
                    val jsonObject = JSONObject(data).getJSONObject("data")
                    Log.i("myLog 广告请求结果", jsonObject.toString())
                    PagerEnum.values().forEach {
                        // getString throws when a page key is missing, so pages stored before it
                        // keep their new values while later pages and the ad ids are skipped.
                        val configStr = jsonObject.getString(it.key)
                        it.putAdConfig(configStr)
                    }
                    val adKeysJson = jsonObject.getJSONObject("Advertisement")
                    AdKeyEnum.initKey(adKeysJson)
                    Log.i("myLog", "广告配置保存成功")
                } catch (e: Exception) {
                    Log.i("myLog", "广告配置保存失败")
                }

            }
        })
    }
}
