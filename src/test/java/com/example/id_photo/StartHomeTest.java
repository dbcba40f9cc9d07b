/*
 * Runs the start and home flows under Robolectric from the manifest's real launcher entry: the
 * agreement dialog and its links, consent kept in preference file agreement, the return from
 * background that may show a splash ad, the exit dialog, and reward videos on the Mine tab. Ad
 * state lives in AdSP across tests, so each test clears its keys first; tests that depend on ad
 * pages wait until the ad config request has finished before building a screen.
 */
package com.example.id_photo;

import static com.example.id_photo.TestSupport.*;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;
import android.text.Spanned;
import android.text.style.ClickableSpan;
import android.view.KeyEvent;
import android.view.View;
import android.widget.TextView;

import com.example.id_photo.Fragment.MineFragment;
import com.example.id_photo.Fragment.PhotoFragment;
import com.example.id_photo.activity.AgreementContentActivity;
import com.example.id_photo.activity.MainActivity;
import com.example.id_photo.activity.PrivacyStatementActivity;
import com.example.id_photo.activity.SplashActivityAD;
import com.example.id_photo.activity.SplashScreenActivity;
import com.example.id_photo.ad.code.ExitDialog;
import com.example.id_photo.ad.config.AdSP;
import com.example.id_photo.dialog.AgreementDialog;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;

/** The agreement, start to home, leaving, and ad-free time from reward videos. */
@RunWith(TestSupport.Runner.class)
public class StartHomeTest {

    /** The ad store is held by a Kotlin object for the whole run: forget earlier tests' times. */
    @Before
    public void forgetAdTimes() {
        // commit writes synchronously, so the keys are gone before any screen reads them.
        AdSP.INSTANCE.getAdSPEdit().remove("no_ad_time").remove("see_video_count_key").remove("app_back_time").commit();
    }

    private static boolean agreed() {
        return prefs("agreement").getBoolean("AGREEMENT_KEY", false);
    }

    private static void agree() {
        prefs("agreement").edit().putBoolean("AGREEMENT_KEY", true).commit();
    }

    /**
     * Returns the clickable span whose covered text equals title exactly, so a span over a longer
     * text never matches; throws when none does.
     */
    private static ClickableSpan link(TextView text, String title) {
        Spanned spanned = (Spanned) text.getText();
        for (ClickableSpan span : spanned.getSpans(0, spanned.length(), ClickableSpan.class)) {
            if (spanned.subSequence(spanned.getSpanStart(span), spanned.getSpanEnd(span)).toString().equals(title)) {
                return span;
            }
        }
        throw new AssertionError("no link " + title);
    }

    @Test
    public void agreeOpensTheLinksStoresConsentAndReachesHomeWithThePhotoTab() throws Exception {
        waitForAdConfig();
        Activity splash = launch();
        assertEquals(SplashScreenActivity.class, splash.getClass());
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue(dialog instanceof AgreementDialog);
        assertTrue(dialog.isShowing());
        TextView content = dialog.findViewById(R.id.agreementContent);
        // onClick is called on the span itself, as a tap on that text would; each link must start
        // its own screen.
        link(content, "《用户服务协议》").onClick(content);
        next(splash, AgreementContentActivity.class);
        link(content, "《隐私政策》").onClick(content);
        next(splash, PrivacyStatementActivity.class);

        click(dialog, R.id.yes);
        assertFalse(dialog.isShowing());
        assertTrue(agreed());
        Intent home = next(splash, MainActivity.class);
        assertTrue(splash.isFinishing());

        // Home is built from the Intent the splash started, as the system would; the photo tab
        // must be the first shown.
        MainActivity main = Robolectric.buildActivity(MainActivity.class, home).setup().get();
        assertTrue(main.getFragmentManager().findFragmentById(R.id.main_fragment) instanceof PhotoFragment);
        assertEquals(0xFF2A82E4, ((TextView) main.findViewById(R.id.main_tab_photo)).getCurrentTextColor());
        assertNull("no splash ad over a fresh start", shadowOf(main).getNextStartedActivity());
    }

    @Test
    public void declineFinishesWithoutConsent() throws Exception {
        Activity splash = launch();
        Dialog dialog = ShadowDialog.getLatestDialog();
        // Declining finishes the splash, starts nothing and leaves AGREEMENT_KEY false.
        click(dialog, R.id.no);
        assertFalse(dialog.isShowing());
        assertTrue(splash.isFinishing());
        assertFalse(agreed());
        assertNull(shadowOf(splash).getNextStartedActivity());
    }

    @Test
    public void laterStartSkipsTheDialogAndGoesHome() throws Exception {
        // Consent stored before launch makes the splash skip the dialog.
        agree();
        waitForAdConfig();
        Activity splash = launch();
        assertNull(ShadowDialog.getLatestDialog());
        idle();
        next(splash, MainActivity.class);
        assertTrue(splash.isFinishing());
    }

    @Test
    public void backFromTheBackgroundAfterTheIntervalShowsTheSplashAd() throws Exception {
        waitForAdConfig();
        ActivityController<MainActivity> home = Robolectric.buildActivity(MainActivity.class).setup();
        shadowOf(home.get()).clearNextStartedActivities();
        home.pause().stop();
        // restart then resume models a return to the foreground.
        home.restart().resume();
        assertNull("back within the interval (5 s): no ad", shadowOf(home.get()).getNextStartedActivity());

        home.pause().stop();
        // Stop stored the time the app went back; moving it 6000 ms earlier puts the gap over the
        // 5 s interval without waiting.
        long left = AdSP.INSTANCE.getAdSP().getLong("app_back_time", 0);
        AdSP.INSTANCE.getAdSPEdit().putLong("app_back_time", left - 6_000).commit();
        home.restart().resume();
        SplashActivityAD splashAd = open(home.get(), SplashActivityAD.class);
        idle();
        assertTrue("the ad screen hands back to the app", splashAd.isFinishing());
    }

    @Test
    public void backOnHomeAsksToLeave() throws Exception {
        waitForAdConfig();
        MainActivity home = Robolectric.buildActivity(MainActivity.class).setup().get();
        pressBack(home);
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue(dialog instanceof ExitDialog);
        assertTrue(dialog.isShowing());
        click(dialog, R.id.no);
        assertFalse(dialog.isShowing());
        assertFalse(home.isFinishing());

        pressBack(home);
        // The second back shows the same ExitDialog instance again rather than a new one.
        assertSame(dialog, ShadowDialog.getLatestDialog());
        assertTrue(dialog.isShowing());
        click(dialog, R.id.yes);
        assertTrue(home.isFinishing());
    }

    /**
     * Sends both key events because back is acted on at key up; idle then runs what the press
     * posted.
     */
    private static void pressBack(Activity activity) {
        activity.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        activity.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_BACK));
        idle();
    }

    @Test
    public void rewardVideosEarnOneThreeThen24HoursAndNoSplashAdMeanwhile() throws Exception {
        waitForAdConfig();
        MainActivity home = Robolectric.buildActivity(MainActivity.class).setup().get();
        click(home, R.id.main_tab_mine);
        assertEquals(View.VISIBLE, home.findViewById(R.id.seeAd).getVisibility());
        // Three taps in a row earn 1, 3 then 24 hours, each announced in the latest toast.
        for (int hours : new int[]{1, 3, 24}) {
            click(home, R.id.seeAd);
            assertEquals("恭喜获得免广告" + hours + "小时", ShadowToast.getTextOfLatestToast());
        }
        home.findViewById(R.id.main_tab_photo).performClick();
        click(home, R.id.main_tab_mine);
        assertTrue(home.getSupportFragmentManager().findFragmentById(R.id.main_fragment) instanceof MineFragment);
        String left = text(home, R.id.noAdTime);
        // 1 + 3 + 24 = 28 hours, that is 1 day 4 hours; a minute may pass during the test, hence 3
        // h 59 or 4 h 0.
        assertTrue(left, left.matches("免广告还有：1天(3时59|4时0)分"));

        agree();
        shadowOf(home).clearNextStartedActivities();
        Activity splash = launch();
        idle();
        assertNull("no splash ad: home only after the pause", shadowOf(splash).getNextStartedActivity());
        // With ad-free time left the splash goes home only after a pause; idleFor moves the
        // looper's clock one second past it.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        next(splash, MainActivity.class);

        // A fourth tap still earns 24 hours: the video count survived the relaunch.
        click(home, R.id.seeAd);
        assertEquals("the run of videos went on", "恭喜获得免广告24小时", ShadowToast.getTextOfLatestToast());
    }
}
