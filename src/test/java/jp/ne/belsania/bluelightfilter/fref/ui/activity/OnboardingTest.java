/*
 * Walks the first-start chain and the version-up path by building each activity with Robolectric
 * and reading the next activity it starts. settingsScreenLeadsTo creates a fresh settings screen
 * and reports where it redirects, so the flags each step stores show up as the screen the user is
 * sent to next. The order checked is: the terms, then the Android 8 news, then the overlay
 * permission, then the settings screen itself. Consent, the news flag, the overlay permission and
 * a saved version are each set directly where a test needs that state.
 */
package jp.ne.belsania.bluelightfilter.fref.ui.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.net.Uri;
import android.os.Looper;
import android.provider.Settings;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowSettings;

import java.time.Duration;

import jp.ne.belsania.bluelightfilter.fref.MainActivity;
import jp.ne.belsania.bluelightfilter.fref.R;
import jp.ne.belsania.bluelightfilter.fref.util.AppUtils;

/** A first start: the terms, the Android 8 news, the overlay permission; and the version-up screen. */
@RunWith(RobolectricTestRunner.class)
public class OnboardingTest {

    /** The class of the next activity that the settings screen, started afresh, sends the user to. */
    private static String settingsScreenLeadsTo() {
        // Only create() runs, so any redirect decided while the activity is created is seen
        // without resuming it.
        Activity settings = Robolectric.buildActivity(FilterSettingLiteActivity.class).create().get();
        return startedBy(settings);
    }

    private static String startedBy(Activity activity) {
        // getNextStartedActivity removes the intent it returns, so the next call gives the
        // following start, or null.
        Intent intent = Shadows.shadowOf(activity).getNextStartedActivity();
        return intent == null ? null : intent.getComponent().getClassName();
    }

    @Test
    public void acceptingTheTermsLeadsToTheSettingsScreen() {
        // A fresh install is sent to the terms first.
        assertEquals(AgreeActivity.class.getName(), settingsScreenLeadsTo());

        AgreeActivity agree = Robolectric.buildActivity(AgreeActivity.class).setup().get();
        agree.findViewById(R.id.button_agree_accept).performClick();
        assertEquals(FilterSettingLiteActivity.class.getName(), startedBy(agree));
        assertTrue(agree.isFinishing());
        // Accepting stores 0 as the agreement status; the 1 is only the default when nothing is
        // stored.
        assertEquals(0, AppUtils.getAgreementStatus(agree, 1));
    }

    @Test
    public void cancellingTheTermsClosesAndTheNextStartAsksAgain() {
        AgreeActivity agree = Robolectric.buildActivity(AgreeActivity.class).setup().get();
        // Consent is saved as 0 before the cancel, yet the next start of the settings screen must
        // still lead back to the terms.
        AppUtils.saveConsentState(agree, 0);
        agree.findViewById(R.id.button_agree_cancel).performClick();
        assertTrue(agree.isFinishing());
        assertNull(startedBy(agree));

        assertEquals(AgreeActivity.class.getName(), settingsScreenLeadsTo());
    }

    @Test
    public void theNewsIsShownOnce() {
        AgreeActivity agree = Robolectric.buildActivity(AgreeActivity.class).setup().get();
        agree.findViewById(R.id.button_agree_accept).performClick();
        // After the terms are accepted, the news comes before the permission screen.
        assertEquals(OreoNewsActivity.class.getName(), settingsScreenLeadsTo());

        OreoNewsActivity news = Robolectric.buildActivity(OreoNewsActivity.class).setup().get();
        news.findViewById(R.id.button_oreo_news_ok).performClick();
        assertEquals(FilterSettingLiteActivity.class.getName(), startedBy(news));
        assertTrue(news.isFinishing());

        // the overlay permission is still missing, so the permission screen comes next
        assertEquals(PermissionActivity.class.getName(), settingsScreenLeadsTo());
    }

    @Test
    public void thePermissionScreenAsksUntilTheOverlayIsAllowed() {
        AgreeActivity agree = Robolectric.buildActivity(AgreeActivity.class).setup().get();
        // The terms and the news are marked as done, so only the overlay permission is left.
        AppUtils.saveConsentState(agree, 0);
        AppUtils.setShowOreoNews(agree, false);
        assertEquals(PermissionActivity.class.getName(), settingsScreenLeadsTo());

        PermissionActivity permission = Robolectric.buildActivity(PermissionActivity.class).setup().get();
        ShadowActivity shadow = Shadows.shadowOf(permission);
        // The permission screen asks after a delay, so the looper is advanced 500 ms first.
        Shadows.shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(500));
        Intent asked = shadow.getNextStartedActivity();
        assertEquals(Settings.ACTION_MANAGE_OVERLAY_PERMISSION, asked.getAction());
        // The package URI opens this app's own entry in the system overlay settings.
        assertEquals(Uri.parse("package:" + permission.getPackageName()), asked.getData());

        // back without the permission: the screen stays, and its button asks again
        shadow.receiveResult(asked, Activity.RESULT_CANCELED, null);
        assertFalse(permission.isFinishing());
        assertNull(startedBy(permission));
        permission.findViewById(R.id.button_permission_settings).performClick();
        asked = shadow.getNextStartedActivity();
        assertEquals(Settings.ACTION_MANAGE_OVERLAY_PERMISSION, asked.getAction());

        // The result is still CANCELED; only the granted permission decides whether the screen
        // moves on.
        ShadowSettings.setCanDrawOverlays(true);
        shadow.receiveResult(asked, Activity.RESULT_CANCELED, null);
        assertEquals(FilterSettingLiteActivity.class.getName(), startedBy(permission));
        assertTrue(permission.isFinishing());

        Activity settings = Robolectric.buildActivity(FilterSettingLiteActivity.class).create().get();
        // Drains every start of a fresh settings screen and checks that none is the permission
        // screen.
        for (String next = startedBy(settings); next != null; next = startedBy(settings)) {
            assertNotEquals(PermissionActivity.class.getName(), next);
        }
    }

    @Test
    public void anUpdateRequiredOpensTheVersionUpScreenWhoseDialogOpensTheStore() {
        // the saved version is newer than the installed one (1)
        AppUtils.saveVersion(RuntimeEnvironment.getApplication(), 2);
        // The intent MainActivity starts is reused, so the settings screen is opened with the
        // launcher's extras.
        Intent fromLauncher = Shadows.shadowOf(Robolectric.buildActivity(MainActivity.class).setup().get()).getNextStartedActivity();
        assertEquals(NeedVersionUpActivity.class.getName(),
                startedBy(Robolectric.buildActivity(FilterSettingLiteActivity.class, fromLauncher).create().get()));

        NeedVersionUpActivity versionUp = Robolectric.buildActivity(NeedVersionUpActivity.class).setup().get();
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        assertTrue(dialog.isShowing());

        dialog.findViewById(R.id.button_need_version_up_go).performClick();
        // The go button dismisses the dialog as well as opening the store.
        assertFalse(dialog.isShowing());
        Intent store = Shadows.shadowOf(versionUp).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, store.getAction());
        // The store link carries the app's package name in its id query parameter.
        assertEquals(versionUp.getPackageName(), store.getData().getQueryParameter("id"));
    }
}
