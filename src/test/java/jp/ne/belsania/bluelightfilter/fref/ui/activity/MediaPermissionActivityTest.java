/*
 * Drives MediaPermissionActivity as ProjectorService starts it and checks both answers to the
 * screen-capture request. The overlay state is read from the broadcasts the activity sends, where
 * the last ACTION_FILTER_ENABLE_TEMP extra wins, and the service start is read from the
 * application's recorded intents. While the request is open the overlay is paused (2), and it is
 * shown again (1) once the answer comes back.
 */
package jp.ne.belsania.bluelightfilter.fref.ui.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.os.Looper;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;

import jp.ne.belsania.bluelightfilter.fref.R;
import jp.ne.belsania.bluelightfilter.fref.service.ProjectorService;
import jp.ne.belsania.bluelightfilter.fref.util.AppUtils;

/** Screen capture is asked for with the overlay paused, and the answer goes on to ProjectorService. */
@RunWith(RobolectricTestRunner.class)
public class MediaPermissionActivityTest {

    /**
     * Prefix of the action and extra names; it must match the app's own strings exactly, or
     * overlay() finds no broadcast and returns 0.
     */
    private static final String S = "jp.ne.belsania.bluelightfilter.fref.serviceFilter.Service.";
    private final Application app = RuntimeEnvironment.getApplication();

    /** The overlay state last sent to FilterService: 1 shown, 2 paused. */
    private int overlay() {
        // 0 means no pause or show broadcast was sent at all.
        int enable = 0;
        // Broadcasts are recorded in send order, so the loop ends holding the latest state.
        for (Intent intent : shadowOf(app).getBroadcastIntents()) {
            if ((S + "ACTION_FILTER_ENABLE_TEMP").equals(intent.getAction())) {
                enable = intent.getIntExtra(S + "INTENT_EXTRA_FILTER_ENABLE", 0);
            }
        }
        return enable;
    }

    /** ProjectorService starts it with no capture result yet. */
    private MediaPermissionActivity open() {
        // Only the after-screenshot extra is set, with no result code or data, so the activity has
        // to ask for capture itself.
        return Robolectric.buildActivity(MediaPermissionActivity.class,
                new Intent().putExtra("ProjectorService.EXTRA_AFTER_TAKE_SCREENSHOT", 1)).setup().get();
    }

    @Test
    public void asksWithTheOverlayPausedAndHandsTheGrantToProjectorService() {
        MediaPermissionActivity activity = open();
        // the first time it explains, and asks on a tap
        activity.findViewById(R.id.textview_open).performClick();
        ShadowActivity.IntentForResult ask = shadowOf(activity).getNextStartedActivityForResult();
        // The request code 2015 is the one the activity checks when the answer arrives.
        assertEquals(2015, ask.requestCode);
        // The looper is advanced 500 ms before the check, giving any posted pause time to run.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(500));
        assertEquals(2, overlay());

        Intent granted = new Intent();
        shadowOf(activity).receiveResult(ask.intent, Activity.RESULT_OK, granted);

        assertEquals(1, overlay());
        Intent projector = shadowOf(app).getNextStartedService();
        assertEquals(ProjectorService.class.getName(), projector.getComponent().getClassName());
        assertEquals(Activity.RESULT_OK, projector.getIntExtra("ProjectorService.EXTRA_RESULT_CODE", 0));
        // The very Intent object the system returned is passed on, not a copy.
        assertSame(granted, projector.getParcelableExtra("ProjectorService.EXTRA_INTENT_DATA"));
        assertTrue(activity.isFinishing());
    }

    @Test
    public void refusalRestoresTheOverlayAndCapturesNothing() {
        // With the permission stored as not granted, the activity asks as soon as it opens, with
        // no tap.
        AppUtils.setMediaPermissionGranted(app, false);
        MediaPermissionActivity activity = open();
        // asked at once
        ShadowActivity.IntentForResult ask = shadowOf(activity).getNextStartedActivityForResult();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(500));
        assertEquals(2, overlay());

        shadowOf(activity).receiveResult(ask.intent, Activity.RESULT_CANCELED, null);

        assertEquals(1, overlay());
        assertEquals(app.getString(R.string.no_media_permission), ShadowToast.getTextOfLatestToast());
        // On refusal no ProjectorService start is queued.
        assertNull(shadowOf(app).getNextStartedService());
        assertTrue(activity.isFinishing());
    }
}
