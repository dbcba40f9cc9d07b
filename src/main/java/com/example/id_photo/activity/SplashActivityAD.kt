/*
 * Splash ad screen: on create it passes the layout's ad container to a lazily built AdController
 * for the start page and then asks it to show an ad.
 */
package com.example.id_photo.activity

import android.os.Bundle
import android.view.ViewGroup
import androidx.appcompat.app.AppCompatActivity
import com.example.id_photo.R
import com.example.id_photo.ad.code.AdController
import com.example.id_photo.ad.config.PagerEnum
import com.example.id_photo.utils.iLog

class SplashActivityAD: AppCompatActivity(R.layout.activity_splash) {

    /**
     * The lazy delegate defers construction until first use in onCreate, when the activity is
     * usable as a Context.
     */
    private val adController: AdController by lazy {
        AdController(
            this,PagerEnum.start_page
        )
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        iLog("已打开开屏页面")
        adController.setContainer(findViewById<ViewGroup>(R.id.adContainer))
        adController.showAd()
    }
}
