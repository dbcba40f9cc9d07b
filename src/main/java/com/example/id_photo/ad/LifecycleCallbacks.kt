/*
 * Tracks whether the app is in the foreground by counting started activities. When the count rises
 * from zero, it may launch the splash ad screen, unless the starting activity is
 * SplashScreenActivity. When the count drops to zero, it saves the current time to shared
 * preferences, and that time decides when the next splash ad is due.
 */
package com.example.id_photo.ad

import android.app.Activity
import android.app.Application
import android.content.Intent
import android.os.Bundle
import com.example.id_photo.activity.SplashActivityAD
import com.example.id_photo.activity.SplashScreenActivity
import com.example.id_photo.ad.config.AdSP
import com.example.id_photo.ad.config.PagerEnum
import com.example.id_photo.utils.iLog

class LifecycleCallbacks() : Application.ActivityLifecycleCallbacks {

    // Activity 在前台的个数
    private var activityFrontCount = 0
    // 是否在前台
    private var isFront = false

    // Activity 创建
    override fun onActivityCreated(activity: Activity, savedInstanceState: Bundle?) {
        iLog("onActivityCreated")
    }

    // Activity 开启
    override fun onActivityStarted(activity: Activity) {
        iLog("onActivityStarted")
        // 计数每开启一个 Activity 就加 1
        activityFrontCount++
        if (!isFront) {
            // The flag limits the ad check to the first start after returning from background, not
            // every page switch.
            isFront = true
            iLog("进入前台","前后台切换")
            // 非启动页时检查是否需要开屏广告
                if (activity.javaClass != SplashScreenActivity::class.java)
                    gotoSplashADActivity(activity)
        }
    }

    // Activity 可交互
    override fun onActivityResumed(activity: Activity) {
        iLog("onActivityResumed")
    }

    // Activity 失去焦点
    override fun onActivityPaused(activity: Activity) {
        iLog("onActivityPaused")
    }

    // Activity 停止
    override fun onActivityStopped(activity: Activity) {
        iLog("onActivityStopped")
        // 计数每关闭一个 Activity 就减一
        activityFrontCount--
        if (activityFrontCount == 0) {
            iLog("进入后台","前后台切换")
            isFront = false
            // 进入后台时把当前时间保存下来
            AdSP.adSPEdit.putLong(AD_APP_BACKGROUND_TIME, System.currentTimeMillis()).apply()
        }
    }

    override fun onActivitySaveInstanceState(activity: Activity, outState: Bundle) {
        iLog("onActivitySaveInstanceState")
    }

    override fun onActivityDestroyed(activity: Activity) {
        iLog("onActivityDestroyed")
    }

    /**
     * 打开开屏页显示广告
     */
    private fun gotoSplashADActivity(activity: Activity) {
        // 检查开屏广告开关是否打开
        if (!PagerEnum.adStatus) return
        if (!needSplashAD()) return
        activity.startActivity(Intent(activity, SplashActivityAD::class.java))
    }

    companion object {
        /**
         * needSplashAD reads this key with a default of 0, so an ad is due when nothing has been
         * recorded; with splashAdTime 30, at least 30000 ms must have passed since the app went to
         * background.
         */
        private const val AD_APP_BACKGROUND_TIME = "app_back_time"
    }

    /**
     * 判断距上次退后台是否已超过开屏广告间隔时间（未记录过时视为已超过）
     */
    private fun needSplashAD() =
        System.currentTimeMillis() - AdSP.adSP.getLong(AD_APP_BACKGROUND_TIME, 0L) >= PagerEnum.splashAdTime * 1000L

}
