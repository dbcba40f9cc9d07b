package com.example.id_photo;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Looper;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;

import com.example.id_photo.activity.AgreementContentActivity;
import com.example.id_photo.activity.CustomerServiceActivity;
import com.example.id_photo.activity.MainActivity;
import com.example.id_photo.activity.PrivacyStatementActivity;
import com.example.id_photo.activity.SettingActivity;
import com.example.id_photo.activity.VersionActivity;
import com.example.id_photo.feedback.SendFeedbackActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/** Jobs J21-J24: the Mine tab's feedback, customer service, share and settings rows. */
@RunWith(TestSupport.Runner.class)
public class MineExtrasTest {

    private static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** MainActivity -> Mine tab; answers the Mine tab's view. */
    private static View openMine() {
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        main.findViewById(R.id.main_tab_mine).performClick();
        idle();
        Fragment mine = ((FragmentActivity) main).getSupportFragmentManager().findFragmentById(R.id.main_fragment);
        assertNotNull("Mine tab not shown", mine);
        return mine.getView();
    }

    /** Taps a row and starts the screen it asked for (which the manifest must declare), as the system would. */
    private static <T extends Activity> T tap(View from, int rowId, Class<T> expected) {
        return tap((Activity) from.getContext(), from, rowId, expected);
    }

    private static <T extends Activity> T tap(Activity host, View from, int rowId, Class<T> expected) {
        from.findViewById(rowId).performClick();
        idle();
        Intent next = shadowOf(host).getNextStartedActivity();
        assertNotNull("row " + rowId + " started nothing", next);
        assertEquals(expected.getName(), next.getComponent().getClassName());
        assertNotNull(expected.getSimpleName() + " not in the manifest", host.getPackageManager().resolveActivity(next, 0));
        return Robolectric.buildActivity(expected, next).setup().get();
    }

    @Test
    public void feedbackCountsTheCharactersTyped() {
        SendFeedbackActivity feedback = tap(openMine(), R.id.feedBack, SendFeedbackActivity.class);
        TextView count = feedback.findViewById(R.id.current_count);
        assertEquals("0/300", count.getText().toString());
        ((EditText) feedback.findViewById(R.id.edit)).setText("照片太暗了");
        assertEquals("5/300", count.getText().toString());
    }

    @Test
    public void customerServiceCopiesEachContactText() {
        CustomerServiceActivity service = tap(openMine(), R.id.kefu, CustomerServiceActivity.class);
        ClipboardManager clip = (ClipboardManager) service.getSystemService(Context.CLIPBOARD_SERVICE);
        String first = ((TextView) service.findViewById(R.id.second_content)).getText().toString();
        String second = ((TextView) service.findViewById(R.id.bottom_second_content)).getText().toString();
        assertFalse(first.isEmpty());

        service.findViewById(R.id.first_copy).performClick();
        idle();
        assertEquals(first, clip.getPrimaryClip().getItemAt(0).getText().toString());
        assertEquals("复制成功", ShadowToast.getTextOfLatestToast());

        service.findViewById(R.id.bottom_first_copy).performClick();
        idle();
        assertEquals(second, clip.getPrimaryClip().getItemAt(0).getText().toString());
    }

    @Test
    public void shareToQqShowsTheStandInsAnswer() {
        View mine = openMine();
        mine.findViewById(R.id.share).performClick();
        idle();
        Dialog sheet = ShadowDialog.getLatestDialog();
        assertNotNull("no share sheet", sheet);
        assertTrue(sheet.isShowing());

        sheet.findViewById(R.id.qq_icon).performClick();
        idle();
        assertEquals("分享失败:QQ is not installed", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void settingsShowVersionAgreementAndPrivacy() {
        SettingActivity settings = tap(openMine(), R.id.setting, SettingActivity.class);
        // Nobody is signed in: no sign-out row.
        assertEquals(View.GONE, settings.findViewById(R.id.logout).getVisibility());

        View rows = settings.getWindow().getDecorView();
        VersionActivity version = tap(settings, rows, R.id.second, VersionActivity.class);
        String shown = ((TextView) version.findViewById(R.id.version_name)).getText().toString();
        assertTrue(shown, shown.contains(BuildConfig.VERSION_NAME));

        AgreementContentActivity agreement = tap(settings, rows, R.id.first, AgreementContentActivity.class);
        assertEquals("服务协议", ((TextView) agreement.findViewById(R.id.barTitle)).getText().toString());
        assertFalse(((TextView) agreement.findViewById(R.id.agreementContent)).getText().toString().isEmpty());

        PrivacyStatementActivity privacy = tap(settings, rows, R.id.four, PrivacyStatementActivity.class);
        String appName = RuntimeEnvironment.getApplication().getApplicationInfo()
                .loadLabel(RuntimeEnvironment.getApplication().getPackageManager()).toString();
        assertTrue(((TextView) privacy.findViewById(R.id.privacyTitle)).getText().toString().contains(appName));
    }

    @Test
    public void signOutClearsEveryLoginStore() {
        Context app = RuntimeEnvironment.getApplication();
        app.getSharedPreferences("login", Context.MODE_PRIVATE).edit().putString("userInfo", "{}").putInt("userId", 7).commit();
        app.getSharedPreferences("code", Context.MODE_PRIVATE).edit().putString("userInfo", "{}").commit();
        app.getSharedPreferences("enter", Context.MODE_PRIVATE).edit().putString("userInfo", "{}").commit();
        SettingActivity settings = Robolectric.buildActivity(SettingActivity.class).setup().get();
        View logout = settings.findViewById(R.id.logout);
        assertEquals(View.VISIBLE, logout.getVisibility());

        logout.performClick();
        idle();
        Dialog ask = ShadowDialog.getLatestDialog();
        ask.findViewById(R.id.left_btn).performClick(); // cancel keeps the session
        idle();
        assertNotNull(app.getSharedPreferences("login", Context.MODE_PRIVATE).getString("userInfo", null));
        assertFalse(settings.isFinishing());

        logout.performClick();
        idle();
        ShadowDialog.getLatestDialog().findViewById(R.id.right_btn).performClick();
        idle();
        for (String store : new String[] {"login", "code", "enter"}) {
            SharedPreferences prefs = app.getSharedPreferences(store, Context.MODE_PRIVATE);
            assertNull(store, prefs.getString("userInfo", null));
        }
        assertTrue(settings.isFinishing());
    }
}
