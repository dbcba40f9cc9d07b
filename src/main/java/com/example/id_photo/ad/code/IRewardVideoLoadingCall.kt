/*
 * Callback for a reward-video load: a playable ad, or a bare error.
 */
package com.example.id_photo.ad.code

/**
 * 激励视频加载结果
 */
interface IRewardVideoLoadingCall {
    fun onRewardSuccess(videoAd: IShowRewardVideo)
    fun onVideoError()
}
