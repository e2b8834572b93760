/*
 * Drives ViewerActivity under Robolectric, from a filtered capture left in Apps' static fields to
 * the views, dialogs and broadcasts it produces. setUp fills those fields and swaps the AsyncTask
 * executor, and open() starts a viewer as for a new screenshot, then idles the main looper so
 * posted load and save results arrive. Two helpers read back the last temporary filter broadcast
 * and deliver a storage permission result. The tests walk the saved, shared, deleted and re-saved
 * file, the permission dialog with its snackbar and settings fallback, and, with a queued
 * executor, the order in which several viewers' tasks finish.
 */
package jp.ne.belsania.bluelightfilter.fref.ui.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.AlertDialog;
import android.app.Application;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.os.Looper;
import android.provider.MediaStore;
import android.provider.Settings;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.ImageButton;
import android.widget.TextView;

import com.github.chrisbanes.photoview.PhotoView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.fakes.BaseCursor;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowContentResolver;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowPausedAsyncTask;

import java.io.File;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

import jp.ne.belsania.bluelightfilter.fref.Apps;
import jp.ne.belsania.bluelightfilter.fref.R;
import jp.ne.belsania.bluelightfilter.fref.model.FilterStatusSchedule;
import jp.ne.belsania.bluelightfilter.fref.util.ScreenshotUtils;

/** The screenshot viewer: the filter taken out, then save, share and delete. */
@RunWith(RobolectricTestRunner.class)
public class ViewerActivityTest {

    /**
     * Prefix of the action and extra names the viewer broadcasts; overlay() matches against it.
     */
    private static final String S = "jp.ne.belsania.bluelightfilter.fref.serviceFilter.Service.";
    /**
     * Robolectric gives each test a fresh application, so granted permissions and sent broadcasts
     * don't carry over between tests.
     */
    private final Application app = RuntimeEnvironment.getApplication();
    /**
     * The filter colour setUp publishes to Apps and bakes into the capture: alpha 102 over 255, so
     * the capture keeps 153/255 of the screen under it.
     */
    private final int filter = Color.argb(102, 255, 140, 0);
    private String path;

    /** The gallery's answer when the share looks the saved file up. */
    private static class GalleryRow extends BaseCursor {
        @Override
        public boolean moveToFirst() {
            return true;
        }

        @Override
        public int getColumnIndex(String column) {
            return 0;
        }

        @Override
        public String getString(int column) {
            return "7";
        }

        @Override
        public void close() {
        }
    }

    @Before
    public void setUp() {
        // Runs each task's background work at once on the calling thread; its result is still
        // posted to the main looper, which is why every step that saves idles that looper
        // afterwards.
        ShadowPausedAsyncTask.overrideExecutor(Runnable::run);
        // as ProjectorService leaves them: the raw capture, white under the filter, and the filter colour
        Bitmap capture = Bitmap.createBitmap(6, 4, Bitmap.Config.ARGB_8888);
        // Each channel is white blended under the filter: red (102*255 + 153*255)/255 = 255, green
        // (102*140 + 153*255)/255 = 209, blue 153*255/255 = 153, so the capture is rgb(255, 209,
        // 153) and removing the filter should give back white.
        capture.eraseColor(Color.rgb((102 * 255 + 153 * 255) / 255, (102 * 140 + 153 * 255) / 255, (153 * 255) / 255));
        Apps.screenshotBitmap = capture;
        Apps.filterColor = filter;
        // One test sets this back to null to model the filter status not being known yet.
        Apps.mFilterStatusSchedule = new FilterStatusSchedule(app);
        // A new name per test; open() passes it to the viewer, and the tests look for the written
        // file there.
        path = ScreenshotUtils.getScreenshotDirectory() + ScreenshotUtils.generateFileName();
    }

    /** As ProjectorService opens it for a fresh capture. */
    private ViewerActivity open() {
        // The extra keys are plain strings, so they must match the ones the viewer reads letter
        // for letter.
        Intent intent = new Intent(app, ViewerActivity.class)
                .putExtra("ViewerActivity.EXTRA_NEW_SCREENSHOT", true)
                .putExtra("ProjectorService.EXTRA_FILE_PATH", path)
                .setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
        // setup() takes the activity through create, start, resume and visible, which starts its
        // load.
        ViewerActivity viewer = Robolectric.buildActivity(ViewerActivity.class, intent).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        return viewer;
    }

    /**
     * Gives the extra of the last ACTION_FILTER_ENABLE_TEMP broadcast so far, or 0 when none was
     * sent; the tests expect 2 while the permission request is up or refused and 1 after it is
     * granted.
     */
    private int overlay() {
        int enable = 0;
        for (Intent intent : shadowOf(app).getBroadcastIntents()) {
            if ((S + "ACTION_FILTER_ENABLE_TEMP").equals(intent.getAction())) {
                enable = intent.getIntExtra(S + "INTENT_EXTRA_FILTER_ENABLE", 0);
            }
        }
        return enable;
    }

    /**
     * Calls the callback straight away with request code 125, the one the viewer is shown to use;
     * for a grant, callers also grant the permission on the shadow so a later permission check
     * agrees.
     */
    private static void grant(ViewerActivity viewer, int result) {
        viewer.onRequestPermissionsResult(125, new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE}, new int[]{result});
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void showsTheCaptureWithoutTheFilterAndSavesSharesAndDeletesIt() {
        // Granted before open(), so the viewer saves at once with no dialog.
        shadowOf(app).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE);
        ViewerActivity viewer = open();

        PhotoView photo = viewer.findViewById(R.id.photoview_screenshot);
        // (3, 2) lies inside the 6 x 4 capture.
        int pixel = ((BitmapDrawable) photo.getDrawable()).getBitmap().getPixel(3, 2);
        // 253 rather than 255 leaves room for rounding when the filter is taken out of rgb(255,
        // 209, 153).
        assertTrue(Color.red(pixel) >= 253 && Color.green(pixel) >= 253 && Color.blue(pixel) >= 253);
        assertTrue(new File(path).length() > 0);
        ShadowContentResolver gallery = shadowOf(app.getContentResolver());
        // The first gallery insert carries the saved path in its DATA column.
        assertEquals(path, gallery.getInsertStatements().get(0).getContentValues().getAsString(MediaStore.Images.Media.DATA));
        // Once the file is saved, the save button is hidden.
        assertEquals(View.GONE, viewer.findViewById(R.id.imagebutton_save).getVisibility());

        // a file the gallery doesn't list yet has nothing to share
        viewer.findViewById(R.id.imagebutton_share).performClick();
        // No cursor is registered yet, so the gallery finds no row and nothing is started.
        assertNull(shadowOf(viewer).getNextStartedActivity());
        gallery.setCursor(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, new GalleryRow());
        viewer.findViewById(R.id.imagebutton_share).performClick();
        // The started activity wraps the send intent in EXTRA_INTENT, as a chooser does.
        Intent send = shadowOf(viewer).getNextStartedActivity().getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SEND, send.getAction());
        // The stream is the gallery URI with GalleryRow's id "7" appended.
        assertEquals(Uri.withAppendedPath(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, "7"),
                send.getParcelableExtra(Intent.EXTRA_STREAM));

        // Remove deletes both the file and the gallery row selected by its path, and brings the
        // save button back.
        viewer.findViewById(R.id.imagebutton_remove).performClick();
        assertFalse(new File(path).exists());
        assertEquals(path, gallery.getDeleteStatements().get(0).getSelectionArgs()[0]);
        assertEquals(View.VISIBLE, viewer.findViewById(R.id.imagebutton_save).getVisibility());
        viewer.findViewById(R.id.imagebutton_save).performClick();
        // Lets the save's posted result run before the file is checked.
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(new File(path).length() > 0);

        // a tap on the picture hides the button row; the toolbar's back closes the viewer
        photo.performClick();
        // The second tap below shows the row again before the toolbar is used.
        assertEquals(View.GONE, viewer.findViewById(R.id.linearlayout_action).getVisibility());
        photo.performClick();
        Toolbar toolbar = viewer.findViewById(R.id.toolbar);
        // Clicks every ImageButton in the toolbar, which includes its navigation (back) button.
        for (int i = 0; i < toolbar.getChildCount(); i++) {
            if (toolbar.getChildAt(i) instanceof ImageButton) {
                toolbar.getChildAt(i).performClick();
            }
        }
        assertTrue(viewer.isFinishing());
    }

    @Test
    public void withoutStoragePermissionItAsksWithTheOverlayPausedAndSavesOnceAllowed() {
        ViewerActivity viewer = open();
        // Without the permission nothing is written; the explanation dialog comes first.
        assertFalse(new File(path).exists());
        AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        assertEquals(app.getString(R.string.no_storage_permission), shadowOf(dialog).getMessage());

        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(125, shadowOf(viewer).getLastRequestedPermission().requestCode);
        // Asking the system pauses the overlay (value 2) while its prompt is on screen.
        assertEquals(2, overlay());

        shadowOf(app).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE);
        // Grant on the shadow first, then the result, so the viewer's recheck passes, the overlay
        // goes back to 1 and the save runs.
        grant(viewer, PackageManager.PERMISSION_GRANTED);
        assertEquals(1, overlay());
        assertTrue(new File(path).length() > 0);
    }

    @Test
    public void refusedStoragePermissionOffersItAgainOrTheAppSettings() {
        ViewerActivity viewer = open();
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // Runs anything the dialog posted up to 500 ms ahead before the refusal arrives.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(500));
        // refused by the user: a message whose action asks again
        grant(viewer, PackageManager.PERMISSION_DENIED);
        // The snackbar's action view, looked up by the design library's id.
        TextView action = viewer.findViewById(android.support.design.R.id.snackbar_action);
        assertEquals(app.getString(R.string.default_label_settings), action.getText().toString());
        ShadowActivity.PermissionsRequest first = shadowOf(viewer).getLastRequestedPermission();
        action.performClick();
        // A new request object shows the action asked again, still with code 125.
        assertNotSame(first, shadowOf(viewer).getLastRequestedPermission());
        assertEquals(125, shadowOf(viewer).getLastRequestedPermission().requestCode);

        // refused at once, as when the system no longer asks: the app's settings page, the overlay paused
        grant(viewer, PackageManager.PERMISSION_DENIED);
        ShadowActivity.IntentForResult settings = shadowOf(viewer).getNextStartedActivityForResult();
        // The settings page is opened for a result, with request code 1325.
        assertEquals(1325, settings.requestCode);
        assertEquals(Settings.ACTION_APPLICATION_DETAILS_SETTINGS, settings.intent.getAction());
        assertEquals(2, overlay());
        // Two refusals still leave nothing on disk.
        assertFalse(new File(path).exists());
    }

    @Test
    public void closingTheDialogBeforeTheFilterStatusIsKnownStillOffersTheSettings() {
        Apps.mFilterStatusSchedule = null;
        ViewerActivity viewer = open();
        ((AlertDialog) ShadowDialog.getLatestDialog()).cancel();
        shadowOf(Looper.getMainLooper()).idle();
        TextView action = viewer.findViewById(android.support.design.R.id.snackbar_action);
        assertEquals(app.getString(R.string.default_label_settings), action.getText().toString());
    }

    @Test
    public void aClosedViewersLoadAndSaveLeaveTheNextViewerAlone() {
        List<Runnable> tasks = new ArrayList<>();
        // Tasks are only queued now, so the test chooses when each viewer's work runs and
        // finishes.
        ShadowPausedAsyncTask.overrideExecutor(tasks::add);
        shadowOf(app).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE);
        ViewerActivity first = open();
        first.finish();
        ViewerActivity second = open();
        // the first viewer's load ends after it closed: no save follows
        runTask(tasks, 0);
        // Only the second viewer's load is left, so the first queued no save.
        assertEquals(1, tasks.size());
        // The second viewer's load runs and queues its save at index 0.
        runTask(tasks, 0);
        second.finish();
        ViewerActivity third = open();
        // Queue now: [second save, third load]; the third's load runs and appends its save, giving
        // [second save, third save].
        runTask(tasks, 1);
        // the second viewer's save ends while the third's is still running
        runTask(tasks, 0);
        // The closed second viewer's save finishing must not hide the third viewer's save button.
        assertEquals(View.VISIBLE, third.findViewById(R.id.imagebutton_save).getVisibility());
        runTask(tasks, 0);
        // Only the third viewer's own save hides it.
        assertEquals(View.GONE, third.findViewById(R.id.imagebutton_save).getVisibility());
    }

    /**
     * Removing before running lets a task queued by this one land at the end; idling delivers the
     * task's posted result.
     */
    private static void runTask(List<Runnable> tasks, int index) {
        tasks.remove(index).run();
        shadowOf(Looper.getMainLooper()).idle();
    }
}
