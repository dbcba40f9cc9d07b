/*
 * Per-page ad settings, one optional AdType per ad format, filled by Gson from stored JSON.
 */
package com.example.id_photo.ad.config

/**
    单个页面的各类广告配置
 */
class AdPager {
    var spread_screen: AdType? = null
    var insert_screen: AdType? = null
    var native_screen: AdType? = null
    var banner_screen: AdType? = null
    var incentive_video: AdType? = null
}
