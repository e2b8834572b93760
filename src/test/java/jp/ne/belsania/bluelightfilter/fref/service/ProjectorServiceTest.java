/*
 * Drives the screenshot path of ProjectorService under Robolectric, from the first start command
 * to the viewer or to a saved file with its notification. FilterService is started with the filter
 * on, and its binder is registered so the capture can ask it for the filter colour. A started
 * SuppliedFrame service asks MediaPermissionActivity for capture consent, and a fake projection
 * token is fed back as the consent answer. The service's second start command then captures from
 * the static frame field. setUp clears that field, along with the static state in Apps and
 * FilterService, so no test sees another's leftovers.
 */
package jp.ne.belsania.bluelightfilter.fref.service;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.app.Notification;
import android.app.NotificationManager;
import android.compat.Compatibility;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.media.projection.IMediaProjection;
import android.os.Binder;
import android.os.Bundle;
import android.os.Looper;
import android.provider.MediaStore;
import android.view.View;

import com.github.chrisbanes.photoview.PhotoView;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.shadows.ShadowContentResolver;
import org.robolectric.shadows.ShadowSettings;

import java.io.File;
import java.lang.reflect.Proxy;
import java.time.Duration;
import java.util.Collections;

import jp.ne.belsania.bluelightfilter.fref.Apps;
import jp.ne.belsania.bluelightfilter.fref.R;
import jp.ne.belsania.bluelightfilter.fref.ui.activity.MediaPermissionActivity;
import jp.ne.belsania.bluelightfilter.fref.ui.activity.ViewerActivity;
import jp.ne.belsania.bluelightfilter.fref.util.AppUtils;
import jp.ne.belsania.bluelightfilter.fref.util.ScreenshotUtils;

/** The screenshot from its entry to the viewer or the saved file with its notification. */
@RunWith(RobolectricTestRunner.class)
public class ProjectorServiceTest {

    private final Application app = RuntimeEnvironment.getApplication();
    /**
     * Static because Robolectric, not the test, creates the service instance, so SuppliedFrame
     * reads the frame through the class; null lets getBitmap fall through to the real capture.
     */
    private static Bitmap frame;
    /**
     * Colour that FilterService derives from the filter's opacity and colour index, set by
     * filterOn; it builds the tinted frame and is compared with what the service hands on.
     */
    private int filterColor;

    /** Robolectric mirrors no screen into the capture, so the frame read from it is the test's. */
    public static class SuppliedFrame extends ProjectorService {
        @Override
        Bitmap getBitmap() {
            // Under Robolectric the fallback capture yields no picture, and
            // noFrameSavesAndAnnouncesNothing depends on that to reach the empty path.
            return frame != null ? frame : super.getBitmap();
        }
    }

    @Before
    public void setUp() {
        // Static fields live on between tests in the same JVM, so each test starts with no frame,
        // no stored screenshot and no filter or user status.
        frame = null;
        Apps.screenshotBitmap = null;
        Apps.mFilterStatusSchedule = null;
        FilterService.filterStatus = null;
        FilterService.userStatus = null;
        // As on a device for an app that targets SDK 28: Android 14's "register a callback before
        // capturing" applies only from target SDK 34 on, while Robolectric turns every change on.
        Compatibility.setOverrides(new Compatibility.ChangeConfig(Collections.emptySet(), Collections.singleton(269849258L)));
    }

    @After
    public void tearDown() {
        Compatibility.clearOverrides();
    }

    /** The system capture dialog's answer: a projection token that takes every call. */
    private static Intent capturePermission() {
        // The Binder doubles as the projection's token: asBinder returns it, and attachInterface
        // below makes queryLocalInterface on it hand back the proxy instead of a remote stub.
        Binder token = new Binder();
        IMediaProjection projection = (IMediaProjection) Proxy.newProxyInstance(IMediaProjection.class.getClassLoader(),
                new Class<?>[]{IMediaProjection.class}, (proxy, method, args) -> {
                    // Every other call gets a neutral answer chosen by return type (true for
                    // boolean, 0 for int, null otherwise), so whatever the capture code calls on
                    // the projection returns without a system service.
                    Class<?> type = method.getReturnType();
                    return method.getName().equals("asBinder") ? token
                            : type == boolean.class ? Boolean.TRUE : type == int.class ? Integer.valueOf(0) : null;
                });
        // The descriptor must be the interface's own name, since the stub's asInterface looks the
        // local interface up by it.
        token.attachInterface(projection, "android.media.projection.IMediaProjection");
        Bundle extras = new Bundle();
        // The key under which a capture consent result carries the projection binder.
        extras.putBinder("android.media.projection.extra.EXTRA_MEDIA_PROJECTION", token);
        return new Intent().putExtras(extras);
    }

    /** The filter on; its colour is what the service asks FilterService for. */
    private void filterOn() {
        // Starting with the enable extra set to 1 turns the filter on and fills
        // FilterService.filterStatus, which the next line reads.
        ServiceController<FilterService> filter = Robolectric.buildService(FilterService.class).create()
                .withIntent(new Intent().putExtra(FilterService.PREFIX + "INTENT_EXTRA_FILTER_ENABLE", 1)).startCommand(0, 1);
        filterColor = filter.get().getPresetOpacity(FilterService.filterStatus.opacity, FilterService.filterStatus.colorIdx);
        // Without this registration the service's bind to FilterService would not connect in
        // Robolectric.
        shadowOf(app).setComponentNameAndServiceForBindService(new ComponentName(app, FilterService.class),
                filter.get().onBind(new Intent()));
    }

    /** The notification's screenshot entry: the service asks for capture, it is allowed, and it captures. */
    private ServiceController<SuppliedFrame> screenshot() {
        // First start command: with no consent yet, the service opens MediaPermissionActivity
        // instead of capturing, as the next two lines check.
        ServiceController<SuppliedFrame> projector = Robolectric.buildService(SuppliedFrame.class).create().startCommand(0, 1);
        Intent ask = shadowOf(app).getNextStartedActivity();
        assertEquals(MediaPermissionActivity.class.getName(), ask.getComponent().getClassName());
        // Marks the permission as not yet granted, so the activity goes on to request capture
        // consent rather than skipping it.
        AppUtils.setMediaPermissionGranted(app, false);
        MediaPermissionActivity permission = Robolectric.buildActivity(MediaPermissionActivity.class, ask).setup().get();
        // Answering the activity's own consent request with RESULT_OK and the fake token makes it
        // start the service again with the consent.
        shadowOf(permission).receiveResult(shadowOf(permission).getNextStartedActivityForResult().intent,
                Activity.RESULT_OK, capturePermission());
        // Drops the activities started so far, so each test's later getNextStartedActivity sees
        // only what the capture itself launches.
        shadowOf(app).clearNextStartedActivities();
        // Second start command, built from the Intent the permission activity started; it carries
        // the consent and triggers the capture.
        projector.withIntent(shadowOf(app).getNextStartedService()).startCommand(0, 2);
        // Runs work the service posts to the main looper with up to a second of delay.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        return projector;
    }

    private static Bitmap tinted(int filter) {
        // Six by four pixels is enough for the save test to read pixel (2, 2); eraseColor gives
        // every pixel the same colour.
        Bitmap bitmap = Bitmap.createBitmap(6, 4, Bitmap.Config.ARGB_8888);
        bitmap.eraseColor(filter);
        return bitmap;
    }

    /** A white pixel under the filter, one channel. */
    private int underFilter(int filterChannel) {
        int alpha = Color.alpha(filterColor);
        // Blends a filter channel over white (255) with the filter's alpha, truncating; for
        // example, alpha 128 over channel 0 gives (0 + 127 * 255) / 255 = 127.
        return (alpha * filterChannel + (255 - alpha) * 255) / 255;
    }

    private Notification tookScreenshot() {
        // Null when no notification with this id was posted; the two save outcomes are told apart
        // by it.
        return shadowOf((NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE)).getNotification(43544);
    }

    @Test
    public void withOverlayPermissionTheCaptureGoesToTheViewerWithTheFilterColour() {
        ShadowSettings.setCanDrawOverlays(true);
        filterOn();
        frame = tinted(Color.RED);

        ServiceController<SuppliedFrame> projector = screenshot();

        Intent viewer = shadowOf(app).getNextStartedActivity();
        assertEquals(ViewerActivity.class.getName(), viewer.getComponent().getClassName());
        // NEW_TASK is required to start an activity from a service context; CLEAR_TASK replaces
        // any task already holding the viewer.
        assertEquals(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK, viewer.getFlags());
        String path = viewer.getStringExtra("ProjectorService.EXTRA_FILE_PATH");
        assertTrue(path.startsWith(ScreenshotUtils.getScreenshotDirectory()) && path.endsWith(".png"));
        // The viewer gets the very captured bitmap through the static field, unchanged, and the
        // filter colour separately.
        assertSame(frame, Apps.screenshotBitmap);
        // Apps.filterColor is 0 on the save path, so a transparent filter colour could not tell
        // the two paths apart.
        assertTrue(Color.alpha(filterColor) > 0);
        assertEquals(filterColor, Apps.filterColor);
        assertEquals(FilterService.filterStatus.opacity, Apps.mFilterStatusSchedule.opacity);
        // The path is only named for the viewer; on this path no file is written and nothing is
        // announced.
        assertFalse(new File(path).exists());
        assertNull(tookScreenshot());
        assertTrue(shadowOf(projector.get()).isStoppedBySelf());
    }

    @Test
    public void paidUserWithoutOverlayPermissionGetsTheFileDeTintedSavedAndAnnounced() {
        ShadowSettings.setCanDrawOverlays(false);
        AppUtils.setUserType(app, 7);
        filterOn();
        // the screen as it showed: white under the filter
        frame = tinted(Color.rgb(underFilter(Color.red(filterColor)), underFilter(Color.green(filterColor)),
                underFilter(Color.blue(filterColor))));
        screenshot();

        Notification notification = tookScreenshot();
        assertNotNull(notification);
        Intent open = shadowOf(notification.contentIntent).getSavedIntent();
        assertEquals(ViewerActivity.class.getName(), open.getComponent().getClassName());
        assertTrue(open.getBooleanExtra("ViewerActivity.SCREENSHOT_SAVED", false));
        String path = open.getStringExtra("ProjectorService.EXTRA_FILE_PATH");
        // A non-empty file shows the PNG was actually written.
        assertTrue(new File(path).length() > 0);
        // The saved file is registered in the media store, and its DATA column holds the same
        // path.
        ShadowContentResolver.InsertStatement insert = shadowOf(app.getContentResolver()).getInsertStatements().get(0);
        assertEquals(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, insert.getUri());
        assertEquals(path, insert.getContentValues().getAsString(MediaStore.Images.Media.DATA));
        int pixel = Apps.screenshotBitmap.getPixel(2, 2);
        // The margin of 2 below 255 allows for the integer truncation in underFilter and in the
        // service's reversal of the blend.
        assertTrue(Color.red(pixel) >= 253 && Color.green(pixel) >= 253 && Color.blue(pixel) >= 253);
        // No filter colour is left for the viewer to apply, since the picture itself is already
        // de-tinted.
        assertEquals(0, Apps.filterColor);
        // Nothing is opened on this path; the user reaches the viewer through the notification.
        assertNull(shadowOf(app).getNextStartedActivity());

        // the notification opens the saved picture, to share or delete
        ViewerActivity viewer = Robolectric.buildActivity(ViewerActivity.class, open).setup().get();
        PhotoView photo = viewer.findViewById(R.id.photoview_screenshot);
        assertSame(Apps.screenshotBitmap, ((BitmapDrawable) photo.getDrawable()).getBitmap());
        // With SCREENSHOT_SAVED the picture is already on disk, so save is hidden and remove stays
        // available.
        assertEquals(View.GONE, viewer.findViewById(R.id.imagebutton_save).getVisibility());
        assertEquals(View.VISIBLE, viewer.findViewById(R.id.imagebutton_remove).getVisibility());
    }

    @Test
    public void noFrameSavesAndAnnouncesNothing() {
        ShadowSettings.setCanDrawOverlays(false);
        AppUtils.setUserType(app, 7);
        filterOn();

        ServiceController<SuppliedFrame> projector = screenshot();

        // With nothing captured, nothing is announced, inserted into the media store, opened or
        // stored, yet the service still stops itself.
        assertNull(tookScreenshot());
        assertTrue(shadowOf(app.getContentResolver()).getInsertStatements().isEmpty());
        assertNull(shadowOf(app).getNextStartedActivity());
        assertNull(Apps.screenshotBitmap);
        assertTrue(shadowOf(projector.get()).isStoppedBySelf());
    }
}
