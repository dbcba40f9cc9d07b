package com.example.id_photo.ad.code

import android.app.Activity
import android.app.Application
import com.example.id_photo.utils.iLog

/** Stand-in for the Toutiao (今日头条) ad network, whose SDK can't be had here: see StandInAd. */
class TT_AD(activity: Activity) : StandInAd(activity) {

    companion object {
        fun init(application: Application) {
            iLog("今日头条 init (stand-in, no SDK)")
        }
    }
}
