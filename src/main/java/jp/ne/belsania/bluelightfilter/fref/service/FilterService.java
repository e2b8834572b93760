/*
 * Keeps a full-screen tinted overlay window in step with one status, held in the static
 * filterStatus and userStatus and loaded from shared preferences in onCreate before anything reads
 * it. Start intents, the registered action receiver and binder calling the package-private
 * handlers, one alarm per schedule row, and the light sensor each change that status. Most changes
 * end in applyFilter, which redraws the overlay, saves the status, rebuilds the ongoing
 * notification and may broadcast the new state. A colour change lays a second view over the first
 * and swaps them later on the main-thread handler, and schedule alarms are re-armed each time the
 * mode or the rows may have changed.
 */
package jp.ne.belsania.bluelightfilter.fref.service;

import android.app.AlarmManager;
import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.graphics.PixelFormat;
import android.hardware.Sensor;
import android.hardware.SensorEvent;
import android.hardware.SensorEventListener;
import android.hardware.SensorManager;
import android.os.Build;
import android.os.Handler;
import android.os.IBinder;
import android.os.Looper;
import android.support.v4.app.NotificationCompat;
import android.view.View;
import android.view.WindowManager;
import android.widget.RemoteViews;

import com.google.gson.Gson;

import java.util.Calendar;

import jp.ne.belsania.bluelightfilter.fref.AppLog;
import jp.ne.belsania.bluelightfilter.fref.R;
import jp.ne.belsania.bluelightfilter.fref.model.DisplayStatus;
import jp.ne.belsania.bluelightfilter.fref.model.FilterSchedule;
import jp.ne.belsania.bluelightfilter.fref.model.FilterStatusSchedule;
import jp.ne.belsania.bluelightfilter.fref.model.UserStatus;
import jp.ne.belsania.bluelightfilter.fref.ui.activity.FilterSettingLiteActivity;
import jp.ne.belsania.bluelightfilter.fref.ui.activity.QuickSettingActivity;
import jp.ne.belsania.bluelightfilter.fref.util.AppUtils;

/**
 * Lays the tinted view over the screen and keeps it in the state that the screens, the
 * notification, the tile, the shortcuts, the schedules and the system broadcasts ask for.
 */
public class FilterService extends Service implements SensorEventListener {

    private static final String TAG = "FilterService";
    /** Prefix of every action and extra of this service; not the class name. */
    static final String PREFIX = "jp.ne.belsania.bluelightfilter.fref.serviceFilter.Service.";
    /** Read by QuickSettingTileService. */
    static final String PREFERENCE_NAME = "BLUELIGHT_FILTER_FILTER_SERVICE";
    /**
     * Shared-preference keys that hold the Gson JSON of filterStatus and userStatus.
     */
    static final String PREFERENCE_FILTER_STATUS = "SHARED_PREFERENCE_FILTER_STATUS";
    static final String PREFERENCE_USER_STATUS = "SHARED_PREFERENCE_USER_STATUS";
    /**
     * Set by alarmIntent; onStartCommand sends any value of 0 or more to onScheduleAlarm instead
     * of reading the other extras.
     */
    static final String EXTRA_SCHEDULE_ROW = PREFIX + "INTENT_EXTRA_SCHEDULE_ROW";
    static final String CHANNEL_ID = "FILTER_SERVICE_CHANNEL";
    static final int NOTIFICATION_ID = 5110;

    /** colorIdx 0 natural, 1 yellow, 2 brown, 3 red, 4 black, 5 green, 6 orange. */
    static final int[] PRESET_COLORS = {
            0xFFA000, 0xFFD600, 0x795548, 0xD50000, 0x000000, 0x00C853, 0xFF6D00};
    /**
     * The cycle order of the notification colour button. With colorIdx 3, buildNotification finds
     * index 3 and offers 5; with colorIdx 4 it wraps to index 0 and offers 0.
     */
    private static final int[] NOTIFICATION_COLORS = {0, 1, 2, 3, 5, 6, 4};
    /** How often the light sensor reports, in microseconds, for auto_speed 0 slow, 1 normal, 2 fast. */
    private static final int[] SENSOR_PERIODS_US = {2000000, 500000, 100000};

    /**
     * Static, so a recreated service in the same process keeps them and loadStatus does not read
     * the preferences again.
     */
    public static FilterStatusSchedule filterStatus;
    public static UserStatus userStatus;

    /**
     * Bound to the main looper so that the delayed view runnables run on the thread that adds and
     * removes the windows.
     */
    private final Handler mHandler = new Handler(Looper.getMainLooper());
    private WindowManager mWindowManager;
    /**
     * The overlay currently on screen; mFilterView_tmp is a newer one laid over it during a colour
     * change until swapFilterViews makes it the only one.
     */
    View mFilterView;
    View mFilterView_tmp;
    /**
     * Colour of the last drawn overlay; updateFilterView adds a view only when the new colour
     * differs from it.
     */
    private int mFilterColor;
    private FilterActionReceiver mActionReceiver;
    private SensorManager mSensorManager;
    /** The auto_speed that the light sensor is heard at, or -1 while it isn't. */
    private int mSensorSpeed = -1;
    /** The default levels of resetAutoSettings, which the steps of auto_mode 0 start from. */
    private FilterStatusSchedule mStepLevels;

    @Override
    public void onCreate() {
        super.onCreate();
        AppLog.log(TAG, "onCreate");
        mWindowManager = (WindowManager) getSystemService(Context.WINDOW_SERVICE);
        mSensorManager = (SensorManager) getSystemService(Context.SENSOR_SERVICE);
        // loadStatus must come first, because the clone on the next line needs a non-null
        // filterStatus.
        loadStatus();
        mStepLevels = filterStatus.clone();
        mStepLevels.resetAutoSettings();
        createNotificationChannels();

        mActionReceiver = new FilterActionReceiver(this);
        IntentFilter filter = new IntentFilter(Intent.ACTION_SCREEN_ON);
        // Each short name gets PREFIX + "ACTION_FILTER_" in front; the same receiver also hears
        // ACTION_SCREEN_ON. It is unregistered in onDestroy.
        for (String action : new String[]{"STATUS", "ENABLE", "ENABLE_CLOSE", "ENABLE_TEMP", "OPACITY",
                "OPACITY_UP", "OPACITY_DOWN", "OPACITY_ONLY", "OPACITY_AUTO", "COLOR", "MANUAL",
                "SCHEDULE", "AUTO", "RGB_CHECK"}) {
            filter.addAction(PREFIX + "ACTION_FILTER_" + action);
        }
        registerReceiver(mActionReceiver, filter);

        // Below API 21 the installer guard polls from here on.
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.LOLLIPOP) {
            startService(new Intent(this, CheckService.class).putExtra("CheckService.INTENT_EXTRA_STOP", false));
        }
    }

    @Override
    public IBinder onBind(Intent intent) {
        return new FilterServiceBinder(this);
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        // The channel and foreground notification are set on every start, including alarm starts,
        // before any branch returns.
        createNotificationChannels();
        startForeground(NOTIFICATION_ID, buildNotification());
        // A null intent is a sticky restart: the saved status is redrawn without broadcasting.
        if (intent == null) {
            applyFilter(false);
            return START_STICKY;
        }

        int row = intent.getIntExtra(EXTRA_SCHEDULE_ROW, -1);
        if (row >= 0) {
            onScheduleAlarm(row);
            return START_STICKY;
        }

        // Read before a JSON status can replace filterStatus. For example, if the old status was
        // on and the sent one has isModeEnabled false with no enable extra, isEnabled is turned
        // off below.
        boolean wasOn = filterStatus.isModeEnabled;
        String json = intent.getStringExtra(PREFIX + "INTENT_EXTRA_FILTER_STATUS");
        if (json != null) {
            try {
                FilterStatusSchedule status = new Gson().fromJson(json, FilterStatusSchedule.class);
                if (status != null) {
                    // The user type is the service's own record; a status from a screen cannot raise it.
                    status.user = filterStatus.user;
                    filterStatus = status;
                }
            } catch (RuntimeException e) {
                AppLog.log(TAG, "onStartCommand - bad status " + e);
            }
        }
        int user = intent.getIntExtra(PREFIX + "INTENT_EXTRA_FILTER_USER", -1);
        int balance = intent.getIntExtra(PREFIX + "INTENT_EXTRA_FILTER_BALANCE", 0);
        // A user type of -1 (absent) or the same user does not count as a change, but any positive
        // balance does.
        boolean userChanged = (user >= 0 && user != filterStatus.user) || balance > 0;
        if (user >= 0) {
            filterStatus.user = user;
        }
        // The previous spend date is kept before the current one is overwritten. Calendar months
        // start at 0, so March is stored as 3.
        if (balance > 0) {
            userStatus.balance += balance;
            Calendar now = Calendar.getInstance();
            userStatus.year_previous = userStatus.year_spent;
            userStatus.month_previous = userStatus.month_spent;
            userStatus.day_previous = userStatus.day_spent;
            userStatus.year_spent = now.get(Calendar.YEAR);
            userStatus.month_spent = now.get(Calendar.MONTH) + 1;
            userStatus.day_spent = now.get(Calendar.DAY_OF_MONTH);
        }

        // The default 0 is not one of 1, 2 or 3, so leaving the extra out leaves the mode as it
        // is.
        setEnableMode(intent.getIntExtra(PREFIX + "INTENT_EXTRA_FILTER_ENABLE", 0));
        if (filterStatus.isModeEnabled != wasOn) {
            filterStatus.isEnabled = filterStatus.isModeEnabled;
        }
        int opacity = intent.getIntExtra(PREFIX + "INTENT_EXTRA_FILTER_OPACITY", -1);
        if (opacity >= 0) {
            filterStatus.opacity = clampOpacity(opacity);
        }
        // 0 puts the overlay to sleep and 1 wakes it; -1 (absent) or any other value leaves
        // isSleep.
        int sleep = intent.getIntExtra(PREFIX + "INTENT_EXTRA_FILTER_SLEEP", -1);
        if (sleep == 0) {
            filterStatus.isSleep = true;
        } else if (sleep == 1) {
            filterStatus.isSleep = false;
        }
        // Removing both views here makes updateFilterView add a fresh overlay instead of keeping
        // the current one.
        if (intent.getIntExtra(PREFIX + "INTENT_EXTRA_FILTER_REDRAW", 0) != 0) {
            removeFilterViews();
        }
        boolean startSchedule = intent.getBooleanExtra(PREFIX + "INTENT_EXTRA_START_SCHEDULE", false)
                || intent.getIntExtra(PREFIX + "INTENT_EXTRA_FILTER_ENABLE_SCHEDULE", 0) != 0;
        // A new JSON status may carry other schedule rows or another mode, so the alarms are
        // re-armed for it.
        if (startSchedule || json != null) {
            armSchedules();
        }
        if (startSchedule || intent.getBooleanExtra(PREFIX + "INTENT_EXTRA_CHECK_NIGHT_MODE", false)) {
            applyCurrentSchedule();
        }
        // Runs before applyFilter so that the sensor listens at the rate of the status just set.
        updateAutoSensor();
        // Only a sender that asks for it hears back, so a screen that answers each change with a start doesn't loop.
        applyFilter(intent.getBooleanExtra(PREFIX + "INTENT_EXTRA_CALLBACK", false));
        if (userChanged) {
            sendStatusBroadcast("ACTION_USER_STATUS_CHANGE");
        }
        return START_STICKY;
    }

    @Override
    public void onDestroy() {
        // The sensor is unregistered only if updateAutoSensor registered it, which a speed of 0 or
        // more records.
        unregisterReceiver(mActionReceiver);
        if (mSensorSpeed >= 0) {
            mSensorManager.unregisterListener(this);
        }
        removeFilterViews();
        super.onDestroy();
    }

    /** The status and user of the last run, or new ones with the stored user type. */
    private void loadStatus() {
        // Both must already be set to skip loading. If only one is set, both are read again from
        // the preferences.
        if (filterStatus != null && userStatus != null) {
            return;
        }
        SharedPreferences preferences = getSharedPreferences(PREFERENCE_NAME, Context.MODE_PRIVATE);
        Gson gson = new Gson();
        // With an empty stored string Gson returns null, and malformed JSON is logged; both cases
        // fall through to the fresh objects below.
        try {
            filterStatus = gson.fromJson(preferences.getString(PREFERENCE_FILTER_STATUS, ""), FilterStatusSchedule.class);
            userStatus = gson.fromJson(preferences.getString(PREFERENCE_USER_STATUS, ""), UserStatus.class);
        } catch (RuntimeException e) {
            AppLog.log(TAG, "loadStatus - bad status " + e);
        }
        if (filterStatus == null) {
            filterStatus = new FilterStatusSchedule(this);
            filterStatus.user = AppUtils.getFilterUser(this, 0);
        }
        if (userStatus == null) {
            userStatus = new UserStatus(this);
        }
    }

    private void saveStatus() {
        Gson gson = new Gson();
        // apply writes asynchronously, so frequent calls from the sensor path do not block the
        // main thread on disk.
        getSharedPreferences(PREFERENCE_NAME, Context.MODE_PRIVATE).edit()
                .putString(PREFERENCE_FILTER_STATUS, gson.toJson(filterStatus))
                .putString(PREFERENCE_USER_STATUS, gson.toJson(userStatus))
                .apply();
    }

    /** Redraws the overlay and the notification, saves the status and tells the screens. */
    private void applyFilter(boolean notify) {
        // The overlay is redrawn first, so isEnabled, sleep or permission changes show before the
        // save and the notification refresh.
        updateFilterView();
        saveStatus();
        ((NotificationManager) getSystemService(NOTIFICATION_SERVICE)).notify(NOTIFICATION_ID, buildNotification());
        if (notify) {
            sendStatusBroadcast("ACTION_FILTER_STATUS_CHANGE");
        }
    }

    void sendStatusBroadcast(String action) {
        Gson gson = new Gson();
        // setPackage limits the broadcast to this app's own receivers; both statuses travel as
        // JSON.
        sendBroadcast(new Intent(PREFIX + action)
                .setPackage(getPackageName())
                .putExtra(PREFIX + "INTENT_EXTRA_FILTER_STATUS", gson.toJson(filterStatus))
                .putExtra(PREFIX + "INTENT_EXTRA_USER_STATUS", gson.toJson(userStatus)));
    }

    /** The preset colour of colorIdx with the alpha of the opacity percent. */
    int getPresetOpacity(int opacity, int colorIdx) {
        // An out-of-range colorIdx falls back to preset 0. Opacity 50 gives an alpha of 50 * 255 /
        // 100 = 127 by integer division, and 150 is clamped to 100, giving 255.
        int rgb = PRESET_COLORS[colorIdx >= 0 && colorIdx < PRESET_COLORS.length ? colorIdx : 0];
        return Color.argb(clampOpacity(opacity) * 255 / 100, Color.red(rgb), Color.green(rgb), Color.blue(rgb));
    }

    private static int clampOpacity(int opacity) {
        return Math.max(0, Math.min(100, opacity));
    }

    private boolean isFilterShown() {
        // All four must hold: the switch as set by mode or schedule, the temporary flag, no sleep,
        // and the overlay permission.
        return filterStatus.isEnabled && filterStatus.isEnabledTemp
                && !filterStatus.isSleep && AppUtils.hasOverlayPermission(this);
    }

    /** Adds the overlay, or lays a new one over the old so that a change of colour doesn't flicker. */
    private void updateFilterView() {
        if (!isFilterShown()) {
            removeFilterViews();
            return;
        }
        int color = getPresetOpacity(filterStatus.opacity, filterStatus.colorIdx);
        // First draw: the view is added directly, and AddViewRunnable is posted to run with this
        // service 500 ms later.
        if (mFilterView == null) {
            mFilterView = addFilterView(color);
            mHandler.postDelayed(new AddViewRunnable(this), 500);
        } else if (color != mFilterColor) {
            if (mFilterView_tmp != null) {
                removeView(mFilterView_tmp);
            }
            mFilterView_tmp = addFilterView(color);
            mHandler.post(new FilterPostRunnable(this));
            mHandler.postDelayed(new AddViewTempRunnable(this), 500);
        }
        mFilterColor = color;
    }

    private View addFilterView(int color) {
        // TYPE_APPLICATION_OVERLAY is the overlay type from API 26 on; older releases use the
        // system overlay type.
        int type = Build.VERSION.SDK_INT >= Build.VERSION_CODES.O ? WindowManager.LayoutParams.TYPE_APPLICATION_OVERLAY
                : WindowManager.LayoutParams.TYPE_SYSTEM_OVERLAY;
        // Not focusable and not touchable, so key and touch input pass through to the apps
        // underneath.
        WindowManager.LayoutParams params = new WindowManager.LayoutParams(
                WindowManager.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.MATCH_PARENT, type,
                WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE | WindowManager.LayoutParams.FLAG_NOT_TOUCHABLE
                        | WindowManager.LayoutParams.FLAG_LAYOUT_IN_SCREEN | WindowManager.LayoutParams.FLAG_LAYOUT_NO_LIMITS,
                PixelFormat.TRANSLUCENT);
        // The DisplayStatus size replaces MATCH_PARENT, so the window reaches past the normal app
        // area.
        if (filterStatus.isNavigationBar) {
            // Covers the navigation bar too.
            DisplayStatus display = new DisplayStatus(this);
            params.width = display.width;
            params.height = display.height;
        }
        View view = new View(this);
        view.setBackgroundColor(color);
        mWindowManager.addView(view, params);
        return view;
    }

    private void removeView(View view) {
        // WindowManager throws if the view is not attached; that case is logged and ignored so
        // removal can be repeated.
        try {
            mWindowManager.removeView(view);
        } catch (RuntimeException e) {
            AppLog.log(TAG, "removeView " + e);
        }
    }

    private void removeFilterViews() {
        // Both fields are nulled so that the next updateFilterView starts again with a fresh first
        // view.
        if (mFilterView != null) {
            removeView(mFilterView);
            mFilterView = null;
        }
        if (mFilterView_tmp != null) {
            removeView(mFilterView_tmp);
            mFilterView_tmp = null;
        }
    }

    /** The new view is on screen: the old one goes. */
    void swapFilterViews() {
        // Without a pending tmp there is nothing to swap, and the current view stays.
        if (mFilterView_tmp == null) {
            return;
        }
        if (mFilterView != null) {
            removeView(mFilterView);
        }
        mFilterView = mFilterView_tmp;
        mFilterView_tmp = null;
    }

    /** After an add has settled, whatever no longer matches the status is taken back. */
    void rollbackFilterView() {
        if (!isFilterShown()) {
            removeFilterViews();
        } else {
            swapFilterViews();
        }
    }

    void createNotificationChannels() {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            AppUtils.createNotificationChannel(this, CHANNEL_ID, getString(R.string.app_name), NotificationManager.IMPORTANCE_LOW);
        }
    }

    /**
     * Each button gets its own request code so their PendingIntents do not replace one another.
     * FLAG_UPDATE_CURRENT refreshes the extras on every rebuild.
     */
    private PendingIntent actionIntent(int requestCode, String action, String extra, int value) {
        Intent intent = new Intent(PREFIX + action).setPackage(getPackageName())
                .putExtra(PREFIX + "INTENT_EXTRA_CLOSE_STATUSBAR", true);
        if (extra != null) {
            intent.putExtra(PREFIX + extra, value);
        }
        return PendingIntent.getBroadcast(this, requestCode, intent, PendingIntent.FLAG_UPDATE_CURRENT);
    }

    /** The ongoing notification in the style of notification_type, its buttons sent to FilterActionReceiver. */
    private Notification buildNotification() {
        Gson gson = new Gson();
        PendingIntent settings = PendingIntent.getActivity(this, 1,
                new Intent(this, FilterSettingLiteActivity.class)
                        .putExtra("FilterSettingLiteActivity.INTENT_EXTRA_FILTER_SERVICE", true)
                        .setFlags(Intent.FLAG_ACTIVITY_NEW_TASK), PendingIntent.FLAG_UPDATE_CURRENT);
        PendingIntent quickSetting = PendingIntent.getActivity(this, 2,
                new Intent(this, QuickSettingActivity.class)
                        .putExtra(PREFIX + "INTENT_EXTRA_FILTER_STATUS", gson.toJson(filterStatus))
                        .putExtra(PREFIX + "INTENT_EXTRA_USER_STATUS", gson.toJson(userStatus))
                        .setFlags(Intent.FLAG_ACTIVITY_NEW_TASK), PendingIntent.FLAG_UPDATE_CURRENT);
        PendingIntent screenshot = PendingIntent.getService(this, 3,
                new Intent(this, ProjectorService.class), PendingIntent.FLAG_UPDATE_CURRENT);

        RemoteViews views = new RemoteViews(getPackageName(), FilterSettingLiteActivity.layoutForType(filterStatus.notification_type));
        views.setTextViewText(R.id.notification_button_filter_default_on,
                getString(filterStatus.isModeEnabled ? R.string.default_label_on : R.string.default_label_off2));
        // The value follows setEnableMode: 2 turns the filter off when it is on, and 1 turns it on
        // when it is off.
        views.setOnClickPendingIntent(R.id.notification_button_filter_default_on,
                actionIntent(10, "ACTION_FILTER_ENABLE", "INTENT_EXTRA_FILTER_ENABLE", filterStatus.isModeEnabled ? 2 : 1));
        views.setOnClickPendingIntent(R.id.notification_button_setting_default, settings);
        views.setOnClickPendingIntent(R.id.notification_default_quick_setting_text, quickSetting);
        views.setOnClickPendingIntent(R.id.notification_button_screenshot_default, screenshot);
        views.setOnClickPendingIntent(R.id.notification_button_screenshot, screenshot);
        views.setOnClickPendingIntent(R.id.notification_button_auto_on,
                actionIntent(11, "ACTION_FILTER_AUTO", "INTENT_EXTRA_AUTO", filterStatus.auto_mode == 1 ? 0 : 1));
        views.setOnClickPendingIntent(R.id.notification_button_opacity_up, actionIntent(12, "ACTION_FILTER_OPACITY_UP", null, 0));
        views.setOnClickPendingIntent(R.id.notification_button_opacity_down, actionIntent(13, "ACTION_FILTER_OPACITY_DOWN", null, 0));
        // If colorIdx is not in the table, the button offers preset 0.
        int next = 0;
        for (int i = 0; i < NOTIFICATION_COLORS.length; i++) {
            if (NOTIFICATION_COLORS[i] == filterStatus.colorIdx) {
                next = NOTIFICATION_COLORS[(i + 1) % NOTIFICATION_COLORS.length];
            }
        }
        views.setOnClickPendingIntent(R.id.notification_button_color, actionIntent(14, "ACTION_FILTER_COLOR", "INTENT_EXTRA_FILTER_COLOR", next));
        // Both screenshot buttons are shown only when isScreenshot is set and the system is API 21
        // or newer.
        int visibility = filterStatus.isScreenshot && Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP ? View.VISIBLE : View.GONE;
        views.setViewVisibility(R.id.framelayout_notification_screenshot_default, visibility);
        views.setViewVisibility(R.id.notification_button_screenshot, visibility);

        return new NotificationCompat.Builder(this, CHANNEL_ID)
                .setSmallIcon(R.drawable.ic_notification)
                .setContent(views)
                .setContentIntent(settings)
                .setOngoing(true)
                .setPriority(filterStatus.notification_position == 0 ? NotificationCompat.PRIORITY_MAX : NotificationCompat.PRIORITY_MIN)
                .build();
    }

    /** A paid request from a user without a licence opens the paid dialog instead. */
    private boolean refusedWithoutLicense(boolean license) {
        // Only a request that claims to need a licence is refused, and only for user type 0.
        if (license && filterStatus.user == 0) {
            sendBroadcast(new Intent(PREFIX + "ACTION_FILTER_NO_LICENSE").setPackage(getPackageName()));
            return true;
        }
        return false;
    }

    private void closeStatusBar(boolean close) {
        if (close) {
            sendBroadcast(new Intent(Intent.ACTION_CLOSE_SYSTEM_DIALOGS));
        }
    }

    /** 1 on, 2 off, 3 toggles; anything else leaves it. isEnabled, what the schedule and the binder see, follows. */
    private void setEnableMode(int enable) {
        if (enable == 1 || enable == 2 || enable == 3) {
            // For example, when the mode is on, 3 turns it off; 1 turns it on whatever its state.
            filterStatus.isModeEnabled = enable == 1 || (enable == 3 && !filterStatus.isModeEnabled);
            filterStatus.isEnabled = filterStatus.isModeEnabled;
        }
    }

    void onEnableModeChanged(int enable, boolean license, boolean closePanel) {
        // Unlike a start intent, this always broadcasts the new status.
        setEnableMode(enable);
        applyFilter(true);
        closeStatusBar(closePanel);
    }

    /** Hides (2) or shows again (1) the overlay for a while, e.g. over a capture or the installer. */
    void onEnableTempChanged(int enable, boolean license) {
        // Other values are ignored. Nothing is saved or broadcast, so after a restart the saved
        // flag is the one last written by applyFilter.
        if (enable == 1 || enable == 2) {
            filterStatus.isEnabledTemp = enable == 1;
            updateFilterView();
        }
    }

    void onOpacityReceived(int opacity, boolean license) {
        // A negative opacity is dropped before the licence check, so it never opens the paid
        // dialog.
        if (opacity < 0 || refusedWithoutLicense(license)) {
            return;
        }
        setOpacity(opacity);
    }

    void increaseOpacity(int opacity, boolean license) {
        if (!refusedWithoutLicense(license)) {
            // A negative opacity argument means the current one. For example, 40 with a step of 10
            // becomes 50, and 95 is clamped to 100.
            setOpacity((opacity >= 0 ? opacity : filterStatus.opacity) + filterStatus.opacity_step);
        }
    }

    void decreaseOpacity(int opacity, boolean license) {
        if (!refusedWithoutLicense(license)) {
            setOpacity((opacity >= 0 ? opacity : filterStatus.opacity) - filterStatus.opacity_step);
        }
    }

    private void setOpacity(int opacity) {
        filterStatus.opacity = clampOpacity(opacity);
        // applyFilter is called without a status broadcast; the opacity broadcast below is the one
        // sent.
        applyFilter(false);
        sendStatusBroadcast("ACTION_FILTER_OPACITY_CHANGE");
    }

    /** The live slider: only the overlay follows, nothing is saved. */
    void onOpacityOnlyReceived(int opacity) {
        // Negative values are ignored. The value stays in memory, so the next applyFilter saves
        // it.
        if (opacity >= 0) {
            filterStatus.opacity = clampOpacity(opacity);
            updateFilterView();
        }
    }

    void setAutoOpacityAt(int index, int opacity) {
        // The index must fall within autoOpacity. The overlay is not redrawn; the level takes
        // effect at the next sensor reading.
        if (index >= 0 && index < filterStatus.autoOpacity.length && opacity >= 0) {
            filterStatus.autoOpacity[index] = clampOpacity(opacity);
            saveStatus();
        }
    }

    void onFilterColorReceived(int colorIdx, boolean license) {
        // An out-of-range colour is rejected before the licence check, so it cannot open the paid
        // dialog.
        if (colorIdx < 0 || colorIdx >= PRESET_COLORS.length || refusedWithoutLicense(license)) {
            return;
        }
        filterStatus.colorIdx = colorIdx;
        applyFilter(true);
    }

    /** Manual mode (1) leaves the schedules and the auto mode. */
    void onManualModeChanged(int mode, boolean license) {
        // Only 1 acts. With filterMode 0 there are no schedule rows, so armSchedules cancels every
        // alarm and the sensor is unregistered.
        if (mode == 1) {
            filterStatus.filterMode = 0;
            filterStatus.auto_mode = 0;
            filterStatus.schedule_mode = 0;
            armSchedules();
            updateAutoSensor();
            applyFilter(true);
        }
    }

    void onScheduleModeChanged(int mode, boolean license, boolean closeStatusBar) {
        filterStatus.schedule_mode = mode;
        // Any non-zero mode selects the schedule page. With mode 0 there are no rows, so
        // applyCurrentSchedule lets isModeEnabled alone decide isEnabled.
        filterStatus.filterMode = mode != 0 ? 1 : 0;
        armSchedules();
        updateAutoSensor();
        applyCurrentSchedule();
        applyFilter(true);
        closeStatusBar(closeStatusBar);
    }

    /** Auto mode (1) follows the light sensor through autoOpacityBase to autoOpacity; it is paid. */
    void handleAutoMode(int mode, boolean license, boolean closeStatusBar) {
        // The status bar closes even when the request is then refused.
        closeStatusBar(closeStatusBar);
        if (mode == 1 && refusedWithoutLicense(license)) {
            return;
        }
        // Any mode other than 1 selects steps (auto_mode 0) and leaves filterMode as it is.
        filterStatus.auto_mode = mode == 1 ? 1 : 0;
        if (mode == 1) {
            filterStatus.filterMode = 2;
        }
        armSchedules();
        updateAutoSensor();
        applyFilter(true);
    }

    void sendRgbCheckResults() {
        // Only logs the current ARGB colour and whether the overlay is shown.
        int color = getPresetOpacity(filterStatus.opacity, filterStatus.colorIdx);
        AppLog.log(TAG, "sendRgbCheckResults " + Integer.toHexString(color) + " shown " + isFilterShown());
    }

    void handleScreenOn() {
        // Clears sleep and redraws without saving or broadcasting.
        filterStatus.isSleep = false;
        updateFilterView();
    }

    /** On the auto page the light sensor sets the opacity, at the rate of auto_speed; the user's own levels are paid. */
    private void updateAutoSensor() {
        Sensor light = mSensorManager == null ? null : mSensorManager.getDefaultSensor(Sensor.TYPE_LIGHT);
        // The sensor listens only on the auto page. Steps are free, the user's own levels need a
        // user type other than 0, and the device must have a light sensor.
        boolean listen = filterStatus.filterMode == 2 && (filterStatus.auto_mode == 0 || filterStatus.user != 0) && light != null;
        // auto_speed is clamped to 0..2; for example, 5 becomes 2, a period of 100000 µs.
        int speed = listen ? Math.max(0, Math.min(SENSOR_PERIODS_US.length - 1, filterStatus.auto_speed)) : -1;
        // The listener is re-registered only when the rate changes, so repeated calls do not stack
        // registrations.
        if (speed != mSensorSpeed) {
            if (mSensorSpeed >= 0) {
                mSensorManager.unregisterListener(this);
            }
            if (speed >= 0) {
                mSensorManager.registerListener(this, light, SENSOR_PERIODS_US[speed]);
            }
            mSensorSpeed = speed;
        }
    }

    @Override
    public void onSensorChanged(SensorEvent event) {
        // In steps (auto_mode 0) the default levels count, 10 points lighter at step 0 and 10 stronger at step 2.
        FilterStatusSchedule levels = filterStatus.auto_mode == 0 ? mStepLevels : filterStatus;
        // Step 0 gives -10, step 1 gives 0 and step 2 gives +10.
        int shift = filterStatus.auto_mode == 0 ? (filterStatus.auto_mode_step - 1) * 10 : 0;
        // The brightest level the light has reached gives the opacity.
        int opacity = levels.autoOpacity[0];
        // The loop keeps the last base that values[0] (lux) reaches. For example, with bases {0,
        // 50, 200} and levels {60, 40, 20}, a reading of 120 lux picks 40, and step 2 makes it 50.
        // autoOpacity must be at least as long as autoOpacityBase.
        for (int i = 0; i < levels.autoOpacityBase.length; i++) {
            if (event.values[0] >= levels.autoOpacityBase[i]) {
                opacity = levels.autoOpacity[i];
            }
        }
        opacity = clampOpacity(opacity + shift);
        // Only a real change saves and broadcasts, so a steady light does not rewrite the
        // preferences on every reading.
        if (opacity != filterStatus.opacity) {
            setOpacity(opacity);
        }
    }

    @Override
    public void onAccuracyChanged(Sensor sensor, int accuracy) {
    }

    /**
     * The rows that the schedule page runs: the ten detail rows in schedule_mode 2, else the start
     * and end rows; the other pages run none.
     */
    private FilterSchedule[] scheduleRows() {
        // Manual (0) and auto (2) pages run no rows, so armSchedules cancels all alarms and
        // applyCurrentSchedule falls back to the master switch.
        if (filterStatus.filterMode != 1) {
            return new FilterSchedule[0];
        }
        return filterStatus.schedule_mode == 2 ? filterStatus.mFilterScheduleDetails : filterStatus.mFilterScheduleAuto;
    }

    /** A detail row runs while it is enabled; the start and end rows always run. */
    private boolean runs(FilterSchedule schedule) {
        // A null row never runs.
        return schedule != null && (schedule.scheduleEnabled || filterStatus.schedule_mode != 2);
    }

    private PendingIntent alarmIntent(int row) {
        // Request code 100 + row is unique per row, and the same intent is rebuilt to cancel it.
        return PendingIntent.getService(this, 100 + row,
                new Intent(this, FilterService.class).putExtra(EXTRA_SCHEDULE_ROW, row),
                PendingIntent.FLAG_UPDATE_CURRENT);
    }

    /** One alarm for each enabled row of the running mode, at its next time. */
    private void armSchedules() {
        AlarmManager alarmManager = (AlarmManager) getSystemService(Context.ALARM_SERVICE);
        FilterSchedule[] rows = scheduleRows();
        // Every possible row is cancelled first, even those beyond the current array, so alarms
        // left from another mode stop. Only rows that exist and run are set again.
        for (int row = 0; row < FilterStatusSchedule.SCHEDULE_DETAILS_NUM; row++) {
            PendingIntent intent = alarmIntent(row);
            alarmManager.cancel(intent);
            if (row < rows.length && runs(rows[row])) {
                alarmManager.set(AlarmManager.RTC_WAKEUP, nextTime(rows[row]), intent);
            }
        }
    }

    private static long nextTime(FilterSchedule schedule) {
        Calendar time = Calendar.getInstance();
        // The time is today at the row's hour and minute. If that is now or past, it moves to
        // tomorrow. At 21:30, a 21:00 row gives tomorrow 21:00 and a 22:00 row gives today 22:00.
        time.set(Calendar.HOUR_OF_DAY, schedule.hour);
        time.set(Calendar.MINUTE, schedule.minute);
        time.set(Calendar.SECOND, 0);
        time.set(Calendar.MILLISECOND, 0);
        if (time.getTimeInMillis() <= System.currentTimeMillis()) {
            time.add(Calendar.DAY_OF_MONTH, 1);
        }
        return time.getTimeInMillis();
    }

    private void onScheduleAlarm(int row) {
        FilterSchedule[] rows = scheduleRows();
        // The row is checked against the current mode again, since the alarm may predate a mode
        // change. The alarms are re-armed afterwards whether or not the row ran, so the next day's
        // alarm is set.
        if (row < rows.length && runs(rows[row])) {
            applyScheduleRow(rows[row]);
            applyFilter(true);
        }
        armSchedules();
    }

    /** A row turns the filter on or off and sets its opacity and colour; -1 leaves them. */
    private void applyScheduleRow(FilterSchedule schedule) {
        // The master switch gates the row: a row that turns the filter on cannot show it while
        // isModeEnabled is false.
        filterStatus.isEnabled = filterStatus.isModeEnabled && schedule.isEnabled;
        if (schedule.opacity >= 0) {
            filterStatus.opacity = clampOpacity(schedule.opacity);
        }
        if (schedule.colorIdx >= 0 && schedule.colorIdx < PRESET_COLORS.length) {
            filterStatus.colorIdx = schedule.colorIdx;
        }
    }

    /** The row that fired last before now, so that a start or a wake-up joins the schedule where it stands. */
    private void applyCurrentSchedule() {
        FilterSchedule latest = null;
        long latestTime = 0;
        long day = 24L * 60 * 60 * 1000;
        for (FilterSchedule schedule : scheduleRows()) {
            if (runs(schedule)) {
                // One day before the next time is the most recent past firing. At 21:30, a 07:00
                // row last fired today at 07:00 and a 21:00 row today at 21:00, so the 21:00 row
                // wins. On a tie, the earlier row in the array is kept.
                long last = nextTime(schedule) - day;
                if (latest == null || last > latestTime) {
                    latest = schedule;
                    latestTime = last;
                }
            }
        }
        if (latest != null) {
            applyScheduleRow(latest);
        } else {
            // With no row to run, the master switch alone decides.
            filterStatus.isEnabled = filterStatus.isModeEnabled;
        }
    }
}
