package jp.ne.belsania.bluelightfilter.fref.ui.activity;

import android.app.AlertDialog;
import android.app.TimePickerDialog;
import android.os.Handler;
import android.support.design.widget.BottomNavigationView;
import android.support.design.widget.NavigationView;
import android.support.v7.app.AppCompatActivity;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.Button;
import android.widget.HorizontalScrollView;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.SeekBar;
import android.widget.TextView;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.reward.RewardedVideoAdListener;
import java.util.Calendar;

import jp.ne.belsania.bluelightfilter.fref.AppLog;
import jp.ne.belsania.bluelightfilter.fref.Apps;
import jp.ne.belsania.bluelightfilter.fref.R;
import jp.ne.belsania.bluelightfilter.fref.common.ads.AdCallbacks;
import jp.ne.belsania.bluelightfilter.fref.model.FilterSchedule;
import jp.ne.belsania.bluelightfilter.fref.model.FilterStatusSchedule;
import jp.ne.belsania.bluelightfilter.fref.util.AppUtils;

public class FilterSettingLiteActivity extends AppCompatActivity implements NavigationView.OnNavigationItemSelectedListener,
        BottomNavigationView.b_2, RewardedVideoAdListener, AdCallbacks.AdListener2 {
    /**
     * These fields are static, so their values outlive a single activity instance and are shared
     * by every instance in the process.
     */
    private static Calendar sCalendar;
    private static AlertDialog sAlertDialog = null;
    private static AlertDialog sConfirmDialog = null;
    static Apps mApps = null;
    private static AdView sAdView = null;
    private static boolean sIsAdLoaded = false;
    static boolean sIsRewarded = false;
    private static boolean sIsFirstStart = true;
    private static boolean sIsAdShown = false;
    private static boolean sIsRewardedVideoLoaded = false;
    private static boolean sIsPermissionRequested = false;
    private static boolean sIsOverlayChecked = false;
    private static boolean sIsPaused = false;
    private static boolean sIsInterstitialShown = false;
    private static boolean sIsReviewRequested = false;
    private static boolean sIsScheduleEdited = false;
    private static boolean sIsDrawerOpen = false;
    /**
     * -1 means no schedule is being edited.
     */
    private static int sEditingScheduleIndex = -1;
    private static int sCopiedScheduleIndex;
    private ImageButton mFilterUpButton;
    private ImageButton mFilterDownButton;
    private TextView mOpacityText;
    private Button mFilterOnButton;
    private Button mFilterOffButton;
    private SeekBar mOpacitySeekBar;
    private HorizontalScrollView mColorScrollView;
    private Button mShortcutOnButton;
    private Button mShortcutOffButton;
    private Button mShortcutChangeButton;
    private Button mShortcutPercentButton;
    private TextView mAutoSpeedText;
    private SeekBar mAutoSpeedSeekBar;
    private ImageButton mColorButton0;
    private ImageButton mColorButton1;
    private ImageButton mColorButton2;
    private ImageButton mColorButton3;
    private ImageButton mColorButton4;
    private ImageButton mColorButton5;
    private ImageButton mColorButton6;
    private int mCurrentPage = 0;
    /**
     * Each of these arrays holds one entry per schedule slot, ten in all, matching the ten slots
     * scanned in onClickScheduleCopy.
     */
    private LinearLayout[] mScheduleRows = new LinearLayout[10];
    private ImageButton[] mScheduleColorButtons = new ImageButton[10];
    private ImageButton[] mScheduleOpacityUpButtons = new ImageButton[10];
    private ImageButton[] mScheduleOpacityDownButtons = new ImageButton[10];
    private Handler mHandler = new Handler();
    private Runnable mScheduleRemovedRunnable = new ScheduleRemoveRunnable(this);

    final void onClickFilterOn() {
        // Every handler returns quietly while the shared Apps or its filter status is not
        // available yet.
        if (mApps == null) {
            return;
        }
        if (Apps.mFilterStatusSchedule == null) {
            return;
        }
        AppLog.log("FilterSettingLiteActivity", "onClickFilterON");
        FilterStatusSchedule status = Apps.mFilterStatusSchedule;
        status.isModeEnabled = true;
        applyFilterStatus(status, true, true, false, 0, 2000);
        saveSettings();
    }

    final void onAutoSpeedChanged(int auto_speed) {
        if (FilterSettingLiteActivity.mApps == null) {
            AppLog.log("FilterSettingLiteActivity", "onFilterSettingChanged mApps");
            return;
        }
        FilterStatusSchedule status = Apps.mFilterStatusSchedule;
        if (status == null) {
            AppLog.log("FilterSettingLiteActivity",
                    "onFilterSettingChanged Apps.mFilterStatusSchedule");
            return;
        }
        status.auto_speed = auto_speed;
        int i = 2 >> 0;
        applyFilterStatus(status, true, true, false, 0, 2004);
        saveSettings();
    }

    final void onClickFilterUp() {
        if (FilterSettingLiteActivity.mApps == null) {
            return;
        }
        if (Apps.mFilterStatusSchedule == null) {
            return;
        }
        AppLog.log("FilterSettingLiteActivity", "onClickFilterUp");
        FilterStatusSchedule status = Apps.mFilterStatusSchedule;
        int opacity = status.opacity;
        int opacity_step = status.opacity_step;
        // Round up to the next step, capped at 95
        int i = (opacity + opacity_step) / opacity_step * opacity_step;
        if (i < 95) {
            status.opacity = i;
        } else {
            status.opacity = 95;
        }
        FilterStatusSchedule updatedStatus = Apps.mFilterStatusSchedule;
        // The third argument is true only in auto mode (filterMode 2). The last argument of each
        // applyFilterStatus call is a distinct code for the action that made the change, for
        // example 1002 here and 2000 for turning the filter on.
        applyFilterStatus(updatedStatus, false, false, updatedStatus.filterMode == 2, 0, 1002);
        saveSettings();
    }

    final void onBootChanged(int boot) {
        if (mApps == null) {
            return;
        }
        if (Apps.mFilterStatusSchedule == null) {
            return;
        }
        AppLog.log("FilterSettingLiteActivity", "onBootChanged = " + boot);
        // Boot is persisted through AppUtils.saveBoot and mirrored in Apps.boot, not in the filter
        // status, so saveSettings is not called here.
        AppUtils.saveBoot(this, boot);
        Apps.boot = boot;
        refreshSettingViews();
    }

    final void onClickFloatingActionButton() {
        if (FilterSettingLiteActivity.mApps == null) {
            return;
        }
        if (Apps.mFilterStatusSchedule == null) {
            return;
        }
        AppLog.log("FilterSettingLiteActivity", "onClickFloatingActionButton");
        FilterStatusSchedule status = Apps.mFilterStatusSchedule;
        // This flips isModeEnabled rather than setting it. Unlike onClickFilterOn, this method
        // does not call saveSettings.
        status.isModeEnabled ^= true;
        int i = 1 | 1;
        applyFilterStatus(status, true, true, false, 0, 10);
    }

    private void onBottomNavigationSelected(int i) {
        if (FilterSettingLiteActivity.mApps == null) {
            return;
        }
        FilterStatusSchedule status = Apps.mFilterStatusSchedule;
        if (status == null) {
            return;
        }
        // Nothing to do when the selected tab is already the current mode
        if (i == R.id.bottomnavigation_manual && status.filterMode == 0 || i
                == R.id.bottomnavigation_schedule && Apps.mFilterStatusSchedule.filterMode == 1
                || i == R.id.bottomnavigation_auto && Apps.mFilterStatusSchedule.filterMode == 2) {
            return;
        }
        switch (i) {
            case R.id.bottomnavigation_auto:
                changeFilterMode(2);
                break;
            case R.id.bottomnavigation_manual:
                changeFilterMode(0);
                break;
            case R.id.bottomnavigation_schedule:
                changeFilterMode(1);
                break;
            default:
                break;
        }
        refreshModeViews();
    }

    final void onClickInhouseAd() {
        AppLog.log("FilterSettingLiteActivity", "onClickInhouseAd");
        AppUtils.openPlayStore(this,
                getString(R.string.package_name_taskmanager),
                getString(R.string.play_store_ref_inhouse_no_connection));
    }

    final void onAutoModeStepChanged(int auto_mode_step) {
        if (mApps == null) {
            AppLog.log("FilterSettingLiteActivity", "onFilterSettingChanged mApps");
            return;
        }
        FilterStatusSchedule status = Apps.mFilterStatusSchedule;
        if (status == null) {
            AppLog.log("FilterSettingLiteActivity",
                    "onFilterSettingChanged Apps.mFilterStatusSchedule");
            return;
        }
        status.auto_mode_step = auto_mode_step;
        applyFilterStatus(status, true, true, false, 0, 2003);
        saveSettings();
    }

    final void onClickFirstTab() {
        selectTab(0);
    }

    final void onClickShortcutOnWithOpacity(int i) {
        if (FilterSettingLiteActivity.mApps == null) {
            return;
        }
        if (Apps.mFilterStatusSchedule == null) {
            return;
        }
        AppLog.log("FilterSettingLiteActivity", "onClickShortcutON");
        // Shortcuts need a user value other than 0; otherwise the upgrade dialog is shown instead.
        if (Apps.mFilterStatusSchedule.user == 0) {
            showUpgradeDialog();
        } else {
            // The label is the opacity followed by "%". The third argument is the shortcut kind (1
            // on, 2 off, 3 change, as in the other shortcut handlers). The last argument is the
            // opacity, while the other shortcuts pass -1.
            createShortcut(i + "%", R.mipmap.ic_launcher_main_on, 1, i);
        }
    }

    final void onClickSdInstalled() {
        AppLog.log("FilterSettingLiteActivity", "onClickSDInstalled");
        AppUtils.showSdInstalledInfo(this);
    }

    final void onClickScheduleCopy(int i) {
        if (FilterSettingLiteActivity.mApps == null) {
            AppLog.log("FilterSettingLiteActivity", "onFilterSettingChanged mApps");
            return;
        }
        if (Apps.mFilterStatusSchedule == null) {
            AppLog.log("FilterSettingLiteActivity",
                    "onFilterSettingChanged Apps.mFilterStatusSchedule");
            return;
        }
        // Copy the schedule into the first unused slot
        for (int i1 = 0; i1 < 10; i1++) {
            FilterSchedule[] mFilterScheduleDetails = Apps.mFilterStatusSchedule.mFilterScheduleDetails;
            if (!mFilterScheduleDetails[i1].scheduleEnabled) {
                // Storing a clone means later edits to the copy leave the source row unchanged.
                mFilterScheduleDetails[i1] = mFilterScheduleDetails[i].clone();
                break;
            }
        }
        sCopiedScheduleIndex = i;
        refreshScheduleList();
        refreshScheduleRow(i);
        saveSettings();
    }

    final void onScheduleModeDefault() {
        if (mApps == null) {
            AppLog.log("FilterSettingLiteActivity", "onFilterSettingChanged mApps");
            return;
        }
        FilterStatusSchedule status = Apps.mFilterStatusSchedule;
        if (status == null) {
            AppLog.log("FilterSettingLiteActivity",
                    "onFilterSettingChanged Apps.mFilterStatusSchedule");
            return;
        }
        status.schedule_mode = 0;
        applyFilterStatus(status, true, true, false, 0, 2002);
        saveSettings();
    }

    final void onClickScheduleColor(int i) {
        if (FilterSettingLiteActivity.mApps == null) {
            AppLog.log("FilterSettingLiteActivity", "onFilterSettingChanged mApps");
            return;
        }
        FilterStatusSchedule status = Apps.mFilterStatusSchedule;
        if (status == null) {
            AppLog.log("FilterSettingLiteActivity",
                    "onFilterSettingChanged Apps.mFilterStatusSchedule");
            return;
        }
        FilterSchedule[] mFilterScheduleDetails = status.mFilterScheduleDetails;
        FilterSchedule schedule;
        FilterSchedule schedule1;
        int i1;
        // Cycle the schedule's color through a fixed order
        switch (mFilterScheduleDetails[i].colorIdx) {
            case 0:
                schedule1 = mFilterScheduleDetails[i];
                i1 = 4;
                schedule1.colorIdx = i1;
                break;
            case 1:
                schedule1 = mFilterScheduleDetails[i];
                i1 = 5;
                schedule1.colorIdx = i1;
                break;
            case 2:
                schedule1 = mFilterScheduleDetails[i];
                i1 = 3;
                schedule1.colorIdx = i1;
                break;
            case 3:
                schedule1 = mFilterScheduleDetails[i];
                i1 = 6;
                schedule1.colorIdx = i1;
                break;
            case 4:
                schedule1 = mFilterScheduleDetails[i];
                i1 = 2;
                schedule1.colorIdx = i1;
                break;
            case 5:
                schedule = mFilterScheduleDetails[i];
                schedule.colorIdx = 0;
                break;
            case 6:
                schedule1 = mFilterScheduleDetails[i];
                i1 = 1;
                schedule1.colorIdx = i1;
                break;
            default:
                schedule = mFilterScheduleDetails[i];
                schedule.colorIdx = 0;
                break;
        }
        refreshScheduleRow(i);
        saveSettings();
    }

    final void onScheduleModeCustom() {
        if (FilterSettingLiteActivity.mApps == null) {
            AppLog.log("FilterSettingLiteActivity", "onFilterSettingChanged mApps");
            return;
        }
        FilterStatusSchedule status = Apps.mFilterStatusSchedule;
        if (status == null) {
            AppLog.log("FilterSettingLiteActivity",
                    "onFilterSettingChanged Apps.mFilterStatusSchedule");
            return;
        }
        // Users with user == 0 get the upgrade dialog and schedule_mode stays unchanged. The
        // status is still applied and saved on both paths.
        if (status.user == 0) {
            showUpgradeDialog();
        } else {
            status.schedule_mode = 2;
            refreshScheduleList();
        }
        FilterStatusSchedule updatedStatus = Apps.mFilterStatusSchedule;
        int i = 3 ^ 0;
        applyFilterStatus(updatedStatus, true, true, false, 0, 2003);
        saveSettings();
    }

    final void onClickScheduleDelete(int i) {
        if (FilterSettingLiteActivity.mApps == null) {
            AppLog.log("FilterSettingLiteActivity", "onFilterSettingChanged mApps");
            return;
        }
        if (Apps.mFilterStatusSchedule == null) {
            AppLog.log("FilterSettingLiteActivity",
                    "onFilterSettingChanged Apps.mFilterStatusSchedule");
            return;
        }
        Animation animation = AnimationUtils.loadAnimation(this, R.anim.slide_out);
        mScheduleRows[i].startAnimation(animation);
        // The slot is marked unused at once, so a copy made before the delayed runnable fires can
        // already reuse it.
        Apps.mFilterStatusSchedule.mFilterScheduleDetails[i].scheduleEnabled = false;
        // The delay lets the slide-out animation on the row play before the work in
        // mScheduleRemovedRunnable runs. The same runnable instance is posted on every delete.
        mHandler.postDelayed(mScheduleRemovedRunnable, 500L);
    }

    final void onClickShortcutChange() {
        if (FilterSettingLiteActivity.mApps == null) {
            return;
        }
        if (Apps.mFilterStatusSchedule == null) {
            return;
        }
        AppLog.log("FilterSettingLiteActivity", "onClickShortcutChange");
        if (Apps.mFilterStatusSchedule.user == 0) {
            showUpgradeDialog();
        } else {
            String string = getString(R.string.default_label_on_off);
            int i = 6 | 0xffffffff;
            createShortcut(string, R.mipmap.ic_launcher_main, 3, -1);
        }
    }

    /**
     * This handler only logs which state it found and changes nothing.
     */
    final void onClickDetailsOpacity(int i) {
        AppLog.log("FilterSettingLiteActivity",
                FilterSettingLiteActivity.mApps == null ? "onFilterSettingChanged mApps"
                : Apps.mFilterStatusSchedule == null ? "onFilterSettingChanged Apps.mFilterStatusSchedule" : "onClick_Details_Opacity");
    }

    final void onClickShortcutOff() {
        if (FilterSettingLiteActivity.mApps == null) {
            return;
        }
        if (Apps.mFilterStatusSchedule == null) {
            return;
        }
        AppLog.log("FilterSettingLiteActivity", "onClickShortcutOFF");
        if (Apps.mFilterStatusSchedule.user == 0) {
            showUpgradeDialog();
        } else {
            String string = getString(R.string.default_label_off2);
            int i = 5 << 2;
            createShortcut(string, R.mipmap.ic_launcher_main_off, 2, -1);
        }
    }

    final void onClickScheduleOpacityDown(int i) {
        if (FilterSettingLiteActivity.mApps == null) {
            AppLog.log("FilterSettingLiteActivity", "onFilterSettingChanged mApps");
            return;
        }
        FilterStatusSchedule status = Apps.mFilterStatusSchedule;
        if (status == null) {
            AppLog.log("FilterSettingLiteActivity",
                    "onFilterSettingChanged Apps.mFilterStatusSchedule");
            return;
        }
        FilterSchedule[] mFilterScheduleDetails = status.mFilterScheduleDetails;
        // Round down to the previous step, not below 0
        int i1 = mFilterScheduleDetails[i].opacity - 1;
        int opacity_step = status.opacity_step;
        int i2 = i1 / opacity_step * opacity_step;
        if (i2 > 0) {
            mFilterScheduleDetails[i].opacity = i2;
        } else {
            mFilterScheduleDetails[i].opacity = 0;
        }
        FilterSchedule[] mFilterScheduleDetails1 = Apps.mFilterStatusSchedule.mFilterScheduleDetails;
        // A row's isEnabled follows its opacity, so lowering a row to 0 switches it off.
        // onClickScheduleOpacityUp always sets it back to true.
        if (mFilterScheduleDetails1[i].opacity == 0) {
            mFilterScheduleDetails1[i].isEnabled = false;
        } else {
            mFilterScheduleDetails1[i].isEnabled = true;
        }
        refreshScheduleRow(i);
        saveSettings();
    }

    final void onClickShortcutOn() {
        if (mApps == null) {
            return;
        }
        if (Apps.mFilterStatusSchedule == null) {
            return;
        }
        AppLog.log("FilterSettingLiteActivity", "onClickShortcutON");
        if (Apps.mFilterStatusSchedule.user == 0) {
            showUpgradeDialog();
        } else {
            createShortcut(getString(R.string.default_label_on),
                    R.mipmap.ic_launcher_main_on, 1, -1);
        }
    }

    final void onClickScheduleOpacityUp(int i) {
        if (FilterSettingLiteActivity.mApps == null) {
            AppLog.log("FilterSettingLiteActivity", "onFilterSettingChanged mApps");
            return;
        }
        FilterStatusSchedule status = Apps.mFilterStatusSchedule;
        if (status == null) {
            AppLog.log("FilterSettingLiteActivity",
                    "onFilterSettingChanged Apps.mFilterStatusSchedule");
            return;
        }
        FilterSchedule[] mFilterScheduleDetails = status.mFilterScheduleDetails;
        int opacity = mFilterScheduleDetails[i].opacity;
        int opacity_step = status.opacity_step;
        // Round up to the next step, capped at 95
        int i1 = (opacity + opacity_step) / opacity_step * opacity_step;
        if (i1 < 95) {
            mFilterScheduleDetails[i].opacity = i1;
        } else {
            mFilterScheduleDetails[i].opacity = 95;
        }
        Apps.mFilterStatusSchedule.mFilterScheduleDetails[i].isEnabled = true;
        refreshScheduleList();
        refreshScheduleRow(i);
        saveSettings();
    }

    final void onClickSettings() {
        openSettings();
    }

    final void onClickScheduleTime(int i) {
        if (FilterSettingLiteActivity.mApps == null) {
            AppLog.log("FilterSettingLiteActivity", "onFilterSettingChanged mApps");
            return;
        }
        FilterStatusSchedule status = Apps.mFilterStatusSchedule;
        if (status == null) {
            AppLog.log("FilterSettingLiteActivity",
                    "onFilterSettingChanged Apps.mFilterStatusSchedule");
            return;
        }
        FilterSchedule[] mFilterScheduleDetails = status.mFilterScheduleDetails;
        int hour = mFilterScheduleDetails[i].hour;
        int minute = mFilterScheduleDetails[i].minute;
        TimePickerDialog dialog;
        // The listener is given the row index so the chosen time is written back to this row. The
        // final true selects a 24-hour picker.
        dialog = new TimePickerDialog(this, new ScheduleTimeSetListener(this, i), hour, minute, true);
        dialog.show();
    }

    final void onClickAutoEndTime() {
        if (mApps == null) {
            AppLog.log("FilterSettingLiteActivity", "onFilterSettingChanged mApps");
            return;
        }
        FilterStatusSchedule status = Apps.mFilterStatusSchedule;
        if (status == null) {
            AppLog.log("FilterSettingLiteActivity",
                    "onFilterSettingChanged Apps.mFilterStatusSchedule");
            return;
        }
        FilterSchedule[] mFilterScheduleAuto = status.mFilterScheduleAuto;
        // mFilterScheduleAuto holds the end time at index 1 and the start time at index 0, as
        // onClickAutoStartTime reads it.
        int hour = mFilterScheduleAuto[1].hour;
        int minute = mFilterScheduleAuto[1].minute;
        new TimePickerDialog(this, new AutoEndTimeSetListener(this), hour, minute, true).show();
    }

    final void onNotificationPositionChanged(int notification_position) {
        if (mApps == null) {
            return;
        }
        if (Apps.mFilterStatusSchedule == null) {
            return;
        }
        AppLog.log("FilterSettingLiteActivity",
                "onNotificationPositionChanged = " + notification_position);
        FilterStatusSchedule status = Apps.mFilterStatusSchedule;
        status.notification_position = notification_position;
        // Notification position 2 forces the notification setting to 3 before the views are
        // refreshed and the change is saved.
        if (status.notification_position == 2) {
            status.notification = 3;
        }
        refreshSettingViews();
        saveSettings();
    }

    final void onClickAutoStartTime() {
        if (mApps == null) {
            AppLog.log("FilterSettingLiteActivity", "onFilterSettingChanged mApps");
            return;
        }
        if (Apps.mFilterStatusSchedule == null) {
            AppLog.log("FilterSettingLiteActivity",
                    "onFilterSettingChanged Apps.mFilterStatusSchedule");
            return;
        }
        Calendar.getInstance();
        FilterSchedule[] mFilterScheduleAuto = Apps.mFilterStatusSchedule.mFilterScheduleAuto;
        int hour = mFilterScheduleAuto[0].hour;
        int minute = mFilterScheduleAuto[0].minute;
        TimePickerDialog dialog;
        dialog = new TimePickerDialog(this, new AutoStartTimeSetListener(this), hour, minute, true);
        dialog.show();
    }

    final void onNotificationStateChanged(int notification) {
        if (mApps == null) {
            return;
        }
        if (Apps.mFilterStatusSchedule == null) {
            return;
        }
        AppLog.log("FilterSettingLiteActivity",
                "onNotificationStateChanged = " + notification);
        Apps.mFilterStatusSchedule.notification = notification;
        refreshSettingViews();
        saveSettings();
    }
}
