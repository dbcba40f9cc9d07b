/*
 * Settings for one ad format on one page, parsed by Gson, plus a weighted pick of the platform
 * that serves it.
 */
package com.example.id_photo.ad.config

import kotlin.random.Random

class AdType {

    var status: Boolean = false
    var times: Int = 0 // 启动页广告显示时长

    var advertisement_count: Int = 0 //信息流广告展示条数
    val advertisement_counts: List<Int>? = null

    private var ad_origin: String = "gdt_toutiao"
    private var ad_percent: String = "0_100" // 各平台广告出现的权重，与ad_origin一一对应
    var change_times: Int = 0 //横幅广告轮播切换间隔时间

    /**
     *  按权重随机获取一个广告平台
     */
    fun randomAdOrigin(): AdOrigin {
        // Each underscore-separated name must match an AdOrigin constant exactly, or valueOf
        // throws.
        val origins = ad_origin.split("_").map {
            AdOrigin.valueOf(it.trim())
        }

        val percents = ad_percent.split("_").map {
            it.trim().toInt()
        }
        val minSize = minOf(origins.size, percents.size)

        val totalPercent = percents.take(minSize).sum()
        val nextInt = Random.nextInt(totalPercent)
        var sum = 0
        // Cumulative weights: with the defaults the total is 100, so a draw of 0 to 99 never falls
        // below the first sum of 0 but always below 100, and toutiao is returned.
        for (i in 0..minSize - 1) {
            sum += percents[i]
            if (nextInt < sum) {
                return origins[i]
            }
        }

        return origins.first()
    }
}
