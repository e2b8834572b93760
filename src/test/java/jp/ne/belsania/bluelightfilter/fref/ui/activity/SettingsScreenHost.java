package jp.ne.belsania.bluelightfilter.fref.ui.activity;

import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.ComponentName;
import android.content.Intent;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;

import com.google.gson.Gson;

import java.time.Duration;

import jp.ne.belsania.bluelightfilter.fref.Apps;
import jp.ne.belsania.bluelightfilter.fref.R;
import jp.ne.belsania.bluelightfilter.fref.model.FilterStatusSchedule;
import jp.ne.belsania.bluelightfilter.fref.model.UserStatus;
import jp.ne.belsania.bluelightfilter.fref.service.FilterService;
import jp.ne.belsania.bluelightfilter.fref.util.AppUtils;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowSettings;

/**
 * For the settings screen's tests: the host's part (a returning user's stored state and the filter
 * service the screen binds to), the screen as the app builds it, and what it hands the service.
 */
class SettingsScreenHost {
    /**
     * This is the same name prefix as FilterService's extras and actions.
     */
    static final String S = "jp.ne.belsania.bluelightfilter.fref.serviceFilter.Service.";

    static Application app() {
        return RuntimeEnvironment.getApplication();
    }

    /** Terms accepted, overlay allowed, the Android 8 news and the tutorial seen. */
    static void returningUser() {
        // 0 is the accepted state, as the onboarding tests show.
        AppUtils.saveConsentState(app(), 0);
        ShadowSettings.setCanDrawOverlays(true);
        AppUtils.setShowOreoNews(app(), false);
        AppUtils.setShowcaseShown(app(), true);
    }

    static FilterService service;

    /**
     * The filter service as the system runs it, with the state a fresh install gives it. The
     * screen reads that state by binding to it or, later in the same process, keeps the state it
     * already holds, which is the same.
     */
    static void hostService() {
        // The statics are cleared so that setupService builds a fresh install's state, not one
        // left by an earlier test in the process.
        FilterService.filterStatus = null;
        FilterService.userStatus = null;
        service = Robolectric.setupService(FilterService.class);
        // Binding to FilterService returns this instance's binder.
        shadowOf(app()).setComponentNameAndServiceForBindService(new ComponentName(app(), FilterService.class), service.onBind(null));
        Gson gson = new Gson();
        // The JSON round trip gives Apps its own objects, equal in content to the service's, so a
        // change on one side leaves the other alone.
        Apps.mFilterStatusSchedule = gson.fromJson(gson.toJson(FilterService.filterStatus), FilterStatusSchedule.class);
        Apps.userStatus = gson.fromJson(gson.toJson(FilterService.userStatus), UserStatus.class);
    }

    /** Hands the service the starts the screen asked for, as the system does; it answers with its broadcasts. */
    static void deliverServiceStarts() {
        Intent intent;
        // Each start is consumed. Only FilterService's starts are handed to it; any others are
        // dropped.
        while ((intent = shadowOf(app()).getNextStartedService()) != null) {
            if (FilterService.class.getName().equals(intent.getComponent().getClassName())) {
                // The flags are 0 and the start id is 1 for every start.
                service.onStartCommand(intent, 0, 1);
            }
        }
        // Idling lets the service's broadcasts reach the screen.
        idle();
    }

    static ActivityController<FilterSettingLiteActivity> build(Intent intent) {
        ActivityController<FilterSettingLiteActivity> controller = Robolectric.buildActivity(FilterSettingLiteActivity.class, intent).setup();
        idle();
        return controller;
    }

    /** The screen of a returning user, with its service. */
    static FilterSettingLiteActivity open() {
        returningUser();
        hostService();
        FilterSettingLiteActivity activity = build(new Intent(app(), FilterSettingLiteActivity.class)).get();
        deliverServiceStarts();
        // The screen may start the service again while handling those broadcasts. Draining here
        // makes sentStatus report only what a test's own actions cause.
        drainServiceStarts();
        return activity;
    }

    static void idle() {
        // Two seconds of main-looper time run every post delayed up to that long.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
    }

    static void click(View view) {
        view.performClick();
        idle();
    }

    /** A finger drawn along a slider from one fraction of its width to another. */
    static void drag(View bar, float from, float to) {
        // All three events share one down time and are 10 ms apart. y is mid-height, and x is a
        // fraction of the laid-out width, so 0.5 on a 200 px bar touches x = 100.
        long t = SystemClock.uptimeMillis();
        float y = bar.getHeight() / 2f;
        bar.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, bar.getWidth() * from, y, 0));
        bar.dispatchTouchEvent(MotionEvent.obtain(t, t + 10, MotionEvent.ACTION_MOVE, bar.getWidth() * to, y, 0));
        bar.dispatchTouchEvent(MotionEvent.obtain(t, t + 20, MotionEvent.ACTION_UP, bar.getWidth() * to, y, 0));
        idle();
    }

    static View manual(FilterSettingLiteActivity activity, int id) {
        return activity.findViewById(R.id.filter_setting_manual).findViewById(id);
    }

    static View row(FilterSettingLiteActivity activity, int row, int id) {
        // Row indexes run from 0 to 9, and 10 throws ArrayIndexOutOfBoundsException.
        int[] rows = {R.id.schedule_detail1, R.id.schedule_detail2, R.id.schedule_detail3, R.id.schedule_detail4,
                R.id.schedule_detail5, R.id.schedule_detail6, R.id.schedule_detail7, R.id.schedule_detail8,
                R.id.schedule_detail9, R.id.schedule_detail10};
        return activity.findViewById(rows[row]).findViewById(id);
    }

    static void drainServiceStarts() {
        while (shadowOf(app()).getNextStartedService() != null) {
        }
    }

    /** The last status the screen handed the filter service since the last call, or null. */
    static FilterStatusSchedule sentStatus() {
        String json = null;
        Intent intent;
        while ((intent = shadowOf(app()).getNextStartedService()) != null) {
            // Starts without a status extra are skipped, so the last status sent wins. The result
            // is null when none was sent.
            if (intent.getStringExtra(S + "INTENT_EXTRA_FILTER_STATUS") != null) {
                json = intent.getStringExtra(S + "INTENT_EXTRA_FILTER_STATUS");
            }
        }
        return json == null ? null : new Gson().fromJson(json, FilterStatusSchedule.class);
    }
}
