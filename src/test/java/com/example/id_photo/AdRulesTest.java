/*
 * Checks the ad rules through AdController and AdType against the app's own ad SharedPreferences
 * store. Each test first clears the keys it reads, builds a MainActivity as the host, then drives
 * AdController and reads back the times and counts it writes. The slot test replaces the served
 * exit_page config and restores it afterwards, so it must first wait for the app's own config
 * fetch. The reward test plants an expired ad-free end, and the origin test parses AdType from
 * JSON and counts random picks.
 */
package com.example.id_photo;

import static com.example.id_photo.TestSupport.*;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.SharedPreferences;

import com.example.id_photo.activity.MainActivity;
import com.example.id_photo.ad.code.AdController;
import com.example.id_photo.ad.config.AdOrigin;
import com.example.id_photo.ad.config.AdSP;
import com.example.id_photo.ad.config.AdType;
import com.example.id_photo.ad.config.PagerEnum;
import com.google.gson.Gson;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;

/** The ad rules the start, exit and reward-video jobs rest on. */
@RunWith(TestSupport.Runner.class)
public class AdRulesTest {
    /**
     * One hour in milliseconds: a granted reward is expected to push the ad-free end one hour past
     * the moment it is granted.
     */
    private static final long HOUR = 3_600_000L;
    private SharedPreferences ads;
    private Activity activity;

    @Before
    public void setUp() {
        ads = AdSP.INSTANCE.getAdSP();
        // Clears the last-shown times of both exit_page slots, the reward count and the ad-free
        // end, so each test starts with no slot shown recently and no reward hours. commit writes
        // at once, before the activity is built.
        ads.edit().remove("no_ad_time").remove("see_video_count_key")
                .remove("insert_timeexit_page").remove("banner_timeexit_page").commit();
        activity = Robolectric.buildActivity(MainActivity.class).setup().get();
    }

    @Test
    public void aSlotShowsAtMostOncePerItsSecondsAndNeverWhenSwitchedOff() throws Exception {
        waitForAdConfig(); // the app's own answer would overwrite the config put here
        // Kept so the finally block can write the served config back and later tests see it rather
        // than this test's config.
        String served = ads.getString("exit_page", null);
        // Insert slot on with a 30 s gap, banner slot off. Their last-shown times are read from
        // the keys insert_time and banner_time with the page name appended.
        PagerEnum.exit_page.putAdConfig("{\"insert_screen\":{\"status\":true,\"times\":30},"
                + "\"banner_screen\":{\"status\":false,\"times\":0}}");
        try {
            AdController controller = new AdController(activity, PagerEnum.exit_page);
            controller.showAd();
            // The insert slot's last-shown time, written by showAd when that slot goes out.
            long shown = ads.getLong("insert_timeexit_page", 0);
            assertTrue(shown > 0);
            assertEquals("switched off", 0, ads.getLong("banner_timeexit_page", 0));

            // Pretends the ad went out 1 s ago, inside the 30 s gap, so showAd must leave the time
            // untouched.
            ads.edit().putLong("insert_timeexit_page", shown - 1000).commit();
            controller.showAd();
            assertEquals("again within 30 s", shown - 1000, ads.getLong("insert_timeexit_page", 0));

            // 31 s ago is past the 30 s gap, so showAd shows the ad again and writes the current
            // time, which is at least the first shown time.
            ads.edit().putLong("insert_timeexit_page", shown - 31_000).commit();
            controller.showAd();
            assertTrue("after 30 s", ads.getLong("insert_timeexit_page", 0) >= shown);
        } finally {
            ads.edit().putString("exit_page", served).commit();
        }
    }

    @Test
    public void rewardHoursStartAgainAtOneOnceTheAdFreeTimeRanOut() {
        AdController controller = new AdController(activity, PagerEnum.setting_page);
        // Two counted reward hours and an ad-free end 1 ms in the past: isNoAd must be false, and
        // addOnceSeeVideoAd must restart the count at 1 instead of raising it to 3.
        ads.edit().putInt("see_video_count_key", 2).putLong("no_ad_time", System.currentTimeMillis() - 1).commit();
        assertFalse(AdController.Companion.isNoAd());
        long again = System.currentTimeMillis();
        assertEquals("ran out: the count starts again", 1, controller.addOnceSeeVideoAd());
        long end = AdController.Companion.getAtNoAdTime();
        // again is taken before the call and the upper bound after it, so the new end must lie
        // within one hour of the call itself.
        assertTrue("from now", end >= again + HOUR && end <= System.currentTimeMillis() + HOUR);
    }

    @Test
    public void originsArePickedByTheirWeights() {
        Gson gson = new Gson();
        // Origins and weights pair up by position, gdt with 1 and toutiao with 3, so toutiao
        // should come about 3 picks in 4, roughly 3000 of 4000. The test allows 2800 to 3200.
        AdType oneToThree = gson.fromJson("{\"ad_origin\":\"gdt_toutiao\",\"ad_percent\":\"1_3\"}", AdType.class);
        int toutiao = 0;
        for (int i = 0; i < 4000; i++) {
            if (oneToThree.randomAdOrigin() == AdOrigin.toutiao) toutiao++;
        }
        assertTrue("toutiao " + toutiao + " of 4000", toutiao > 2800 && toutiao < 3200);

        // Two origins with one weight: only toutiao, the first, has a weight, so all 200 picks
        // must be toutiao.
        AdType unweighted = gson.fromJson("{\"ad_origin\":\"toutiao_gdt\",\"ad_percent\":\"100\"}", AdType.class);
        for (int i = 0; i < 200; i++) {
            assertEquals("an origin without a weight never comes", AdOrigin.toutiao, unweighted.randomAdOrigin());
        }
    }
}
