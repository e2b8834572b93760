/*
 * Takes one screenshot through MediaProjection. onStartCommand hands the permission result to
 * startProjection, which either opens MediaPermissionActivity when the result is not RESULT_OK or
 * creates the projection, then binds FilterService through mFilterConnection. readFilterStatus
 * reads the filter status and colour from the binder and calls takeScreenshot, which creates an
 * ImageReader and a mirroring VirtualDisplay and posts ProjectorStartRunnable after 500 ms.
 * captureScreen needs both of those objects: it reads one frame, releases the display, and then
 * either saves a filter-removed image with a notification or hands the raw image to ViewerActivity
 * through static Apps fields. onDestroy releases the projection and unbinds.
 */
package jp.ne.belsania.bluelightfilter.fref.service;

import android.annotation.TargetApi;
import android.app.Activity;
import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.content.ServiceConnection;
import android.graphics.Bitmap;
import android.graphics.PixelFormat;
import android.graphics.Rect;
import android.hardware.display.DisplayManager;
import android.hardware.display.VirtualDisplay;
import android.media.Image;
import android.media.ImageReader;
import android.media.projection.MediaProjection;
import android.media.projection.MediaProjectionManager;
import android.os.Build;
import android.os.Handler;
import android.os.IBinder;
import android.support.v4.app.NotificationCompat;
import android.widget.Toast;

import com.google.gson.Gson;

import java.nio.ByteBuffer;

import jp.ne.belsania.bluelightfilter.fref.Apps;
import jp.ne.belsania.bluelightfilter.fref.AppLog;
import jp.ne.belsania.bluelightfilter.fref.R;
import jp.ne.belsania.bluelightfilter.fref.model.DisplayStatus;
import jp.ne.belsania.bluelightfilter.fref.model.FilterStatusSchedule;
import jp.ne.belsania.bluelightfilter.fref.ui.activity.MediaPermissionActivity;
import jp.ne.belsania.bluelightfilter.fref.ui.activity.ViewerActivity;
import jp.ne.belsania.bluelightfilter.fref.util.AppUtils;
import jp.ne.belsania.bluelightfilter.fref.util.ScreenshotUtils;

public class ProjectorService extends Service
{
    /**
     * The native library is loaded once per process when the class is first used, before any
     * instance exists.
     */
    static
    {
        System.loadLibrary("native-lib");
    }
    /**
     * Starts at a value other than Activity.RESULT_OK (-1), so a start without the result-code
     * extra leads to the permission activity.
     */
    private int mResultCode = 500;
    private Intent mResultData;
    Apps app;
    IFilterService mFilterBinder;
    private MediaProjectionManager mProjectionManager;
    private MediaProjection mMediaProjection;
    private ImageReader mImageReader;
    private VirtualDisplay mVirtualDisplay;

    /**
     * Static, so these values are shared by every instance; captureScreen and getBitmap use what
     * the latest readFilterStatus and takeScreenshot stored.
     */
    private static DisplayStatus mDisplayStatus;
    private static Bitmap mScreenshotBitmap;
    private static FilterStatusSchedule mFilterStatusSchedule;
    private static int mFilterColor;
    private static int mTakeScreenshot = 1;

    private ServiceConnection mFilterConnection = new ProjectorConnection(this);

    @Override
    public IBinder onBind(Intent intent)
    {
        AppLog.log("ProjectorService", "onBind");
        return null;
    }

    @Override
    public void onCreate()
    {
        AppLog.log("ProjectorService", "onCreate");
        super.onCreate();
        app = (Apps) getApplication();
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId)
    {
        AppLog.log("ProjectorService", "onStartCommand - start");

        startProjection(intent);

        AppLog.log("ProjectorService", "onStartCommand - end");
        return START_NOT_STICKY;
    }

    @TargetApi(Build.VERSION_CODES.LOLLIPOP)
    private void startProjection(Intent intent)
    {
        AppUtils.ensureInitialized(this);

        // An existing projection is reused on later starts, and only the filter service binding
        // and capture steps are repeated.
        if (mMediaProjection == null)
        {
            if(intent != null)
            {
                mResultCode = intent.getIntExtra("ProjectorService.EXTRA_RESULT_CODE", 500);
            }

            AppLog.log("ProjectorService", "onStartCommand - mResultCode:" + mResultCode);

            if (mResultCode != Activity.RESULT_OK)
            {
                Intent intentMediaPermissionActivity = new Intent(this, MediaPermissionActivity.class);
                intentMediaPermissionActivity.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                intentMediaPermissionActivity.putExtra("ProjectorService.EXTRA_AFTER_TAKE_SCREENSHOT", mTakeScreenshot);
                startActivity(intentMediaPermissionActivity);

                AppLog.log("ProjectorService", "onStartCommand - end - intentMediaPermissionActivity");

                return;
            }

            AppLog.log("ProjectorService", "onStartCommand - getMediaProjection");

            // The permission grant's data intent is needed together with the result code to obtain
            // the projection.
            mResultData = intent.getParcelableExtra("ProjectorService.EXTRA_INTENT_DATA");

            mProjectionManager = (MediaProjectionManager) getSystemService(Context.MEDIA_PROJECTION_SERVICE);
            mMediaProjection = mProjectionManager.getMediaProjection(mResultCode, mResultData);

            AppLog.log("ProjectorService", "onStartCommand - mMediaProjection:" + mMediaProjection);
        }

        // Capture continues only after the filter status is known, because captureScreen needs
        // mFilterColor and mFilterStatusSchedule.
        bindFilterService();
    }

    final void captureScreen()
    {
        AppLog.log("ProjectorService", "captureScreen");

        AppUtils.ensureInitialized(this);

        // Both objects exist only after takeScreenshot succeeded; otherwise the service just
        // stops.
        if ((mVirtualDisplay != null) && (mImageReader != null))
        {
            AppLog.log("ProjectorService", "captureScreen - filterColor = " + mFilterColor);

            mScreenshotBitmap = getBitmap();
            // The virtual display is released right after the single frame is read, so mirroring
            // stops before the slower save or viewer work.
            if (mVirtualDisplay != null)
            {
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP)
                {
                    mVirtualDisplay.release();
                }
                mVirtualDisplay = null;
            }
            // No frame: getBitmap has already stopped the service, and there is nothing to save or show.
            if (mScreenshotBitmap == null)
            {
                return;
            }

            String filename = ScreenshotUtils.getScreenshotDirectory() + ScreenshotUtils.generateFileName();

            // When checkLicense(this, true) is false and canUseFilter is true, the tint is removed
            // and the file is saved with a notification; in all other cases the unaltered bitmap
            // and its colour go to ViewerActivity.
            if (!AppUtils.checkLicense(this, true) && AppUtils.canUseFilter(this))
            {
                Apps.screenshotBitmap = ScreenshotUtils.removeScreenFilter(this, mScreenshotBitmap, mFilterColor);
                // Stores 0 alongside the bitmap that removeScreenFilter has already processed.
                Apps.filterColor = 0;
                Apps.mFilterStatusSchedule = mFilterStatusSchedule;

                showScreenshotNotification(Apps.screenshotBitmap, filename);

                ScreenshotUtils.saveBitmap(Apps.screenshotBitmap, filename);
                ScreenshotUtils.addToMediaStore(this, filename);
            }
            else
            {
                // The bitmap is passed through static Apps fields rather than intent extras, and
                // only the target file path travels in the intent.
                Apps.screenshotBitmap = mScreenshotBitmap;
                Apps.filterColor = mFilterColor;
                Apps.mFilterStatusSchedule = mFilterStatusSchedule;

                AppLog.log("ProjectorService", "captureScreen - Apps.mFilterStatusSchedule = " + Apps.mFilterStatusSchedule);

                Intent viewerIntent = new Intent(this, ViewerActivity.class);
                viewerIntent.putExtra("ViewerActivity.EXTRA_NEW_SCREENSHOT", true);
                viewerIntent.putExtra("ProjectorService.EXTRA_FILE_PATH", filename);
                // CLEAR_TASK drops any existing viewer task, so the viewer opens fresh for this
                // screenshot.
                viewerIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
                startActivity(viewerIntent);
            }

            // With a delay of 0 the runnable runs on this thread's looper after the current work
            // returns, not inside captureScreen.
            new Handler().postDelayed(new ProjectorStopRunnable(this), 0);
            return;
        }

        stopSelf();
    }

    @Override
    public void onDestroy()
    {
        AppLog.log("ProjectorService", "onDestroy - start");

        // Releases any projection still held even if no capture finished.
        destroyMediaProjection();
        if (mFilterBinder != null)
        {
            // Unbinding happens only once a binder is held, and the field is cleared so it is not
            // unbound twice.
            unbindService(mFilterConnection);
            mFilterBinder = null;
        }
        AppLog.log("ProjectorService", "onDestroy - end");
        super.onDestroy();
    }

    @Override
    public void onTaskRemoved(Intent rootIntent)
    {
        AppLog.log("ProjectorService", "onTaskRemoved - start");
        AppLog.log("ProjectorService", "onTaskRemoved - end");
        super.onTaskRemoved(rootIntent);
    }

    @Override
    public boolean onUnbind(Intent intent)
    {
        AppLog.log("ProjectorService", "onUnbind");
        return super.onUnbind(intent);
    }

    /**
     * Each resource is released only on Lollipop and later, where these classes exist, but all
     * fields are nulled on every release so a later startProjection builds everything again.
     */
    private void destroyMediaProjection()
    {
        AppLog.log("ProjectorService", "destroyMediaProjection");
        if (mImageReader != null)
        {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP)
            {
                mImageReader.close();
            }
        }
        if (mMediaProjection != null)
        {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP)
            {
                mMediaProjection.stop();
            }
        }
        if (mVirtualDisplay != null)
        {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP)
            {
                mVirtualDisplay.release();
            }
        }
        mMediaProjection = null;
        mImageReader = null;
        mVirtualDisplay = null;
        mProjectionManager = null;
    }

    // Bind Filter Service
    private void bindFilterService()
    {
        // Binds only while no binder is held; BIND_AUTO_CREATE starts FilterService if it is not
        // running, and the rest of the flow then depends on mFilterConnection.
        if(mFilterBinder == null)
        {
            try
            {
                Intent intent = new Intent(this, FilterService.class);
                bindService(intent, mFilterConnection, Context.BIND_AUTO_CREATE);
            }
            catch(Exception e)
            {
                AppLog.log("ProjectorService", "bindService : " + e);
            }
        }
        else
        {
            // With a binder already held, the status is read immediately and no new bind is made.
            readFilterStatus();
        }
    }

    final void readFilterStatus()
    {
        AppLog.log("ProjectorService", "onFilterServiceConnected");

        try
        {
            Gson gson = new Gson();
            // The binder returns the filter status as JSON, which Gson maps onto
            // FilterStatusSchedule.
            mFilterStatusSchedule = gson.fromJson(mFilterBinder.getFilterStatusJson(), FilterStatusSchedule.class);
            mFilterColor = mFilterBinder.getFilterColor();

            AppLog.log("ProjectorService", "onFilterServiceConnected isEnabled           - " + mFilterStatusSchedule.isEnabled);
            AppLog.log("ProjectorService", "onFilterServiceConnected isEnabledTemp       - " + mFilterStatusSchedule.isEnabledTemp);
            AppLog.log("ProjectorService", "onFilterServiceConnected isNavigationBar     - " + mFilterStatusSchedule.isNavigationBar);
            AppLog.log("ProjectorService", "onFilterServiceConnected isNightModeEnabled  - " + mFilterStatusSchedule.isNightModeEnabled);
            AppLog.log("ProjectorService", "onFilterServiceConnected isSleep             - " + mFilterStatusSchedule.isSleep);
            AppLog.log("ProjectorService", "onFilterServiceConnected opacity             - " + mFilterStatusSchedule.opacity);
            AppLog.log("ProjectorService", "onFilterServiceConnected colorIdx            - " + mFilterStatusSchedule.colorIdx);
            AppLog.log("ProjectorService", "onFilterServiceConnected notification        - " + mFilterStatusSchedule.notification);
            AppLog.log("ProjectorService", "onFilterServiceConnected installer           - " + mFilterStatusSchedule.installer);
            AppLog.log("ProjectorService", "onFilterServiceConnected user                - " + mFilterStatusSchedule.user);
            AppLog.log("ProjectorService", "onFilterServiceConnected notification_type   - " + mFilterStatusSchedule.notification_type);
            AppLog.log("ProjectorService", "onFilterServiceConnected filterColor         - " + mFilterColor);

            takeScreenshot();
        }
        catch (Exception e)
        {
            // Any failure here, including a null binder or a null status when logging, is only
            // logged, and takeScreenshot does not run.
            AppLog.log("ProjectorService", "onFilterServiceConnected : " + e);
        }
    }

    private void takeScreenshot()
    {
        String logMessage = "";
        AppLog.log("ProjectorService", "startTakeScreenshot");

        AppUtils.ensureInitialized(this);

        // Without a projection, for example after the permission path returned early, there is
        // nothing to capture.
        if(mMediaProjection == null)
        {
            AppLog.log("ProjectorService", "mMediaProjection == null");
            stopSelf();

            return;
        }
        else if((mImageReader != null) && (mVirtualDisplay != null))
        {
            logMessage = "( mImageReader != null ) && ( mVirtualDisplay != null )";
        }
        else
        {
            // Before Lollipop it returns without stopping the service.
            if (Build.VERSION.SDK_INT < Build.VERSION_CODES.LOLLIPOP)
            {
                return;
            }

            mDisplayStatus = new DisplayStatus(this);

            try
            {
                // Holds at most 2 RGBA_8888 frames sized to the current display.
                mImageReader = ImageReader.newInstance(mDisplayStatus.width, mDisplayStatus.height, PixelFormat.RGBA_8888, 2);
                // AUTO_MIRROR makes the virtual display copy the default display's contents into
                // the reader's surface.
                mVirtualDisplay = mMediaProjection.createVirtualDisplay("ScreenCapture", mDisplayStatus.width, mDisplayStatus.height, mDisplayStatus.density, DisplayManager.VIRTUAL_DISPLAY_FLAG_AUTO_MIRROR, mImageReader.getSurface(), null, null);

                // The 500 ms delay gives the virtual display time to deliver a frame before the
                // next step reads it.
                new Handler().postDelayed(new ProjectorStartRunnable(this), 500);
                return;
            }
            catch(SecurityException se)
            {
                // A refused or expired projection surfaces as a SecurityException, which the user
                // sees as a toast.
                AppUtils.showMessage(this, getString(R.string.no_media_permission), Toast.LENGTH_LONG);
                logMessage = "catch(SecurityException e) : " + se;
                stopSelf();
            }
            catch(Exception e)
            {
                logMessage = "catch(Exception e) : " + e;
                stopSelf();
            }
        }

        AppLog.log("ProjectorService", logMessage);
    }

    @TargetApi(Build.VERSION_CODES.LOLLIPOP)
    Bitmap getBitmap()
    {
        AppLog.log("ProjectorService", "getBitmap");

        // acquireNextImage returns null when no new frame has arrived, in which case the service
        // stops and captureScreen gets null.
        Image image = mImageReader.acquireNextImage();
        if(image == null)
        {
            stopSelf();
            return null;
        }
        final Image.Plane[] planes = image.getPlanes();
        final ByteBuffer buffer = planes[0].getBuffer();
        int pixelStride = planes[0].getPixelStride();
        int rowStride = planes[0].getRowStride();
        // Rows can be wider than the display. For example, with width 1080, pixelStride 4 and
        // rowStride 4352, rowPadding is 4352 - 4320 = 32 bytes, so the bitmap is 1080 + 32/4 =
        // 1088 pixels wide and copyPixelsFromBuffer fills it row for row.
        int rowPadding = rowStride - pixelStride * mDisplayStatus.width;
        // create bitmap
        int bitmapWidth = mDisplayStatus.width + rowPadding / pixelStride;
        int bitmapHeight = mDisplayStatus.height;
        Rect crop = image.getCropRect();

        Bitmap bitmap = Bitmap.createBitmap(mDisplayStatus.displayMetrics, bitmapWidth, bitmapHeight, Bitmap.Config.ARGB_8888);
        bitmap.copyPixelsFromBuffer(buffer);
        buffer.clear();

        // Cropping to the image's crop rect removes the padding columns again.
        bitmap = Bitmap.createBitmap(bitmap, crop.left, crop.top, crop.width(), crop.height());
        image.close();
        return bitmap;
    }

    @TargetApi(Build.VERSION_CODES.LOLLIPOP)
    private void showScreenshotNotification(Bitmap bitmap, String filename)
    {
        AppLog.log("ProjectorService", "showNotificationAfterScreenshot - start");

        AppUtils.ensureInitialized(this);

        NotificationManager notificationManager = null;
        NotificationCompat.Builder notificationBuilder = null;
        // From Oreo on, a channel must exist; the same string is also passed to the builder as its
        // channel id.
        if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.O)
        {
            String name = "NOTIFICATION_CHANNEL_NAME";
            String description = getString(R.string.screenshot);
            int importance = NotificationManager.IMPORTANCE_HIGH;
            AppUtils.createNotificationChannel(this, name, description, importance);

            notificationBuilder = new NotificationCompat.Builder(this, name);
        }
        else
        {
            notificationBuilder = new NotificationCompat.Builder(this);
        }

        // VISIBILITY_SECRET keeps the notification off a secure lock screen.
        notificationBuilder.setContentTitle(getText(R.string.took_screenshot))
        .setContentText(getText(R.string.open_took_screenshot))
        .setSmallIcon(R.drawable.ic_crop_original_white_36dp)
        .setPriority(Notification.PRIORITY_MAX)
        .setWhen(System.currentTimeMillis())
        .setAutoCancel(true)
        .setVisibility(Notification.VISIBILITY_SECRET);

        // FLAG_UPDATE_CURRENT rewrites the extras of an existing PendingIntent with this request
        // code, so a tap opens the newest file.
        PendingIntent pendingIntent = PendingIntent.getActivity(this,
            4731,
            new Intent(this, ViewerActivity.class)
                .setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK)
                .putExtra("ProjectorService.EXTRA_FILE_PATH", filename)
                .putExtra("ViewerActivity.SCREENSHOT_SAVED", true),
            PendingIntent.FLAG_UPDATE_CURRENT);

        notificationBuilder.setContentIntent(pendingIntent);

        // Passing the builder to the BigPictureStyle constructor attaches the style to it, so
        // build() includes the picture.
        NotificationCompat.BigPictureStyle bigPicture = new NotificationCompat.BigPictureStyle(notificationBuilder);
        bigPicture.bigPicture(bitmap);
        bigPicture.setBigContentTitle(getText(R.string.took_screenshot));
        bigPicture.setSummaryText(getText(R.string.open_took_screenshot));

        notificationManager = (NotificationManager) getSystemService(NOTIFICATION_SERVICE);
        // A fixed notification id means each new screenshot notification replaces the previous
        // one.
        notificationManager.notify(43544, notificationBuilder.build());


        AppLog.log("ProjectorService", "showNotificationAfterScreenshot - end");
    }
}
