/*
 * Drives the filter service in Robolectric through every route the tests use: start intents,
 * broadcasts, a notification button, schedule alarms, the boot and screen receiver, the
 * quick-settings tile, shortcuts and the bound interface. Each check reads the outcome from the
 * window manager's overlay views, the broadcasts sent, the posted notification, the saved
 * preferences or the static filterStatus. Every action and extra name carries PREFIX in front, and
 * every start idles the main looper before anything is asserted.
 */
package jp.ne.belsania.bluelightfilter.fref.service;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlarmManager;
import android.app.Application;
import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Looper;
import android.view.View;
import android.view.WindowManager;

import com.google.gson.Gson;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.ShadowAlarmManager;
import org.robolectric.shadows.ShadowSettings;
import org.robolectric.shadows.ShadowWindowManagerImpl;

import java.util.ArrayList;
import java.util.List;

import jp.ne.belsania.bluelightfilter.fref.model.FilterStatusSchedule;
import jp.ne.belsania.bluelightfilter.fref.receiver.EventReceiver;
import jp.ne.belsania.bluelightfilter.fref.ui.appshortcut.APPShortcutActivity30;
import jp.ne.belsania.bluelightfilter.fref.ui.shortcut.ShortcutActivity;
import jp.ne.belsania.bluelightfilter.fref.ui.shortcut.ShortcutONActivity;
import jp.ne.belsania.bluelightfilter.fref.util.AppUtils;

/** The overlay and every start that reaches it. */
@RunWith(RobolectricTestRunner.class)
public class FilterServiceTest {

    /**
     * Every action and extra name the service reads is built as this prefix plus a suffix.
     */
    private static final String S = FilterService.PREFIX;
    private final Application app = RuntimeEnvironment.getApplication();
    private ServiceController<FilterService> controller;

    @Before
    public void setUp() {
        // The statuses are static and so outlive any one service; clearing them makes each test
        // start from no status.
        FilterService.filterStatus = null;
        FilterService.userStatus = null;
        // Granting the overlay permission lets the service add its view; create runs once here,
        // and each test then sends start commands.
        ShadowSettings.setCanDrawOverlays(true);
        controller = Robolectric.buildService(FilterService.class).create();
    }

    private FilterService start(Intent intent) {
        // This passes flags 0 and start id 1; idling runs any work the service posted before the
        // test looks.
        controller.withIntent(intent).startCommand(0, 1);
        shadowOf(Looper.getMainLooper()).idle();
        return controller.get();
    }

    private static Intent extras() {
        return new Intent();
    }

    private List<View> overlays() {
        WindowManager wm = (WindowManager) app.getSystemService(Context.WINDOW_SERVICE);
        ShadowWindowManagerImpl shadow = Shadow.extract(wm);
        List<View> overlays = new ArrayList<>();
        for (View view : shadow.getViews()) {
            // Only views of type TYPE_APPLICATION_OVERLAY count, so other windows in the window
            // manager are ignored.
            if (((WindowManager.LayoutParams) view.getLayoutParams()).type == WindowManager.LayoutParams.TYPE_APPLICATION_OVERLAY) {
                overlays.add(view);
            }
        }
        return overlays;
    }

    private int overlayColor() {
        // Fails unless exactly one overlay is shown, then reads its solid background colour.
        assertEquals(1, overlays().size());
        return ((ColorDrawable) overlays().get(0).getBackground()).getColor();
    }

    private Intent lastBroadcast(String action) {
        Intent found = null;
        // Keeps the last match, so a later broadcast of the same action wins; the result is null
        // when none was sent.
        for (Intent intent : shadowOf(app).getBroadcastIntents()) {
            if ((S + action).equals(intent.getAction())) {
                found = intent;
            }
        }
        return found;
    }

    private static FilterStatusSchedule status(String json) {
        return new Gson().fromJson(json, FilterStatusSchedule.class);
    }

    @Test
    public void filterOnLaysThePresetColourOverTheScreenAndOffTakesItAway() {
        FilterStatusSchedule status = new FilterStatusSchedule(app);
        status.opacity = 40;
        status.colorIdx = 3;
        start(extras().putExtra(S + "INTENT_EXTRA_FILTER_STATUS", new Gson().toJson(status))
                .putExtra(S + "INTENT_EXTRA_FILTER_ENABLE", 1).putExtra(S + "INTENT_EXTRA_CALLBACK", true));

        // Opacity 40 gives alpha 40% of 255 = 102, and preset 3 is expected as colour D5 00 00.
        assertEquals(Color.argb(102, 0xD5, 0, 0), overlayColor());
        Intent changed = lastBroadcast("ACTION_FILTER_STATUS_CHANGE");
        // The change broadcast is limited to this app's package and carries the status as JSON.
        assertEquals(app.getPackageName(), changed.getPackage());
        assertEquals(40, status(changed.getStringExtra(S + "INTENT_EXTRA_FILTER_STATUS")).opacity);
        Notification notification = shadowOf((NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE))
                .getNotification(FilterService.NOTIFICATION_ID);
        assertNotNull(notification);

        // Enable value 2 turns the filter off: the overlay goes and the saved status is stored as
        // disabled.
        start(extras().putExtra(S + "INTENT_EXTRA_FILTER_ENABLE", 2));
        assertTrue(overlays().isEmpty());
        assertFalse(status(app.getSharedPreferences(FilterService.PREFERENCE_NAME, Context.MODE_PRIVATE)
                .getString(FilterService.PREFERENCE_FILTER_STATUS, "")).isModeEnabled);
    }

    @Test
    public void notificationButtonsAndBroadcastsChangeTheFilter() throws Exception {
        // User 8 gets the paid requests below that user 0 is refused in the next test.
        start(extras().putExtra(S + "INTENT_EXTRA_FILTER_ENABLE", 1).putExtra(S + "INTENT_EXTRA_FILTER_USER", 8));
        FilterService service = controller.get();

        app.sendBroadcast(new Intent(S + "ACTION_FILTER_COLOR").putExtra(S + "INTENT_EXTRA_FILTER_COLOR", 5));
        shadowOf(Looper.getMainLooper()).idle();
        // The default opacity 30 is kept while colour 5 is applied.
        assertEquals(service.getPresetOpacity(30, 5), overlayColor());

        app.sendBroadcast(new Intent(S + "ACTION_FILTER_OPACITY_UP"));
        shadowOf(Looper.getMainLooper()).idle();
        // One step up adds the default step of 10 to 30.
        assertEquals(40, FilterService.filterStatus.opacity);
        assertNotNull(lastBroadcast("ACTION_FILTER_OPACITY_CHANGE"));

        // The temporary switch hides the overlay with 2 and shows it again with 1, without a new
        // start command.
        app.sendBroadcast(new Intent(S + "ACTION_FILTER_ENABLE_TEMP").putExtra(S + "INTENT_EXTRA_FILTER_ENABLE", 2));
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(overlays().isEmpty());
        app.sendBroadcast(new Intent(S + "ACTION_FILTER_ENABLE_TEMP").putExtra(S + "INTENT_EXTRA_FILTER_ENABLE", 1));
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(1, overlays().size());

        // the on/off button of the ongoing notification
        Notification notification = shadowOf((NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE))
                .getNotification(FilterService.NOTIFICATION_ID);
        // Applying the notification's RemoteViews gives a real view, and a click on its button is
        // expected to switch the filter off.
        View content = notification.contentView.apply(app, null);
        content.findViewById(jp.ne.belsania.bluelightfilter.fref.R.id.notification_button_filter_default_on).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(overlays().isEmpty());
    }

    @Test
    public void unlicensedUserIsRefusedPaidRequests() {
        // With user 0, the opacity step and the auto mode request below are both refused.
        start(extras().putExtra(S + "INTENT_EXTRA_FILTER_ENABLE", 1).putExtra(S + "INTENT_EXTRA_FILTER_USER", 0));

        app.sendBroadcast(new Intent(S + "ACTION_FILTER_OPACITY_UP"));
        app.sendBroadcast(new Intent(S + "ACTION_FILTER_AUTO").putExtra(S + "INTENT_EXTRA_AUTO", 1));
        shadowOf(Looper.getMainLooper()).idle();

        assertEquals(30, FilterService.filterStatus.opacity);
        assertEquals(0, FilterService.filterStatus.auto_mode);
        // The refused requests leave opacity and auto mode unchanged, and a NO_LICENSE broadcast
        // is sent.
        assertNotNull(lastBroadcast("ACTION_FILTER_NO_LICENSE"));
        // a status from a screen can't raise the user
        FilterStatusSchedule status = new FilterStatusSchedule(app);
        status.user = 8;
        // The user field in a status sent from a screen is ignored, so the user stays 0.
        start(extras().putExtra(S + "INTENT_EXTRA_FILTER_STATUS", new Gson().toJson(status)));
        assertEquals(0, FilterService.filterStatus.user);
    }

    @Test
    public void badStatusAndOpacityOutOfRangeAreKeptInBounds() {
        // Unparseable status JSON still lets the filter start, and opacity 150 is capped at 100,
        // which is full alpha 255.
        start(extras().putExtra(S + "INTENT_EXTRA_FILTER_STATUS", "{not json")
                .putExtra(S + "INTENT_EXTRA_FILTER_ENABLE", 1)
                .putExtra(S + "INTENT_EXTRA_FILTER_OPACITY", 150));
        assertEquals(100, FilterService.filterStatus.opacity);
        assertEquals(255, Color.alpha(overlayColor()));
    }

    @Test
    public void scheduleRowFiresAndApplies() {
        FilterStatusSchedule status = new FilterStatusSchedule(app);
        status.filterMode = 1;
        status.schedule_mode = 2;
        start(extras().putExtra(S + "INTENT_EXTRA_FILTER_STATUS", new Gson().toJson(status))
                .putExtra(S + "INTENT_EXTRA_FILTER_ENABLE", 1));

        ShadowAlarmManager alarms = shadowOf((AlarmManager) app.getSystemService(Context.ALARM_SERVICE));
        // Schedule mode 2 sets one alarm per enabled row, and the default table has four.
        assertEquals(4, alarms.getScheduledAlarms().size());
        PendingIntent row = null;
        for (ShadowAlarmManager.ScheduledAlarm alarm : alarms.getScheduledAlarms()) {
            Intent fired = shadowOf(alarm.operation).getSavedIntent();
            // Row 3 of the default table is hour 21 at opacity 70, so firing its saved intent
            // applies 70.
            if (fired.getIntExtra(FilterService.EXTRA_SCHEDULE_ROW, -1) == 3) {
                row = alarm.operation;
            }
        }
        start(shadowOf(row).getSavedIntent());
        assertEquals(70, FilterService.filterStatus.opacity);
        assertEquals(controller.get().getPresetOpacity(70, status.colorIdx), overlayColor());
    }

    @Test
    public void bootRestoresTheSavedFilterAndScreenOffSleepsIt() {
        FilterStatusSchedule status = new FilterStatusSchedule(app);
        status.opacity = 60;
        start(extras().putExtra(S + "INTENT_EXTRA_FILTER_STATUS", new Gson().toJson(status))
                .putExtra(S + "INTENT_EXTRA_FILTER_ENABLE", 1));
        // Destroying removes the overlay; clearing the static status makes the next service load
        // the saved one from preferences.
        controller.destroy();
        FilterService.filterStatus = null;
        assertTrue(overlays().isEmpty());

        // Consent is saved before the boot broadcast, and the last service start the receiver made
        // is kept as the boot restore.
        AppUtils.saveConsentState(app, 0);
        new EventReceiver().onReceive(app, new Intent(Intent.ACTION_BOOT_COMPLETED));
        Intent boot = null;
        for (Intent next; (next = shadowOf(app).getNextStartedService()) != null; ) {
            boot = next;
        }
        // A new controller is needed because the old service was destroyed.
        controller = Robolectric.buildService(FilterService.class).create();
        start(boot);
        assertEquals(60, FilterService.filterStatus.opacity);
        assertEquals(1, overlays().size());

        // as EventRelay hands them on
        new EventReceiver().onReceive(app, new Intent(Intent.ACTION_SCREEN_OFF));
        start(shadowOf(app).getNextStartedService());
        assertTrue(overlays().isEmpty());
        new EventReceiver().onReceive(app, new Intent(Intent.ACTION_SCREEN_ON));
        start(shadowOf(app).getNextStartedService());
        assertEquals(1, overlays().size());
    }

    @Test
    public void tileShortcutsAndAppShortcutsSwitchTheFilter() {
        start(extras().putExtra(S + "INTENT_EXTRA_FILTER_ENABLE", 1));

        QuickSettingTileService tile = Robolectric.buildService(QuickSettingTileService.class).create().get();
        // With the filter on, the tile click leads to a service start that turns it off.
        tile.onClick();
        start(shadowOf(app).getNextStartedService());
        assertFalse(FilterService.filterStatus.isModeEnabled);
        assertTrue(overlays().isEmpty());

        // The ON shortcut's result holds the intent a launcher would fire, and ShortcutActivity
        // turns it into a service start that also asks to start the schedule.
        Intent on = shadowOf(Robolectric.buildActivity(ShortcutONActivity.class).setup().get())
                .getResultIntent().getParcelableExtra(Intent.EXTRA_SHORTCUT_INTENT);
        Robolectric.buildActivity(ShortcutActivity.class, on).setup();
        Intent fromShortcut = shadowOf(app).getNextStartedService();
        assertTrue(fromShortcut.getBooleanExtra(S + "INTENT_EXTRA_START_SCHEDULE", false));
        start(fromShortcut);
        assertTrue(FilterService.filterStatus.isModeEnabled);

        // This app shortcut sets opacity 30 and shows the overlay.
        Robolectric.buildActivity(APPShortcutActivity30.class).setup();
        start(shadowOf(app).getNextStartedService());
        assertEquals(30, FilterService.filterStatus.opacity);
        assertEquals(1, overlays().size());
    }

    @Test
    public void binderAnswersStatusUserAndColour() throws Exception {
        start(extras().putExtra(S + "INTENT_EXTRA_FILTER_ENABLE", 1).putExtra(S + "INTENT_EXTRA_FILTER_BALANCE", 10));
        // asInterface wraps the binder from onBind, and each getter answers from the service's
        // current state.
        IFilterService binder = IFilterService.FilterServiceStub.asInterface(controller.get().onBind(new Intent()));
        assertEquals(30, status(binder.getFilterStatusJson()).opacity);
        // The balance extra of 10 from the start intent shows up in the user JSON.
        assertTrue(binder.getUserStatusJson().contains("\"balance\":10"));
        assertEquals(overlayColor(), binder.getFilterColor());
        start(extras().putExtra(S + "INTENT_EXTRA_FILTER_ENABLE", 2));
        // With the filter off, the colour reported is 0, and no licence refusal was broadcast at
        // any point in this test.
        assertEquals(0, binder.getFilterColor());
        assertNull(lastBroadcast("ACTION_FILTER_NO_LICENSE"));
    }
}
