/*
 * Tests the quick-settings popup as FilterService's notification opens it: an intent that carries
 * the filter status and the user status as Gson JSON. The popup reports each change by starting
 * FilterService with a new status JSON, which sentStatus decodes. It also picks up outside changes
 * from ACTION_FILTER_STATUS_CHANGE broadcasts while it is resumed. openPopup turns the tutorial
 * off first, so only the first test goes through QuickSettingTutorialActivity. That activity steps
 * through four showcases and then reopens the popup with the same extras.
 */
package jp.ne.belsania.bluelightfilter.fref.ui.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.SeekBar;
import android.widget.TextView;

import com.google.gson.Gson;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import java.time.Duration;
import java.util.List;

import jp.ne.belsania.bluelightfilter.fref.R;
import jp.ne.belsania.bluelightfilter.fref.model.FilterStatusSchedule;
import jp.ne.belsania.bluelightfilter.fref.model.UserStatus;
import jp.ne.belsania.bluelightfilter.fref.service.FilterService;
import jp.ne.belsania.bluelightfilter.fref.util.AppUtils;
import uk.co.deanwild.materialshowcaseview.MaterialShowcaseView;

/** The quick-settings popup and its tutorial, opened as FilterService's notification opens them. */
@RunWith(RobolectricTestRunner.class)
public class QuickSettingActivityTest {

    /**
     * Prefix of the action and extra names; it must match the app's strings exactly.
     */
    private static final String S = "jp.ne.belsania.bluelightfilter.fref.serviceFilter.Service.";

    private final Application app = RuntimeEnvironment.getApplication();

    /** The intent behind the notification's quick-settings entry. */
    private Intent notificationEntry(boolean on, int opacity) {
        // The status starts from the app's defaults, and only the on flag and the opacity are
        // changed.
        FilterStatusSchedule status = new FilterStatusSchedule(app);
        status.isModeEnabled = on;
        status.opacity = opacity;
        return new Intent(app, QuickSettingActivity.class)
                .putExtra(S + "INTENT_EXTRA_FILTER_STATUS", new Gson().toJson(status))
                .putExtra(S + "INTENT_EXTRA_USER_STATUS", new Gson().toJson(new UserStatus(app)))
                .setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
    }

    private ActivityController<QuickSettingActivity> openPopup(boolean on, int opacity) {
        // This must run before the build; with the tutorial on, the popup would redirect to it and
        // finish.
        AppUtils.setQuickSettingTutorialEnabled(app, false);
        return Robolectric.buildActivity(QuickSettingActivity.class, notificationEntry(on, opacity)).setup();
    }

    /** The status the popup last started FilterService with. */
    private FilterStatusSchedule sentStatus() {
        // Each call removes one queued start and fails unless it went to FilterService, which is
        // why tests that tap several times call it after each tap.
        Intent service = shadowOf(app).getNextStartedService();
        assertEquals(FilterService.class.getName(), service.getComponent().getClassName());
        return new Gson().fromJson(service.getStringExtra(S + "INTENT_EXTRA_FILTER_STATUS"), FilterStatusSchedule.class);
    }

    private static MaterialShowcaseView showcaseIn(QuickSettingTutorialActivity activity) {
        // The showcase is added to the window's decor view; null means no step is left, so the
        // tutorial is done.
        ViewGroup decor = (ViewGroup) activity.getWindow().getDecorView();
        for (int i = 0; i < decor.getChildCount(); i++) {
            if (decor.getChildAt(i) instanceof MaterialShowcaseView) {
                return (MaterialShowcaseView) decor.getChildAt(i);
            }
        }
        return null;
    }

    private static int visibility(QuickSettingActivity popup, int id) {
        return popup.findViewById(id).getVisibility();
    }

    private static String opacityText(QuickSettingActivity popup) {
        // The id is spelled as the layout spells it.
        return ((TextView) popup.findViewById(R.id.textveiw_filter_opacity)).getText().toString();
    }

    @Test
    public void notificationEntryShowsTheTutorialOnceThenThePopup() {
        // The tutorial is left enabled here, so the first open redirects to it.
        Intent entry = notificationEntry(true, 30);
        QuickSettingActivity first = Robolectric.buildActivity(QuickSettingActivity.class, entry).setup().get();
        Intent toTutorial = shadowOf(app).getNextStartedActivity();
        assertEquals(QuickSettingTutorialActivity.class.getName(), toTutorial.getComponent().getClassName());
        assertTrue(first.isFinishing());

        QuickSettingTutorialActivity tutorial =
                Robolectric.buildActivity(QuickSettingTutorialActivity.class, toTutorial).setup().get();
        // The first showcase appears after a delay, so one second of looper time passes before the
        // taps.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        // quick-settings entry, on/off, screenshot, settings
        for (int step = 0; step < 4; step++) {
            showcaseIn(tutorial).performClick();
            shadowOf(Looper.getMainLooper()).idle();
        }
        assertNull(showcaseIn(tutorial));
        // The popup is reopened after a delay of up to 500 ms.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(500));
        Intent toPopup = shadowOf(app).getNextStartedActivity();
        assertEquals(QuickSettingActivity.class.getName(), toPopup.getComponent().getClassName());
        // Both JSON extras reach the new popup unchanged.
        assertEquals(entry.getStringExtra(S + "INTENT_EXTRA_FILTER_STATUS"), toPopup.getStringExtra(S + "INTENT_EXTRA_FILTER_STATUS"));
        assertEquals(entry.getStringExtra(S + "INTENT_EXTRA_USER_STATUS"), toPopup.getStringExtra(S + "INTENT_EXTRA_USER_STATUS"));
        assertTrue(tutorial.isFinishing());

        QuickSettingActivity popup = Robolectric.buildActivity(QuickSettingActivity.class, toPopup).setup().get();
        assertFalse(popup.isFinishing());
        // With the tutorial finished, the second popup stays open and starts nothing.
        assertNull(shadowOf(app).getNextStartedActivity());
        // With the filter on, the tappable off button is visible; in the next test, with the
        // filter off, the same view is gone.
        assertEquals(View.VISIBLE, visibility(popup, R.id.button_filter_off_disable));
        assertEquals("30%", opacityText(popup));
    }

    @Test
    public void onAndOffSwitchTheFilterThroughFilterService() {
        QuickSettingActivity popup = openPopup(false, 30).get();
        assertEquals(View.GONE, visibility(popup, R.id.button_filter_off_disable));

        // Tapping on sends a status with isModeEnabled true and swaps which on button is visible.
        popup.findViewById(R.id.button_filter_on_disable).performClick();
        assertTrue(sentStatus().isModeEnabled);
        assertEquals(View.VISIBLE, visibility(popup, R.id.button_filter_on_enable));
        assertEquals(View.GONE, visibility(popup, R.id.button_filter_on_disable));

        popup.findViewById(R.id.button_filter_off_disable).performClick();
        assertFalse(sentStatus().isModeEnabled);
        assertEquals(View.VISIBLE, visibility(popup, R.id.button_filter_off_enable));
        assertEquals(View.VISIBLE, visibility(popup, R.id.button_filter_on_disable));
    }

    @Test
    public void plusAndMinusStepToTheGridAndStopAtNinetyFive() {
        // From 47, a tap up snaps to 50, the next multiple of 10, and a tap down gives 40; the
        // label and the seek bar follow.
        QuickSettingActivity popup = openPopup(true, 47).get();
        View up = popup.findViewById(R.id.imagebutton_filter_up);
        View down = popup.findViewById(R.id.imagebutton_filter_down);

        up.performClick();
        assertEquals(50, sentStatus().opacity);
        down.performClick();
        assertEquals(40, sentStatus().opacity);
        assertEquals("40%", opacityText(popup));
        assertEquals(40, ((SeekBar) popup.findViewById(R.id.seekbar_filter_setting)).getProgress());

        // From 40, six taps reach 95 (50, 60, 70, 80, 90, then 95 as the cap), and each start is
        // removed so the queue stays in step.
        for (int i = 0; i < 6; i++) {
            up.performClick();
            sentStatus();
        }
        // One more tap at the cap still sends 95.
        up.performClick();
        assertEquals(95, sentStatus().opacity);
    }

    @Test
    public void sliderMovesTheOverlayLiveAndSendsTheStatusAtStartAndRelease() {
        QuickSettingActivity popup = openPopup(true, 30).get();
        SeekBar bar = popup.findViewById(R.id.seekbar_filter_setting);
        SeekBar.OnSeekBarChangeListener listener = shadowOf(bar).getOnSeekBarChangeListener();

        // Starting a drag sends the current status once, before the slider moves.
        listener.onStartTrackingTouch(bar);
        assertEquals(30, sentStatus().opacity);
        // While dragging, only an ACTION_FILTER_OPACITY_ONLY broadcast with the raw progress goes
        // out, and no service start is queued.
        bar.setProgress(65);
        List<Intent> broadcasts = shadowOf(app).getBroadcastIntents();
        Intent live = broadcasts.get(broadcasts.size() - 1);
        assertEquals(S + "ACTION_FILTER_OPACITY_ONLY", live.getAction());
        assertEquals(65, live.getIntExtra(S + "INTENT_EXTRA_FILTER_OPACITY", -1));
        assertNull(shadowOf(app).getNextStartedService());
        // Letting go sends the full status with the new opacity of 65.
        listener.onStopTrackingTouch(bar);
        assertEquals(65, sentStatus().opacity);
        assertEquals("65%", opacityText(popup));
    }

    @Test
    public void closeOnlyClosesThePopup() {
        QuickSettingActivity popup = openPopup(true, 30).get();
        // Close finishes the popup and starts no service.
        popup.findViewById(R.id.textview_close).performClick();
        assertTrue(popup.isFinishing());
        assertNull(shadowOf(app).getNextStartedService());
    }

    @Test
    public void settingsOpensTheSettingsScreenInAFreshTask() {
        QuickSettingActivity popup = openPopup(true, 30).get();
        popup.findViewById(R.id.button_settings).performClick();
        Intent settings = shadowOf(app).getNextStartedActivity();
        assertEquals(FilterSettingLiteActivity.class.getName(), settings.getComponent().getClassName());
        // Masking checks just these two bits, so any other flags on the intent do not affect the
        // test.
        int flags = Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK;
        assertEquals(flags, settings.getFlags() & flags);
        assertTrue(popup.isFinishing());
    }

    @Test
    public void filterServiceBroadcastUpdatesThePopupOnlyWhileItIsShown() {
        // The controller is kept so that the popup can be paused later.
        ActivityController<QuickSettingActivity> controller = openPopup(true, 30);
        QuickSettingActivity popup = controller.get();

        // The broadcast is limited to this package and carries a status of off at 70%.
        app.sendBroadcast(new Intent(S + "ACTION_FILTER_STATUS_CHANGE").setPackage(app.getPackageName())
                .putExtras(notificationEntry(false, 70)));
        // The receiver runs on the main looper, so the queued broadcast is delivered here.
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(View.VISIBLE, visibility(popup, R.id.button_filter_off_enable));
        assertEquals(View.GONE, visibility(popup, R.id.button_filter_on_enable));
        assertEquals("70%", opacityText(popup));
        assertEquals(70, ((SeekBar) popup.findViewById(R.id.seekbar_filter_setting)).getProgress());

        // Once the popup is paused, its receiver stops updating the view, and the label keeps 70%.
        controller.pause();
        app.sendBroadcast(new Intent(S + "ACTION_FILTER_STATUS_CHANGE").setPackage(app.getPackageName())
                .putExtras(notificationEntry(true, 20)));
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("70%", opacityText(popup));
    }

    @Test
    public void entryWithoutStatusOpensTheSettingsScreen() {
        AppUtils.setQuickSettingTutorialEnabled(app, false);
        // With no status extras, the popup sends the user to the settings screen and finishes.
        QuickSettingActivity popup = Robolectric.buildActivity(QuickSettingActivity.class).setup().get();
        Intent settings = shadowOf(app).getNextStartedActivity();
        assertEquals(FilterSettingLiteActivity.class.getName(), settings.getComponent().getClassName());
        assertTrue(popup.isFinishing());
    }
}
