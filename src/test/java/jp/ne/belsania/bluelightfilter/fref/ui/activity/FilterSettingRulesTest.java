/*
 * Checks the settings screen's rules for schedule rows, opacity steps and the paid-version gate by
 * calling the activity's handlers directly and reading the state they change. Each test opens the
 * screen through SettingsScreenHost.open, which sets up a returning user and a hosted
 * FilterService. The test then inspects Apps.mFilterStatusSchedule, the shared status object that
 * the activity edits in place. The @After hook empties the purchase list, so a purchase added in
 * one test cannot open the paid gate in another.
 */
package jp.ne.belsania.bluelightfilter.fref.ui.activity;

import static jp.ne.belsania.bluelightfilter.fref.ui.activity.SettingsScreenHost.*;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.pm.ShortcutManager;
import android.widget.TextView;

import jp.ne.belsania.bluelightfilter.fref.Apps;
import jp.ne.belsania.bluelightfilter.fref.R;
import jp.ne.belsania.bluelightfilter.fref.model.FilterSchedule;
import jp.ne.belsania.bluelightfilter.fref.model.FilterStatusSchedule;
import jp.ne.belsania.bluelightfilter.fref.util.AppUtils;
import jp.ne.belsania.bluelightfilter.fref.util.billing.BillingHelper;
import jp.ne.belsania.bluelightfilter.fref.util.billing.BillingPurchase;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;

/** The rules the settings screen's jobs rest on. */
@RunWith(RobolectricTestRunner.class)
public class FilterSettingRulesTest {

    @After
    public void noPurchases() {
        // With no arguments the test inventory holds no purchase, so the purchase added at the end
        // of the paid-gate test does not reach later tests.
        BillingHelper.setTestPurchases();
    }

    /**
     * The field is read again on each call, so the asserts see whatever array the activity last
     * stored in the shared status.
     */
    private static FilterSchedule[] rows() {
        return Apps.mFilterStatusSchedule.mFilterScheduleDetails;
    }

    @Test
    public void scheduleSortsByTimeWithUnusedRowsLastAndCopiesIntoTheFirstFreeRow() {
        FilterSettingLiteActivity activity = open();
        // unused rows (00:00) stay after the used ones
        activity.setScheduleTime(2, 5, 0);
        int[] hours = {5, 6, 9, 21};
        for (int i = 0; i < hours.length; i++) {
            assertEquals(hours[i], rows()[i].hour);
            assertTrue(rows()[i].scheduleEnabled);
        }
        assertFalse(rows()[4].scheduleEnabled);

        // the copy lands next to its source as a row of its own
        activity.onClickScheduleCopy(1);
        assertEquals(6, rows()[2].hour);
        assertTrue(rows()[2].scheduleEnabled);
        assertNotSame(rows()[1], rows()[2]);
        // Raising only the copy from 50 to 60 leaves the source at 50, which shows the rows are
        // separate objects and the step is 10.
        activity.onClickScheduleOpacityUp(2);
        assertEquals(50, rows()[1].opacity);
        assertEquals(60, rows()[2].opacity);

        // with every row in use there is nowhere to copy to
        for (int i = 0; i < 10; i++) {
            rows()[i].scheduleEnabled = true;
            rows()[i].hour = i;
        }
        // A copy with no free row must leave every row's hour where it was.
        activity.onClickScheduleCopy(0);
        for (int i = 0; i < 10; i++) {
            assertEquals(i, rows()[i].hour);
        }
    }

    @Test
    public void opacityMovesInStepsWithinZeroAndNinetyFive() {
        FilterSettingLiteActivity activity = open();
        FilterStatusSchedule status = Apps.mFilterStatusSchedule;
        // An opacity of 33 goes up to 40, the next multiple of the step of 10, not to 43; going
        // down from 33 gives 30.
        status.opacity = 33;
        activity.onClickFilterUp();
        assertEquals(40, status.opacity);
        status.opacity = 33;
        activity.decreaseOpacity();
        assertEquals(30, status.opacity);
        // From 90, one step up stops at the cap of 95.
        status.opacity = 90;
        activity.onClickFilterUp();
        assertEquals(95, status.opacity);
        // The argument is a choice index: index 2 sets a step of 5.
        activity.onOpacityStepChanged(2);
        assertEquals(5, status.opacity_step);
        // With a step of 5, going down from 3 clamps at 0 and does not go negative.
        status.opacity = 3;
        activity.decreaseOpacity();
        assertEquals(0, status.opacity);

        // a schedule row turned down to nothing is off, and turned up again on
        rows()[0].opacity = 5;
        activity.onClickScheduleOpacityDown(0);
        assertFalse(rows()[0].isEnabled);
        assertEquals("0%", ((TextView) row(activity, 0, R.id.textview_details_opacity)).getText().toString());
        activity.onClickScheduleOpacityUp(0);
        assertTrue(rows()[0].isEnabled);
        assertEquals(5, rows()[0].opacity);

        // the brighter light levels of the auto mode go no higher than 80
        activity.onAutoDetailChanged(90, true, 1);
        assertEquals(80, status.autoOpacity[1]);
        activity.onAutoDetailChanged(90, true, 0);
        assertEquals(90, status.autoOpacity[0]);
    }

    @Test
    public void thePaidGateStaysShutWithoutAPurchase() {
        FilterSettingLiteActivity activity = open();
        FilterStatusSchedule status = Apps.mFilterStatusSchedule;
        // Without a purchase, custom mode leaves schedule_mode at 0 and shows the paid-only
        // dialog.
        activity.onScheduleModeCustom();
        assertEquals(0, status.schedule_mode);
        assertEquals(activity.getString(R.string.default_label_this_function_is_for_only_paid_version_users),
                shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getTitle().toString());
        activity.selectAutoDetailsMode();
        assertEquals(0, status.auto_mode);
        // Asking for notification type 101 leaves the stored 500 in place.
        activity.applyNotificationType(null, 101, 1);
        assertEquals(500, status.notification_type);
        activity.onClickShortcutOn();
        assertTrue(app().getSystemService(ShortcutManager.class).getPinnedShortcuts().isEmpty());
        // Turning the screenshot option off is refused, so the option reads as enabled.
        activity.applyScreenshotSetting(false);
        assertTrue(AppUtils.isOptionEnabled(app()));

        // the store's answers, through the billing stand-in, leave the user free
        activity.applyFirstPreset();
        activity.applySecondPreset();
        idle();
        assertEquals(0, status.user);
        assertEquals(0, AppUtils.getFilterUser(app(), -1));

        // only a purchase in the inventory opens it
        BillingHelper.setTestPurchases(new BillingPurchase("purchase_license_key", 0));
        // The screen is opened again so that it reads the inventory that now holds the license
        // purchase; custom mode is then accepted (schedule_mode 2) and the user becomes 8.
        activity = open();
        activity.onScheduleModeCustom();
        assertEquals(8, Apps.mFilterStatusSchedule.user);
        assertEquals(2, Apps.mFilterStatusSchedule.schedule_mode);
    }
}
