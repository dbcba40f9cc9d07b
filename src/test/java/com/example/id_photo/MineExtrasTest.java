/*
 * Checks the Mine tab's rows by tapping them and following the screens they start: the feedback
 * counter, the customer service copy buttons, the share sheet's QQ target, the settings pages and
 * sign-out. Each row goes through tap, which clicks and then builds the started activity of the
 * expected class. Sign-out is checked against the login, code and enter preference stores, all of
 * which it must empty.
 */
package com.example.id_photo;

import static com.example.id_photo.TestSupport.*;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.app.Dialog;
import android.content.ClipboardManager;
import android.content.Context;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.example.id_photo.activity.AgreementContentActivity;
import com.example.id_photo.activity.CustomerServiceActivity;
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

/** The Mine tab's feedback, customer service, share and settings rows. */
@RunWith(TestSupport.Runner.class)
public class MineExtrasTest {

    /** Taps a row and starts the screen it asked for (which the manifest must declare), as the system would. */
    private static <T extends Activity> T tap(Activity host, int rowId, Class<T> expected) {
        click(host, rowId);
        return open(host, expected);
    }

    /** Home on its Mine tab. */
    private static Activity mine() {
        // openMine gives a view on the Mine tab. Its context is the activity that hosts it.
        return (Activity) openMine().getContext();
    }

    @Test
    public void feedbackCountsTheCharactersTyped() {
        SendFeedbackActivity feedback = tap(mine(), R.id.feedBack, SendFeedbackActivity.class);
        TextView count = feedback.findViewById(R.id.current_count);
        // The counter reads typed/300. Five characters typed show 5/300, so it counts characters
        // rather than bytes.
        assertEquals("0/300", count.getText().toString());
        ((EditText) feedback.findViewById(R.id.edit)).setText("照片太暗了");
        assertEquals("5/300", count.getText().toString());
    }

    @Test
    public void customerServiceCopiesEachContactText() {
        CustomerServiceActivity service = tap(mine(), R.id.kefu, CustomerServiceActivity.class);
        ClipboardManager clip = (ClipboardManager) service.getSystemService(Context.CLIPBOARD_SERVICE);
        // Read before copying, so the clipboard can be compared with what the screen shows.
        String first = text(service, R.id.second_content);
        String second = text(service, R.id.bottom_second_content);
        // An empty first text would make the clipboard check pass trivially.
        assertFalse(first.isEmpty());

        // first_copy copies the second_content text, and bottom_first_copy copies the
        // bottom_second_content text.
        click(service, R.id.first_copy);
        assertEquals(first, clip.getPrimaryClip().getItemAt(0).getText().toString());
        assertEquals("复制成功", ShadowToast.getTextOfLatestToast());

        click(service, R.id.bottom_first_copy);
        assertEquals(second, clip.getPrimaryClip().getItemAt(0).getText().toString());
    }

    @Test
    public void shareToQqShowsTheStandInsAnswer() {
        click(openMine(), R.id.share);
        // The share row shows a dialog instead of starting a screen.
        Dialog sheet = ShadowDialog.getLatestDialog();
        assertNotNull("no share sheet", sheet);
        assertTrue(sheet.isShowing());

        click(sheet, R.id.qq_icon);
        // Sharing to QQ fails here, and the toast carries the failure message after its fixed
        // prefix.
        assertEquals("分享失败:QQ is not installed", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void settingsShowVersionAgreementAndPrivacy() {
        SettingActivity settings = tap(mine(), R.id.setting, SettingActivity.class);
        // Nobody is signed in: no sign-out row.
        assertEquals(View.GONE, settings.findViewById(R.id.logout).getVisibility());

        VersionActivity version = tap(settings, R.id.second, VersionActivity.class);
        String shown = text(version, R.id.version_name);
        // The version screen shows BuildConfig.VERSION_NAME, so the check follows the build.
        assertTrue(shown, shown.contains(BuildConfig.VERSION_NAME));

        AgreementContentActivity agreement = tap(settings, R.id.first, AgreementContentActivity.class);
        assertEquals("服务协议", text(agreement, R.id.barTitle));
        assertFalse(text(agreement, R.id.agreementContent).isEmpty());

        PrivacyStatementActivity privacy = tap(settings, R.id.four, PrivacyStatementActivity.class);
        // The app label is read from the package manager, so the check follows whatever label the
        // build gives.
        String appName = RuntimeEnvironment.getApplication().getApplicationInfo()
                .loadLabel(RuntimeEnvironment.getApplication().getPackageManager()).toString();
        assertTrue(text(privacy, R.id.privacyTitle).contains(appName));
    }

    @Test
    public void signOutClearsEveryLoginStore() {
        // A stored user in login makes the logout row visible. The other two stores are filled so
        // that clearing them can be seen.
        prefs("login").edit().putString("userInfo", "{}").putInt("userId", 7).commit();
        prefs("code").edit().putString("userInfo", "{}").commit();
        prefs("enter").edit().putString("userInfo", "{}").commit();
        SettingActivity settings = Robolectric.buildActivity(SettingActivity.class).setup().get();
        View logout = settings.findViewById(R.id.logout);
        assertEquals(View.VISIBLE, logout.getVisibility());

        click(settings, R.id.logout);
        click(ShadowDialog.getLatestDialog(), R.id.left_btn); // cancel keeps the session
        assertNotNull(prefs("login").getString("userInfo", null));
        assertFalse(settings.isFinishing());

        click(settings, R.id.logout);
        click(ShadowDialog.getLatestDialog(), R.id.right_btn);
        // All three stores must lose userInfo, not only login.
        for (String store : new String[] {"login", "code", "enter"}) {
            assertNull(store, prefs(store).getString("userInfo", null));
        }
        // Confirming sign-out also closes the settings screen.
        assertTrue(settings.isFinishing());
    }
}
