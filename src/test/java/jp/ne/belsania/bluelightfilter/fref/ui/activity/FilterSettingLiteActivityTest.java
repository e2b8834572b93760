/*
 * Exercises the filter settings screen one feature per test under Robolectric, through the
 * statically imported SettingsScreenHost helpers that open the screen, click its views and yield
 * the status checked through sentStatus(). Most tests use the free screen. openPaid first
 * registers a test purchase of the license product, so the paid-only controls respond, and the
 * @After hook clears test purchases so none carries into the next test. The checks cover two kinds
 * of result. One is the filter status the screen sends: opacity, colour, schedule rows, modes and
 * notification settings. The other is platform side effects: started activities, dialogs, alarms,
 * broadcasts, pinned shortcuts and stored preferences.
 */
package jp.ne.belsania.bluelightfilter.fref.ui.activity;

import static jp.ne.belsania.bluelightfilter.fref.ui.activity.SettingsScreenHost.*;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlarmManager;
import android.app.AlertDialog;
import android.app.Dialog;
import android.app.TimePickerDialog;
import android.app.UiModeManager;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.pm.ShortcutInfo;
import android.content.pm.ShortcutManager;
import android.hardware.Sensor;
import android.hardware.SensorManager;
import android.net.Uri;
import android.provider.Settings;
import android.support.design.widget.BottomNavigationView;
import android.support.design.widget.NavigationView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RatingBar;
import android.widget.SeekBar;
import android.widget.Spinner;
import android.widget.TextView;

import com.google.gson.Gson;

import java.util.Calendar;
import java.util.List;

import jp.ne.belsania.bluelightfilter.fref.Apps;
import jp.ne.belsania.bluelightfilter.fref.MainActivity;
import jp.ne.belsania.bluelightfilter.fref.R;
import jp.ne.belsania.bluelightfilter.fref.model.FilterSchedule;
import jp.ne.belsania.bluelightfilter.fref.model.FilterStatusSchedule;
import jp.ne.belsania.bluelightfilter.fref.model.UserStatus;
import jp.ne.belsania.bluelightfilter.fref.service.FilterService;
import jp.ne.belsania.bluelightfilter.fref.util.AppUtils;
import jp.ne.belsania.bluelightfilter.fref.util.billing.BillingHelper;
import jp.ne.belsania.bluelightfilter.fref.util.billing.BillingPurchase;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.SensorEventBuilder;
import org.robolectric.shadows.ShadowAlarmManager;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowSensor;
import org.robolectric.shadows.ShadowToast;

import uk.co.deanwild.materialshowcaseview.MaterialShowcaseView;

/** One job of the settings screen each, through the screen as the app builds it. */
@RunWith(RobolectricTestRunner.class)
public class FilterSettingLiteActivityTest {

    @After
    public void noPurchases() {
        // Called with no purchases, this empties the billing test list so that an openPaid
        // purchase cannot make a later free test behave as paid.
        BillingHelper.setTestPurchases();
    }

    private static FilterSettingLiteActivity openPaid() {
        // The purchase must be in place before the screen opens, because the screen reads
        // purchases while it starts; adSlots shows the effect as hidden ads.
        BillingHelper.setTestPurchases(new BillingPurchase("purchase_license_key", 0));
        return open();
    }

    private static Dialog dialog() {
        // Robolectric's most recently shown dialog; tests that step through several dialogs call
        // it again each time to get the current one.
        return ShadowDialog.getLatestDialog();
    }

    private static Intent nextActivity() {
        return shadowOf(app()).getNextStartedActivity();
    }

    private static void pickTime(int hour, int minute) {
        // The cast holds only right after a click that opened a time picker.
        TimePickerDialog picker = (TimePickerDialog) dialog();
        picker.updateTime(hour, minute);
        // updateTime alone changes only the picker; the positive button is what delivers the
        // chosen time to the screen's listener.
        click(picker.getButton(TimePickerDialog.BUTTON_POSITIVE));
    }

    private static void select(FilterSettingLiteActivity activity, int spinner, int position) {
        ((Spinner) activity.findViewById(spinner)).setSelection(position);
        // Idles so the selection listener has run before the status is read.
        idle();
    }

    @Test
    public void filterOnAndOff() {
        FilterSettingLiteActivity activity = open();
        // Each of the four controls flips isModeEnabled from the state the previous click left:
        // the manual off and on buttons, the floating action button, and the schedule card's
        // button.
        click(manual(activity, R.id.button_filter_off_disable));
        assertFalse(sentStatus().isModeEnabled);
        click(manual(activity, R.id.button_filter_on_disable));
        assertTrue(sentStatus().isModeEnabled);
        click(activity.findViewById(R.id.fab));
        assertFalse(sentStatus().isModeEnabled);
        click(activity.findViewById(R.id.filter_setting_schedule).findViewById(R.id.button_filter_schedule_disable));
        assertTrue(sentStatus().isModeEnabled);
    }

    @Test
    public void opacityBySlider() {
        FilterSettingLiteActivity activity = open();
        SeekBar bar = (SeekBar) manual(activity, R.id.seekbar_filter_setting);
        drag(bar, 0.2f, 0.8f);
        // opacityByStepAndButtons shows the default opacity is 30, so progress above 30 proves the
        // drag from 20% to 80% of the bar moved it.
        assertTrue(bar.getProgress() > 30);
        assertEquals(bar.getProgress(), sentStatus().opacity);
        List<Intent> broadcasts = shadowOf(app()).getBroadcastIntents();
        // The slider also broadcasts the value live while it moves; reduce((a, b) -> b) keeps the
        // last such broadcast, which must carry the final progress.
        Intent live = broadcasts.stream().filter(i -> (S + "ACTION_FILTER_OPACITY_ONLY").equals(i.getAction())).reduce((a, b) -> b).get();
        assertEquals(bar.getProgress(), live.getIntExtra(S + "INTENT_EXTRA_FILTER_OPACITY", -1));
    }

    @Test
    public void opacityByStepAndButtons() {
        FilterSettingLiteActivity activity = open();
        select(activity, R.id.spinner_opacity_step, 2);
        // Spinner position 2 means a step of 5: from the default 30, up gives 35 and down returns
        // to 30.
        assertEquals(5, sentStatus().opacity_step);
        click(manual(activity, R.id.imagebutton_filter_up));
        assertEquals(35, sentStatus().opacity);
        click(manual(activity, R.id.imagebutton_filter_down));
        assertEquals(30, sentStatus().opacity);
    }

    @Test
    public void eachColour() {
        FilterSettingLiteActivity activity = open();
        int[] buttons = {R.id.imagebutton_filter_color_natural, R.id.imagebutton_filter_color_yellow,
                R.id.imagebutton_filter_color_brown, R.id.imagebutton_filter_color_red, R.id.imagebutton_filter_color_black,
                R.id.imagebutton_filter_color_green, R.id.imagebutton_filter_color_orange};
        // Walking backwards means each click picks a colour other than the one just set, so every
        // assert sees a fresh change.
        for (int colorIdx = buttons.length - 1; colorIdx >= 0; colorIdx--) {
            click(manual(activity, buttons[colorIdx]));
            // A button's position in the array is the colour index sent, and the check mark at
            // that same index becomes visible.
            assertEquals(colorIdx, sentStatus().colorIdx);
            assertEquals(View.VISIBLE, manual(activity, checks()[colorIdx]).getVisibility());
        }
    }

    private static int[] checks() {
        // Same order as the buttons array, so entry i is colour i's check mark.
        return new int[]{R.id.imagebutton_check_filter_color_natural, R.id.imagebutton_check_filter_color_yellow,
                R.id.imagebutton_check_filter_color_brown, R.id.imagebutton_check_filter_color_red,
                R.id.imagebutton_check_filter_color_black, R.id.imagebutton_check_filter_color_green,
                R.id.imagebutton_check_filter_color_orange};
    }

    @Test
    public void scheduleRows() {
        FilterSettingLiteActivity activity = open();
        click(row(activity, 1, R.id.imagebutton_timeline_opacity_up));
        assertEquals(40, sentStatus().mFilterScheduleDetails[1].opacity);
        click(row(activity, 0, R.id.imagebutton_timeline_opacity_down));
        assertEquals(40, sentStatus().mFilterScheduleDetails[0].opacity);
        click(row(activity, 2, R.id.button_details_color));
        assertEquals(4, sentStatus().mFilterScheduleDetails[2].colorIdx);

        // Adding after row 3 enables row 4 at hour 21 and shows its layout; deleting that row
        // disables it and hides its layout again.
        click(row(activity, 3, R.id.imagebutton_timeline_add));
        FilterSchedule[] rows = sentStatus().mFilterScheduleDetails;
        assertTrue(rows[4].scheduleEnabled);
        assertEquals(21, rows[4].hour);
        assertEquals(View.VISIBLE, row(activity, 4, R.id.layout_timeline).getVisibility());
        click(row(activity, 4, R.id.imagebutton_timeline_delete));
        assertFalse(sentStatus().mFilterScheduleDetails[4].scheduleEnabled);
        assertEquals(View.GONE, row(activity, 4, R.id.layout_timeline).getVisibility());

        click(row(activity, 0, R.id.button_details_time));
        pickTime(23, 30);
        rows = sentStatus().mFilterScheduleDetails;
        // Row 0 was edited to 23:30, yet the time ends up in row 3 while row 0 then holds hour 9,
        // so the rows are kept in time order rather than by where the edit began.
        assertEquals(9, rows[0].hour);
        assertEquals(23, rows[3].hour);
        assertEquals(30, rows[3].minute);
        assertEquals("23:30", ((TextView) row(activity, 3, R.id.textview_details_time)).getText().toString());
    }

    @Test
    public void scheduleModes() {
        FilterSettingLiteActivity activity = openPaid();
        click(activity.findViewById(R.id.button_schedule_details));
        // Only the paid screen takes these clicks; the details mode sends 2 and the auto mode
        // sends 0.
        assertEquals(2, sentStatus().schedule_mode);
        click(activity.findViewById(R.id.button_schedule_auto));
        assertEquals(0, sentStatus().schedule_mode);
    }

    @Test
    public void startAndEndTimesSwitchTheFilter() {
        FilterSettingLiteActivity activity = open();
        ((BottomNavigationView) activity.findViewById(R.id.bottomnavigation_main_no_light_sensor)).setSelectedItemId(R.id.bottomnavigation_schedule);
        deliverServiceStarts();
        click(activity.findViewById(R.id.button_schedule_on));
        pickTime(20, 15);
        deliverServiceStarts();
        click(activity.findViewById(R.id.button_schedule_off));
        pickTime(7, 45);
        deliverServiceStarts();

        ShadowAlarmManager alarms = shadowOf((AlarmManager) app().getSystemService(Context.ALARM_SERVICE));
        // One alarm per time: on at 20:15 and off at 7:45.
        assertEquals(2, alarms.getScheduledAlarms().size());
        // Fires the 7:45 alarm first and the 20:15 one second, checking after each that the filter
        // state matches.
        for (int hour : new int[]{7, 20}) {
            ShadowAlarmManager.ScheduledAlarm due = null;
            Calendar at = Calendar.getInstance();
            // Finds the alarm by its trigger hour in local time, and checks its minute along the
            // way.
            for (ShadowAlarmManager.ScheduledAlarm alarm : alarms.getScheduledAlarms()) {
                at.setTimeInMillis(alarm.triggerAtTime);
                if (at.get(Calendar.HOUR_OF_DAY) == hour) {
                    due = alarm;
                    assertEquals(hour == 20 ? 15 : 45, at.get(Calendar.MINUTE));
                }
            }
            alarms.fireAlarm(due);
            deliverServiceStarts();
            assertEquals(hour == 20, FilterService.filterStatus.isEnabled);
        }
    }

    @Test
    public void autoStepsFollowTheLight() {
        SensorManager sensors = (SensorManager) app().getSystemService(Context.SENSOR_SERVICE);
        // With a light sensor present, the screen uses the navigation that has the auto tab, and
        // the sensor can be fed readings.
        Sensor light = ShadowSensor.newInstance(Sensor.TYPE_LIGHT);
        shadowOf(sensors).addSensor(light);
        FilterSettingLiteActivity activity = open();
        ((BottomNavigationView) activity.findViewById(R.id.bottomnavigation_main)).setSelectedItemId(R.id.bottomnavigation_auto);
        idle();
        click(activity.findViewById(R.id.imagebutton_auto_step3));
        deliverServiceStarts();

        // A reading of 50 lux at auto step 3 must bring the service's opacity to 60.
        shadowOf(sensors).sendSensorEventToListeners(SensorEventBuilder.newBuilder(light, new float[]{50}).build());
        idle();
        assertEquals(60, FilterService.filterStatus.opacity);
    }

    @Test
    public void autoModeTimesSpeedAndSliders() {
        SensorManager sensors = (SensorManager) app().getSystemService(Context.SENSOR_SERVICE);
        shadowOf(sensors).addSensor(ShadowSensor.newInstance(Sensor.TYPE_LIGHT));
        FilterSettingLiteActivity activity = openPaid();
        ((BottomNavigationView) activity.findViewById(R.id.bottomnavigation_main)).setSelectedItemId(R.id.bottomnavigation_auto);
        idle();
        // Choosing the auto tab switches filterMode to 2; the schedule tab gives 1, as
        // drawerAndBottomNavigation shows.
        assertEquals(2, sentStatus().filterMode);

        click(activity.findViewById(R.id.button_schedule_on));
        pickTime(20, 15);
        // In auto mode the start and end buttons write mFilterScheduleAuto, with index 0 for the
        // start time and index 1 for the end time.
        assertEquals(20, sentStatus().mFilterScheduleAuto[0].hour);
        click(activity.findViewById(R.id.button_schedule_off));
        pickTime(7, 45);
        assertEquals(45, sentStatus().mFilterScheduleAuto[1].minute);

        select(activity, R.id.spinner_auto_speed, 2);
        assertEquals(2, sentStatus().auto_speed);
        click(activity.findViewById(R.id.imagebutton_auto_step3));
        // Button step3 is sent as auto_mode_step 2, a zero-based step.
        assertEquals(2, sentStatus().auto_mode_step);
        click(activity.findViewById(R.id.button_auto_details));
        assertEquals(1, sentStatus().auto_mode);

        SeekBar bar = activity.findViewById(R.id.seekbar_auto_details_1);
        drag(bar, 0.1f, 0.5f);
        // The auto-details slider writes straight into the shared Apps.mFilterStatusSchedule and
        // also broadcasts ACTION_FILTER_OPACITY_AUTO with the same value.
        assertEquals(bar.getProgress(), Apps.mFilterStatusSchedule.autoOpacity[0]);
        Intent live = shadowOf(app()).getBroadcastIntents().stream()
                .filter(i -> (S + "ACTION_FILTER_OPACITY_AUTO").equals(i.getAction())).reduce((a, b) -> b).get();
        assertEquals(bar.getProgress(), live.getIntExtra(S + "INTENT_EXTRA_FILTER_OPACITY", -1));
    }

    @Test
    public void settingsSpinners() {
        FilterSettingLiteActivity activity = open();
        select(activity, R.id.spinner_boot_start, 2);
        // The boot-start choice is stored as a preference rather than in the sent status.
        assertEquals(2, AppUtils.getFilterEnableMode(app(), -1));
        select(activity, R.id.spinner_notification_icon, 1);
        assertEquals(1, sentStatus().notification);
        select(activity, R.id.spinner_notification_position, 2);
        FilterStatusSchedule sent = sentStatus();
        assertEquals(2, sent.notification_position);
        // Choosing position 2 also changes the icon setting to 3, so the two spinners are not
        // independent.
        assertEquals(3, sent.notification);
    }

    @Test
    public void screenshotSwitchAndTheme() {
        FilterSettingLiteActivity activity = open();
        click(activity.findViewById(R.id.switch_screenshot_button));
        // One click turns the screenshot button off, so the switch starts on.
        assertFalse(sentStatus().isScreenshot);
        select(activity, R.id.spinner_theme, 2);
        assertEquals(2, AppUtils.loadThemeMode(app(), -1));
        // Theme position 2 is stored and also sets the system night mode to yes.
        assertEquals(UiModeManager.MODE_NIGHT_YES, ((UiModeManager) app().getSystemService(Context.UI_MODE_SERVICE)).getNightMode());
    }

    @Test
    public void notificationStyleSelector() {
        FilterSettingLiteActivity activity = open();
        click(activity.findViewById(R.id.button_notification_select_cover));
        click(dialog().findViewById(R.id.button_notification_white_default));
        // White default gives type 100; switching the dialog to black and then picking quick
        // setting gives 600, and the screen's preview is rebuilt with the quick-setting layout.
        assertEquals(100, sentStatus().notification_type);
        click(dialog().findViewById(R.id.button_filter_color_black));
        click(dialog().findViewById(R.id.button_notification_black_quick_setting));
        assertEquals(600, sentStatus().notification_type);
        ViewGroup preview = activity.findViewById(R.id.linearlayout_notification_select);
        assertNotNull(preview.getChildAt(0).findViewById(R.id.notification_default_quick_setting_text));
    }

    @Test
    public void shortcutCreation() {
        FilterSettingLiteActivity activity = openPaid();
        click(activity.findViewById(R.id.button_shortcut_settings));
        click(dialog().findViewById(R.id.button_shortcut_50));
        // The 50% button pins a shortcut whose intent enables the filter at opacity 50, and the
        // screen then finishes.
        List<ShortcutInfo> pinned = app().getSystemService(ShortcutManager.class).getPinnedShortcuts();
        Intent shortcut = pinned.get(0).getIntent();
        assertEquals("jp.ne.belsania.bluelightfilter.fref.ui.shortcut.ShortcutActivity", shortcut.getComponent().getClassName());
        assertEquals(1, shortcut.getIntExtra(S + "INTENT_EXTRA_FILTER_ENABLE", 0));
        assertEquals(50, shortcut.getIntExtra(S + "INTENT_EXTRA_FILTER_OPACITY", 0));
        assertTrue(activity.isFinishing());
    }

    @Test
    public void drawerAndBottomNavigation() {
        FilterSettingLiteActivity activity = open();
        NavigationView drawer = activity.findViewById(R.id.navigation);
        // performIdentifierAction runs a drawer item as if it were tapped; share opens a chooser
        // and the terms item opens AgreeActivity.
        drawer.getMenu().performIdentifierAction(R.id.drawer_share, 0);
        assertEquals(Intent.ACTION_CHOOSER, nextActivity().getAction());
        drawer.getMenu().performIdentifierAction(R.id.drawer_tos, 0);
        assertEquals("jp.ne.belsania.bluelightfilter.fref.ui.activity.AgreeActivity", nextActivity().getComponent().getClassName());

        ((BottomNavigationView) activity.findViewById(R.id.bottomnavigation_main_no_light_sensor)).setSelectedItemId(R.id.bottomnavigation_schedule);
        idle();
        assertEquals(1, sentStatus().filterMode);
        assertEquals(View.VISIBLE, activity.findViewById(R.id.cardview_settings_schedule).getVisibility());
        assertEquals(View.GONE, activity.findViewById(R.id.cardview_settings_manual).getVisibility());
    }

    @Test
    public void tutorialOnFirstRun() {
        returningUser();
        AppUtils.setShowcaseShown(app(), false);
        hostService();
        FilterSettingLiteActivity activity = build(new Intent(app(), FilterSettingLiteActivity.class)).get();
        ViewGroup decor = (ViewGroup) activity.getWindow().getDecorView();
        // Five showcase overlays are expected in turn, each added as the decor's last child and
        // dismissed by a click; once the fifth is gone, the shown flag is stored.
        for (int step = 0; step < 5; step++) {
            View showcase = decor.getChildAt(decor.getChildCount() - 1);
            assertTrue(showcase instanceof MaterialShowcaseView);
            click(showcase);
        }
        assertFalse(decor.getChildAt(decor.getChildCount() - 1) instanceof MaterialShowcaseView);
        assertTrue(AppUtils.isShowcaseShown(app(), false));
    }

    @Test
    public void rateDialog() {
        FilterSettingLiteActivity activity = open();
        ((NavigationView) activity.findViewById(R.id.navigation)).getMenu().performIdentifierAction(R.id.drawer_review, 0);
        ((RatingBar) dialog().findViewById(R.id.ratingbar_rate_review)).setRating(5);
        Intent store = nextActivity();
        assertEquals(Intent.ACTION_VIEW, store.getAction());
        assertTrue(store.getData().toString().contains("id=" + app().getPackageName()));
    }

    @Test
    public void aboutDialog() {
        FilterSettingLiteActivity activity = open();
        ((NavigationView) activity.findViewById(R.id.navigation)).getMenu().performIdentifierAction(R.id.drawer_info, 0);
        AlertDialog about = (AlertDialog) dialog();
        assertEquals(activity.getString(R.string.app_name_this), shadowOf(about).getTitle().toString());
        assertTrue(shadowOf(about).getMessage().toString().startsWith("Version 1.0"));
    }

    @Test
    public void emailFromTheTranslationDialog() {
        FilterSettingLiteActivity activity = open();
        ((NavigationView) activity.findViewById(R.id.navigation)).getMenu().performIdentifierAction(R.id.drawer_translation, 0);
        // The positive button composes a mail whose subject is the translation title.
        click(((AlertDialog) dialog()).getButton(AlertDialog.BUTTON_POSITIVE));
        Intent mail = nextActivity();
        assertEquals(Intent.ACTION_SENDTO, mail.getAction());
        assertEquals("mailto:feedback@example.com", mail.getDataString());
        assertEquals(activity.getString(R.string.translation_email_title), mail.getStringExtra(Intent.EXTRA_SUBJECT));
    }

    @Test
    public void systemAppDialog() {
        // Flagging the app as a system app makes the screen show a dialog whose positive button
        // opens this app's details settings.
        app().getApplicationInfo().flags |= ApplicationInfo.FLAG_SYSTEM;
        open();
        click(((AlertDialog) dialog()).getButton(AlertDialog.BUTTON_POSITIVE));
        assertEquals(Settings.ACTION_APPLICATION_DETAILS_SETTINGS, nextActivity().getAction());
    }

    @Test
    public void versionUpDialog() {
        // An installed version 2 against a saved 1 shows the version-up dialog and saves 2; its
        // rate button then opens the rating dialog.
        shadowOf(app().getPackageManager()).getInternalMutablePackageInfo(app().getPackageName()).versionCode = 2;
        AppUtils.saveVersion(app(), 1);
        open();
        assertEquals(2, AppUtils.getSavedVersion(app(), 0));
        click(dialog().findViewById(R.id.button_rate_review));
        assertNotNull(dialog().findViewById(R.id.ratingbar_rate_review));
    }

    @Test
    public void expireDialog() {
        open();
        // User 2, together with the user status sent in the broadcast below, brings up the expire
        // dialog.
        Apps.mFilterStatusSchedule.user = 2;
        UserStatus userStatus = new UserStatus(app());
        userStatus.year_spent = 2030;
        Gson gson = new Gson();
        app().sendBroadcast(new Intent(S + "ACTION_USER_STATUS_CHANGE")
                .putExtra(S + "INTENT_EXTRA_FILTER_STATUS", gson.toJson(Apps.mFilterStatusSchedule))
                .putExtra(S + "INTENT_EXTRA_USER_STATUS", gson.toJson(userStatus)));
        // Robolectric delivers the broadcast on the main looper, so it must run before the dialog
        // exists.
        idle();
        View dontShowAgain = dialog().findViewById(R.id.check_box_dont_show_again);
        click(dontShowAgain);
        // Ticking do-not-show-again clears the stored need for the expire dialog.
        assertFalse(AppUtils.isExpireDialogNeeded(app(), true));
    }

    @Test
    public void paidDialogAndPurchaseButtons() {
        returningUser();
        hostService();
        FilterSettingLiteActivity activity = build(new Intent(app(), FilterSettingLiteActivity.class)
                .putExtra("FilterSettingLiteActivity.INTENT_EXTRA_PROMO", true)).get();
        Dialog paid = dialog();
        assertEquals(activity.getString(R.string.default_label_this_function_is_for_only_paid_version_users),
                shadowOf((AlertDialog) paid).getTitle().toString());
        click(paid.findViewById(R.id.button_promo_license_key));
        click(activity.findViewById(R.id.button_purchase));
        click(activity.findViewById(R.id.button_subscription));
        // After the license-key, purchase and subscription buttons are pressed, no toast is shown
        // and the user type stays 0, both in preferences and in the shared status.
        assertNull(ShadowToast.getTextOfLatestToast());
        assertEquals(0, AppUtils.getFilterUser(app(), -1));
        assertEquals(0, Apps.mFilterStatusSchedule.user);
    }

    @Test
    public void adSlots() {
        FilterSettingLiteActivity free = open();
        // Free users see the in-house ad slot but not the other one; paid users see neither ad
        // slot.
        assertEquals(View.VISIBLE, free.findViewById(R.id.framelayout_inhouse_ad).getVisibility());
        assertEquals(View.GONE, free.findViewById(R.id.relativelayout_admob).getVisibility());
        FilterSettingLiteActivity paid = openPaid();
        assertEquals(View.GONE, paid.findViewById(R.id.framelayout_inhouse_ad).getVisibility());
        assertEquals(View.GONE, paid.findViewById(R.id.cardview_native_ad).getVisibility());
    }

    @Test
    public void consentRemoteConfigAndDeepLink() {
        // A free open prepares a consent form.
        assertNotNull(open().consentForm);

        openPaid();
        assertEquals("ERROR", AppUtils.loadPromoStatus(app()).admob_ids[0]);

        // With consent state 1 saved, a free-trial deep link sends the user to AgreeActivity and
        // marks a dialog as pending.
        AppUtils.saveConsentState(app(), 1);
        Robolectric.buildActivity(FilterSettingLiteActivity.class, new Intent(app(), FilterSettingLiteActivity.class)
                .setData(Uri.parse("https://example.com/link?type=freetrial"))).create();
        assertEquals("jp.ne.belsania.bluelightfilter.fref.ui.activity.AgreeActivity", nextActivity().getComponent().getClassName());
        assertTrue(AppUtils.isPendingDialog(app(), false));
    }

    @Test
    public void freeTrialLinkFromTheLauncher() {
        returningUser();
        hostService();
        Activity launcher = Robolectric.buildActivity(MainActivity.class, new Intent(Intent.ACTION_MAIN)
                .setData(Uri.parse("https://example.com/link?type=freetrial"))).setup().get();
        // The screen started by the launcher is only created here, so billingClient can be
        // replaced before start and resume run the free-trial flow.
        ActivityController<FilterSettingLiteActivity> screen = Robolectric.buildActivity(FilterSettingLiteActivity.class,
                shadowOf(launcher).getNextStartedActivity()).create();
        String[] subscription = {null};
        // The stub reports a connection and records the SKU instead of launching billing, which
        // shows which subscription the link asked for.
        screen.get().billingClient = new BillingHelper(app(), "") {
            @Override
            public boolean isConnected() {
                return true;
            }

            @Override
            public void launchSubscription(Activity activity, String sku, int requestCode, BillingListener listener) {
                subscription[0] = sku;
            }
        };
        screen.start().postCreate(null).resume().visible();
        idle();
        // The free-trial link asks for the first subscription SKU.
        assertEquals(FilterSettingLiteActivity.subscriptionSkus[0], subscription[0]);
    }
}
