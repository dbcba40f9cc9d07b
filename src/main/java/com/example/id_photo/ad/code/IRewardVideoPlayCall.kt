/*
 * Callbacks raised while a reward video plays, through to its close.
 */
package com.example.id_photo.ad.code

/**
 * 激励视频播放过程回调
 */
interface IRewardVideoPlayCall {
    fun onVideoComplete()
    fun onRewardVerify(result: Boolean)
    fun onAdClose()
}
