/*
 * Decides which ads a page shows, using that page's config and an ad-free deadline stored in
 * shared preferences. showAd first checks the deadline. Outside an ad-free window it resets the
 * reward streak and tries splash, banner, native and insert ads in turn. Each ad kind needs its
 * config switch on and a per-page cooldown to have passed, then picks a network with
 * randomAdOrigin; splash and native retry once on the other network if the first fails. Rewarded
 * videos push the deadline later by hours that grow with consecutive views. Containers must be set
 * before showAd, or splash and native are skipped.
 */
package com.example.id_photo.ad.code

import android.app.Activity
import android.os.Handler
import android.os.Looper
import android.view.ViewGroup
import androidx.lifecycle.MutableLiveData
import com.example.id_photo.activity.SplashActivityAD
import com.example.id_photo.activity.SplashScreenActivity
import com.example.id_photo.ad.config.AdOrigin
import com.example.id_photo.ad.config.AdPager
import com.example.id_photo.ad.config.AdSP.adSP
import com.example.id_photo.ad.config.AdSP.adSPEdit
import com.example.id_photo.ad.config.AdType
import com.example.id_photo.ad.config.PagerEnum
import com.example.id_photo.utils.iLog
import kotlin.math.abs
import kotlin.math.absoluteValue

class AdController(private val activity: Activity, private val pager: PagerEnum) {
    companion object {
        /**
         * Receives false when addNoAdTime starts a new ad-free window; nothing in this class posts
         * true.
         */
        val adSwitch = MutableLiveData<Boolean>()
        private const val AT_NO_AD_TIME_KEY = "no_ad_time"
        private const val SEE_VIDEO_AD_COUNT_KEY = "see_video_count_key"
        private const val HOUR_TIME = 1000L * 60 * 60
        /**
         * Extends an active deadline, or starts from now if it has expired. Example: deadline 2h
         * away plus 1h gives 3h away; an expired deadline plus 1h gives now+1h. Returns the new
         * deadline.
         */
        private fun addNoAdTime(duration: Long): Long {
            var startTime = getAtNoAdTime()
            if (startTime <= System.currentTimeMillis()) {
                adSwitch.postValue(false)
                startTime = System.currentTimeMillis()
            }
            val noAdTime = startTime + duration
            adSPEdit.putLong(AT_NO_AD_TIME_KEY, noAdTime).apply()
            return noAdTime
        }

       fun getAtNoAdTime(): Long {
            // A missing key reads 0, so isNoAd stays false until a reward has been credited.
            return adSP.getLong(AT_NO_AD_TIME_KEY, 0)
        }

        /**
         * 是否在无广告时间内
         */
        fun isNoAd(): Boolean {
            return getAtNoAdTime() > System.currentTimeMillis()
        }
    }

    private val gdtAd: GDT_AD by lazy { GDT_AD(activity) }
    private val ttAd: TT_AD by lazy { TT_AD(activity) }
    /**
     * When null, every show method returns without showing anything.
     */
    private val adPager: AdPager? by lazy { pager.adConfig }
    private val mainHandler: Handler by lazy { Handler(Looper.getMainLooper()) }
    private var container: ViewGroup? = null
    private var bannerContainer: ViewGroup? = null

    fun setContainer(container: ViewGroup): AdController {
        this.container = container
        return this
    }

    fun setBannerContainer(container: ViewGroup): AdController {
        this.bannerContainer = container
        return this
    }


    fun showAd() {
        when {
            // While ad-free, the splash activities still move on after a short delay; other
            // activities just skip ads.
            isNoAd() -> {
                iLog(this, "还有免广告时长")
                when (activity) {
                    is SplashScreenActivity -> mainHandler.postDelayed({
                        activity.gotoHome()
                    }, 1000)
                    is SplashActivityAD -> mainHandler.postDelayed({
                        activity.finish()
                    }, 500)
                }
                return
            }
        }

        // Outside an ad-free window, the consecutive-view streak used by getNoAdHour starts again
        // from zero.
        adSPEdit.putInt(SEE_VIDEO_AD_COUNT_KEY, 0).apply()
        // With no page config, the splash screen goes home at once; the show calls below then
        // return early because they all read adPager.
        if (adPager == null) {
            if (activity is SplashScreenActivity) {
                activity.gotoHome()
            }
        }
        showSplash()

        showBanner()
        // Native is queued on the container's UI message queue instead of run inline; a null
        // container skips it.
        container?.post {
            showNative()
        }
        showInsert()
    }

    /**
     * 展示开屏广告
     */
    private fun showSplash() {
        // Ends the splash: the splash screen goes home, any other activity is finished.
        val completeAction = {
            when (activity) {
                is SplashScreenActivity -> activity.gotoHome()
                else -> activity.finish()
            }
        }

        // 一家广告加载失败时改用另一家
        val errorAction: (AbstractAd) -> Unit = action@{ it: AbstractAd ->
            when(it){
                // The fallback call passes no errorAction, so there is at most one retry and
                // networks never alternate in a loop.
                gdtAd -> {
                    ttAd.showSplashAd(container?:return@action, completeAction)
                }
                else ->{
                    gdtAd.showSplashAd(container?:return@action, completeAction)
                }
            }
        }
        val adConfig = adPager?.spread_screen
        adConfig ?: return
        // With the switch off, the splash still completes after one second so the user is not
        // stuck.
        val call = staticAction(adConfig) ?: run {
            mainHandler.postDelayed({ completeAction() }, 1000)
            return
        }
        when(call){
            AdOrigin.toutiao -> ttAd.showSplashAd(container?:return, completeAction, errorAction)
            AdOrigin.gdt -> gdtAd.showSplashAd(container?:return,completeAction,errorAction)
        }
    }

    /**
     * 展示banner广告
     */
    private fun showBanner() {
        adPager?.banner_screen
        val adConfig = adPager?.banner_screen
        adConfig ?: return
        // The timestamp is keyed by page, so each page keeps its own cooldown.
        val bannerTime = adSP.getLong("banner_time$pager", 0)
        // times is in seconds. Example: times=60 and last shown 30s ago gives 30<60, so skip. A
        // stored 0 always passes.
        if ((System.currentTimeMillis() - bannerTime) / 1000 < adConfig.times) {
            return
        }

        val call = staticAction(adConfig) ?: return

        // The cooldown starts once a network is chosen, even if bannerContainer turns out to be
        // null below.
        adSPEdit.putLong("banner_time$pager", System.currentTimeMillis()).apply()
        when(call){
            AdOrigin.toutiao -> ttAd.showBannerAd(bannerContainer?:return)
            AdOrigin.gdt -> gdtAd.showBannerAd(bannerContainer?:return)
        }
    }

    /**
     * 展示插屏广告
     */
    private fun showInsert() {
        val adConfig = adPager?.insert_screen
        adConfig ?: return
        val insertTime = adSP.getLong("insert_time$pager", 0)
        if ((System.currentTimeMillis() - insertTime) / 1000 < adConfig.times) {
            return
        }

        val call = staticAction(adConfig) ?: return
        // Same cooldown pattern as the banner, stored under the insert key for this page.
        adSPEdit.putLong("insert_time$pager", System.currentTimeMillis()).apply()
        when(call){
            AdOrigin.toutiao -> ttAd.showInsertAd()
            AdOrigin.gdt -> gdtAd.showInsertAd()
        }
    }

    /**
     * 展示原生广告
     */
    private fun showNative() {
        val adConfig = adPager?.native_screen
        adConfig ?: return
        val nativeTime = adSP.getLong("native_time$pager", 0)
        if ((System.currentTimeMillis() - nativeTime) / 1000 < adConfig.times) {
            return
        }
        // The cooldown is checked here; the public overload records the new timestamp.
        showNative(container ?: return)
    }

    /**
     * Callers using this overload directly skip the cooldown check but still need the switch on,
     * and they restart the cooldown.
     */
    fun showNative(nativeContainer: ViewGroup) {
        val nativeScreen = adPager?.native_screen
        nativeScreen ?: return

        val call = staticAction(nativeScreen) ?: return

        adSPEdit.putLong("native_time$pager", System.currentTimeMillis()).apply()
        // 一家广告加载失败时改用另一家
        val errorAction: (AbstractAd) -> Unit = {
            when (it) {
                // One retry on the other network, with no further fallback.
                gdtAd -> ttAd.showNativeAd(nativeContainer)
                else -> gdtAd.showNativeAd(nativeContainer)
            }
        }
        when(call){
            AdOrigin.toutiao -> ttAd.showNativeAd(nativeContainer, errorAction = errorAction)
            AdOrigin.gdt -> gdtAd.showNativeAd(nativeContainer, errorAction = errorAction)
        }
    }

    /**
     * 加载激励视频
     */
    fun loadRewardVideo(completeAction: (IShowRewardVideo) -> Unit, errorAction: () -> Unit) {
        // Rewarded video ignores the status switch and cooldowns. With no config, neither callback
        // ever fires.
        val adConfig = adPager?.incentive_video
        adConfig ?: return
        // If load matches neither origin, neither callback is invoked.
        val load = adConfig.randomAdOrigin()

        when (load) {
            AdOrigin.gdt -> gdtAd.loadRewardVideoAd(object : IRewardVideoLoadingCall {
                override fun onRewardSuccess(videoAd: IShowRewardVideo) {
                    completeAction(videoAd)
                }

                override fun onVideoError() {
                    errorAction()
                }
            })
            AdOrigin.toutiao -> ttAd.loadRewardVideoAd(object : IRewardVideoLoadingCall {
                override fun onRewardSuccess(videoAd: IShowRewardVideo) {
                    completeAction(videoAd)
                }

                override fun onVideoError() {
                    errorAction()
                }
            })
        }
    }

    /**
     * 根据连续观看次数计算本次免广告的小时数
     */
    private fun getNoAdHour(): Int {
        // Example with [1,3,24]: first view gives count 1 and hours[0]=1. A second view while
        // still ad-free gives count 2 and 3. A third gives count 3, and 3<3 fails, so the last
        // value 24 applies from then on. An empty list leaves 24.
        var seeVideoCount = 1

        if (isNoAd()) {
            // The streak only grows while still ad-free; otherwise it restarts at 1.
            seeVideoCount = adSP.getInt(SEE_VIDEO_AD_COUNT_KEY, 0).absoluteValue + 1
        }
        adSPEdit.putInt(SEE_VIDEO_AD_COUNT_KEY, seeVideoCount).apply()
        var addTime = 24
        val hours = adPager?.incentive_video?.advertisement_counts ?: listOf(1, 3, 24)
        if (seeVideoCount < hours.size) {
            addTime = abs(hours[seeVideoCount - 1])
        } else {
            hours.lastOrNull()?.let { addTime = it }
        }
        return addTime
    }

    fun addOnceSeeVideoAd(): Int {
        val hour = getNoAdHour()
        // Int times Long gives a Long, so large hour counts do not overflow Int.
        addNoAdTime(hour * HOUR_TIME)
        return hour
    }


    /**
     * Gate shared by splash, banner, insert and native. A null result means the page's switch is
     * off, and the page name is logged.
     */
    private val staticAction: (AdType) -> AdOrigin? = {
        if (it.status) {
            it.randomAdOrigin()
        } else {
            iLog(this, "页面：${pager.name},广告开关为关闭状态")
            null
        }
    }
}
