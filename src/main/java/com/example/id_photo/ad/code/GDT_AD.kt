package com.example.id_photo.ad.code

import android.app.Activity
import android.app.Application
import android.os.Handler
import android.os.Looper
import android.view.ViewGroup
import com.example.id_photo.utils.iLog

/**
 * Stand-in for the GDT (广点通) ad network, whose SDK can't be had here: it shows no ad and hands
 * control back. Splash: completeAction; a failed slot: errorAction(this); a reward video reports
 * itself watched to the end, so AdController.addOnceSeeVideoAd runs.
 */
class GDT_AD(activity: Activity) : AbstractAd(activity) {

    companion object {
        fun init(application: Application) {
            iLog("广点通 init (stand-in, no SDK)")
        }
    }

    fun showSplashAd(container: ViewGroup, completeAction: () -> Unit, errorAction: ((AbstractAd) -> Unit)? = null) {
        iLog("开屏广告 (stand-in): no ad")
        Handler(Looper.getMainLooper()).post { completeAction() }
    }

    fun showBannerAd(container: ViewGroup) {
        iLog("横幅广告 (stand-in): no ad")
    }

    fun showInsertAd() {
        iLog("插屏广告 (stand-in): no ad")
    }

    fun showNativeAd(container: ViewGroup, errorAction: ((AbstractAd) -> Unit)? = null) {
        iLog("信息流广告 (stand-in): no ad")
        errorAction?.invoke(this)
    }

    fun loadRewardVideoAd(loadingCall: IRewardVideoLoadingCall) {
        loadingCall.onRewardSuccess(object : IShowRewardVideo {
            override fun showRewardVideo(call: IRewardVideoPlayCall, activity: Activity) {
                iLog("激励视频 (stand-in): watched to the end")
                call.onVideoComplete()
                call.onRewardVerify(true)
                call.onAdClose()
            }
        })
    }
}
