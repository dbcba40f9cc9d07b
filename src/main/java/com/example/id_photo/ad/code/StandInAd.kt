// Stand-in for the two ad-network SDKs (GDT_AD, TT_AD), which can't be had here: no ad is shown and
// control goes back to the caller.
package com.example.id_photo.ad.code

import android.app.Activity
import android.os.Handler
import android.os.Looper
import android.view.ViewGroup
import com.example.id_photo.utils.iLog

/**
 * What both ad-network stand-ins (GDT_AD, TT_AD) do, their SDKs can't be had here: no ad is shown and
 * control goes back. Splash: completeAction; a failed slot: errorAction(this); a reward video reports
 * itself watched to the end, so AdController.addOnceSeeVideoAd runs.
 */
open class StandInAd(activity: Activity) : AbstractAd(activity) {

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
