/*
 * Bottom-anchored exit confirmation dialog that shows the exit_page ads in its frameAd container.
 * "No" only dismisses the dialog; "yes" finishes the host activity too. showAd forces creation
 * first, so the views and ad container are bound before any ad request. Ads are requested only
 * while the frame is empty, so showing the dialog again reuses the ad already loaded.
 */
package com.example.id_photo.ad.code

import android.app.Activity
import android.app.Dialog
import android.os.Bundle
import android.view.Gravity
import android.view.View
import android.view.ViewGroup
import com.example.id_photo.R
import com.example.id_photo.ad.config.PagerEnum

class ExitDialog(val activity: Activity) : Dialog(activity, R.style.MyDialog) {
    private val adController = AdController(activity, PagerEnum.exit_page)
    private var adView: ViewGroup? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.dialog_back)
        window?.attributes?.apply {
            width = ViewGroup.LayoutParams.MATCH_PARENT
            height = ViewGroup.LayoutParams.WRAP_CONTENT
            gravity = Gravity.BOTTOM
        }
        initView()
    }

    private fun initView() {
        findViewById<View>(com.valrobex.zhengjianzhao.R.id.no).setOnClickListener {
            dismiss()
        }
        findViewById<View>(com.valrobex.zhengjianzhao.R.id.yes).setOnClickListener {
            activity.finish()
            dismiss()
        }
        adView = findViewById(R.id.frameAd)
        adController.setContainer(findViewById(R.id.frameAd))
    }

    fun showAd() {
        // Dialog.create runs onCreate only the first time, which binds adView and the container.
        create()
        adView ?: return
        // A frame that already has children keeps its loaded ad instead of requesting again.
        if (adView!!.childCount <=0) {
            adController.showAd()
        }
        show()
    }
}
