package com.example.id_photo.ad.code

import android.app.Activity
import android.app.Application
import com.example.id_photo.utils.iLog

/** Stand-in for the GDT (广点通) ad network, whose SDK can't be had here: see StandInAd. */
class GDT_AD(activity: Activity) : StandInAd(activity) {

    companion object {
        fun init(application: Application) {
            iLog("广点通 init (stand-in, no SDK)")
        }
    }
}
