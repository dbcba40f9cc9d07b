/*
 * A loaded reward video, played on demand in a given activity.
 */
package com.example.id_photo.ad.code

import android.app.Activity

/**
 * 一条已加载好的激励视频，由 IRewardVideoLoadingCall.onRewardSuccess 交出
 */
interface IShowRewardVideo {
    fun showRewardVideo(call: IRewardVideoPlayCall, activity: Activity)
}
