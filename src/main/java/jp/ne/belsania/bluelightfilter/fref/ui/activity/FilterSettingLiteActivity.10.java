package jp.ne.belsania.bluelightfilter.fref.ui.activity;

import android.app.AlertDialog;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.os.Handler;
import android.support.design.widget.BottomNavigationView;
import android.support.design.widget.NavigationView;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.widget.ImageButton;
import android.widget.SeekBar;
import com.google.android.gms.ads.reward.RewardedVideoAdListener;

import jp.ne.belsania.bluelightfilter.fref.AppLog;
import jp.ne.belsania.bluelightfilter.fref.Apps;
import jp.ne.belsania.bluelightfilter.fref.R;
import jp.ne.belsania.bluelightfilter.fref.ads.helper.AdHelper.AdListener2;
import jp.ne.belsania.bluelightfilter.fref.model.FilterStatusSchedule;

/**
 * Lite filter settings screen. It handles navigation and ad callbacks and drives the
 * notification-style selector and the screenshot-button visibility of the notification layouts.
 */
public class FilterSettingLiteActivity extends AppCompatActivity
        implements NavigationView.OnNavigationItemSelectedListener, BottomNavigationView.b_2, RewardedVideoAdListener, AdListener2 {

    /**
     * These dialogs and flags are static, so they are shared by every instance of this activity
     * and outlive any single one.
     */
    private static AlertDialog systemAppDialog = null;
    private static AlertDialog expireDialog = null;
    private static AlertDialog pendingDialog = null;
    /**
     * Every entry point checks apps for null before touching Apps.filterStatusSchedule.
     */
    static Apps apps = null;
    static boolean flagX = false;

    private ImageButton imageButton;
    private SeekBar seekBar;

    // 1 = white notification selector, 2 = black notification selector
    private int selectedTabIndex = 0;

    private Handler statusHandler = new Handler();
    private Runnable statusRunnable = new NotificationSelectorRunnable(this);

    void sendEmail(String subject) {
        try {
            String strTo = "mailto:" + getString(R.string.translation_email_address);
            Uri uri = Uri.parse(strTo);
            Intent intent = new Intent(android.content.Intent.ACTION_SENDTO, uri);
            intent.putExtra(Intent.EXTRA_SUBJECT, subject);
            intent.putExtra(Intent.EXTRA_TEXT, "");

            // The flag lets the intent start the mail app in its own task.
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            this.startActivity(intent);
        } catch (Exception ex) {
            AppLog.log("FilterSettingLiteActivity", "sendEmail : " + ex);
        }
    }

    /**
     * Stores the new opacity on the shared schedule, applies it and redraws. With no apps or no
     * schedule the value is dropped without any feedback.
     */
    public void onOpacityStopTracking(int opacity) {
        if (apps == null) return;
        if (Apps.filterStatusSchedule == null) return;

        AppLog.log("FilterSettingLiteActivity", "onSeekBarOpacityStopTracking - " + opacity);
        FilterStatusSchedule schedule = Apps.filterStatusSchedule;
        schedule.opacity = opacity;
        // The fourth argument is true only when the schedule's filterMode is 2.
        applyFilterStatus(schedule, false, false, (schedule.filterMode == 2), 0, 1001);
        refreshScreen();
    }

    /**
     * Sets the same screenshot visibility on every notification layout variant inside view, black
     * or white depending on filterMode. Every looked-up container and child must exist in view for
     * the running API level, because a missing id makes findViewById return null and the chained
     * call throws.
     */
    void updateScreenshotButtons(View view, int filterMode) {
        if (apps == null) return;
        FilterStatusSchedule schedule = Apps.filterStatusSchedule;
        if (schedule == null) return;

        // The screenshot buttons are shown only when the schedule asks for them and the device
        // runs Lollipop or later; otherwise they become GONE and take no layout space.
        int visibility = (schedule.isScreenshot && Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) ? View.VISIBLE : View.GONE;

        // 2 selects the black notification layouts, anything else the white ones
        if (filterMode == 2) {
            view.findViewById(R.id.custom_notification_black_control)
                    .findViewById(R.id.notification_button_screenshot).setVisibility(visibility);
            // Below N the default and quick-setting layouts hold the screenshot control as
            // notification_button_screenshot_default; from N onward it sits in
            // framelayout_notification_screenshot_default, so each branch looks up a different id.
            if (Build.VERSION.SDK_INT < Build.VERSION_CODES.N) {
                view.findViewById(R.id.custom_notification_black_quick_setting)
                        .findViewById(R.id.notification_button_screenshot_default).setVisibility(visibility);

                view.findViewById(R.id.custom_notification_black_default)
                        .findViewById(R.id.notification_button_screenshot_default).setVisibility(visibility);
            } else {
                view.findViewById(R.id.custom_notification_black_quick_setting)
                        .findViewById(R.id.framelayout_notification_screenshot_default).setVisibility(visibility);

                view.findViewById(R.id.custom_notification_black_default)
                        .findViewById(R.id.framelayout_notification_screenshot_default).setVisibility(visibility);
            }

            // Below Jelly Bean this returns early, so only the three layouts above are updated and
            // the expanded variants below are left as they are.
            if (Build.VERSION.SDK_INT < Build.VERSION_CODES.JELLY_BEAN) return;

            view.findViewById(R.id.custom_notification_black_default_control)
                    .findViewById(R.id.notification_button_screenshot).setVisibility(visibility);
            view.findViewById(R.id.custom_notification_black_default_control_opacity)
                    .findViewById(R.id.notification_button_screenshot).setVisibility(visibility);
            view.findViewById(R.id.custom_notification_black_default_control_color)
                    .findViewById(R.id.notification_button_screenshot).setVisibility(visibility);
            view.findViewById(R.id.custom_notification_black_default_control_opacity_color)
                    .findViewById(R.id.notification_button_screenshot).setVisibility(visibility);

            view.findViewById(R.id.custom_notification_black_quick_setting_control)
                    .findViewById(R.id.notification_button_screenshot).setVisibility(visibility);
            view.findViewById(R.id.custom_notification_black_quick_setting_control_opacity)
                    .findViewById(R.id.notification_button_screenshot).setVisibility(visibility);
            view.findViewById(R.id.custom_notification_black_quick_setting_control_color)
                    .findViewById(R.id.notification_button_screenshot).setVisibility(visibility);
            view.findViewById(R.id.custom_notification_black_quick_setting_control_opacity_color)
                    .findViewById(R.id.notification_button_screenshot).setVisibility(visibility);

            view.findViewById(R.id.custom_notification_black_control_opacity)
                    .findViewById(R.id.notification_button_screenshot).setVisibility(visibility);
            view.findViewById(R.id.custom_notification_black_control_color)
                    .findViewById(R.id.notification_button_screenshot).setVisibility(visibility);
            view.findViewById(R.id.custom_notification_black_control_opacity_color)
                    .findViewById(R.id.notification_button_screenshot).setVisibility(visibility);

            // Same N split as above, applied to the opacity and color variants of the default and
            // quick-setting layouts.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                view.findViewById(R.id.custom_notification_black_default_opacity)
                        .findViewById(R.id.framelayout_notification_screenshot_default).setVisibility(visibility);
                view.findViewById(R.id.custom_notification_black_default_color)
                        .findViewById(R.id.framelayout_notification_screenshot_default).setVisibility(visibility);
                view.findViewById(R.id.custom_notification_black_default_opacity_color)
                        .findViewById(R.id.framelayout_notification_screenshot_default).setVisibility(visibility);

                view.findViewById(R.id.custom_notification_black_quick_setting_opacity)
                        .findViewById(R.id.framelayout_notification_screenshot_default).setVisibility(visibility);
                view.findViewById(R.id.custom_notification_black_quick_setting_color)
                        .findViewById(R.id.framelayout_notification_screenshot_default).setVisibility(visibility);
                view.findViewById(R.id.custom_notification_black_quick_setting_opacity_color)
                        .findViewById(R.id.framelayout_notification_screenshot_default).setVisibility(visibility);
            } else {
                view.findViewById(R.id.custom_notification_black_default_opacity)
                        .findViewById(R.id.notification_button_screenshot_default).setVisibility(visibility);
                view.findViewById(R.id.custom_notification_black_default_color)
                        .findViewById(R.id.notification_button_screenshot_default).setVisibility(visibility);
                view.findViewById(R.id.custom_notification_black_default_opacity_color)
                        .findViewById(R.id.notification_button_screenshot_default).setVisibility(visibility);

                view.findViewById(R.id.custom_notification_black_quick_setting_opacity)
                        .findViewById(R.id.notification_button_screenshot_default).setVisibility(visibility);
                view.findViewById(R.id.custom_notification_black_quick_setting_color)
                        .findViewById(R.id.notification_button_screenshot_default).setVisibility(visibility);
                view.findViewById(R.id.custom_notification_black_quick_setting_opacity_color)
                        .findViewById(R.id.notification_button_screenshot_default).setVisibility(visibility);
            }


        } else {
            view.findViewById(R.id.custom_notification_white_control)
                    .findViewById(R.id.notification_button_screenshot).setVisibility(visibility);
            // Below N the default and quick-setting layouts hold the screenshot control as
            // notification_button_screenshot_default; from N onward it sits in
            // framelayout_notification_screenshot_default, so each branch looks up a different id.
            if (Build.VERSION.SDK_INT < Build.VERSION_CODES.N) {
                view.findViewById(R.id.custom_notification_white_quick_setting)
                        .findViewById(R.id.notification_button_screenshot_default).setVisibility(visibility);

                view.findViewById(R.id.custom_notification_white_default)
                        .findViewById(R.id.notification_button_screenshot_default).setVisibility(visibility);
            } else {
                view.findViewById(R.id.custom_notification_white_quick_setting)
                        .findViewById(R.id.framelayout_notification_screenshot_default).setVisibility(visibility);

                view.findViewById(R.id.custom_notification_white_default)
                        .findViewById(R.id.framelayout_notification_screenshot_default).setVisibility(visibility);
            }

            // Below Jelly Bean this returns early, so only the three layouts above are updated and
            // the expanded variants below are left as they are.
            if (Build.VERSION.SDK_INT < Build.VERSION_CODES.JELLY_BEAN) return;

            view.findViewById(R.id.custom_notification_white_default_control)
                    .findViewById(R.id.notification_button_screenshot).setVisibility(visibility);
            view.findViewById(R.id.custom_notification_white_default_control_opacity)
                    .findViewById(R.id.notification_button_screenshot).setVisibility(visibility);
            view.findViewById(R.id.custom_notification_white_default_control_color)
                    .findViewById(R.id.notification_button_screenshot).setVisibility(visibility);
            view.findViewById(R.id.custom_notification_white_default_control_opacity_color)
                    .findViewById(R.id.notification_button_screenshot).setVisibility(visibility);

            view.findViewById(R.id.custom_notification_white_quick_setting_control)
                    .findViewById(R.id.notification_button_screenshot).setVisibility(visibility);
            view.findViewById(R.id.custom_notification_white_quick_setting_control_opacity)
                    .findViewById(R.id.notification_button_screenshot).setVisibility(visibility);
            view.findViewById(R.id.custom_notification_white_quick_setting_control_color)
                    .findViewById(R.id.notification_button_screenshot).setVisibility(visibility);
            view.findViewById(R.id.custom_notification_white_quick_setting_control_opacity_color)
                    .findViewById(R.id.notification_button_screenshot).setVisibility(visibility);

            view.findViewById(R.id.custom_notification_white_control_opacity)
                    .findViewById(R.id.notification_button_screenshot).setVisibility(visibility);
            view.findViewById(R.id.custom_notification_white_control_color)
                    .findViewById(R.id.notification_button_screenshot).setVisibility(visibility);
            view.findViewById(R.id.custom_notification_white_control_opacity_color)
                    .findViewById(R.id.notification_button_screenshot).setVisibility(visibility);

            // Same N split as above, applied to the opacity and color variants of the default and
            // quick-setting layouts.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                view.findViewById(R.id.custom_notification_white_default_opacity)
                        .findViewById(R.id.framelayout_notification_screenshot_default).setVisibility(visibility);
                view.findViewById(R.id.custom_notification_white_default_color)
                        .findViewById(R.id.framelayout_notification_screenshot_default).setVisibility(visibility);
                view.findViewById(R.id.custom_notification_white_default_opacity_color)
                        .findViewById(R.id.framelayout_notification_screenshot_default).setVisibility(visibility);

                view.findViewById(R.id.custom_notification_white_quick_setting_opacity)
                        .findViewById(R.id.framelayout_notification_screenshot_default).setVisibility(visibility);
                view.findViewById(R.id.custom_notification_white_quick_setting_color)
                        .findViewById(R.id.framelayout_notification_screenshot_default).setVisibility(visibility);
                view.findViewById(R.id.custom_notification_white_quick_setting_opacity_color)
                        .findViewById(R.id.framelayout_notification_screenshot_default).setVisibility(visibility);
            } else {
                view.findViewById(R.id.custom_notification_white_default_opacity)
                        .findViewById(R.id.notification_button_screenshot_default).setVisibility(visibility);
                view.findViewById(R.id.custom_notification_white_default_color)
                        .findViewById(R.id.notification_button_screenshot_default).setVisibility(visibility);
                view.findViewById(R.id.custom_notification_white_default_opacity_color)
                        .findViewById(R.id.notification_button_screenshot_default).setVisibility(visibility);

                view.findViewById(R.id.custom_notification_white_quick_setting_opacity)
                        .findViewById(R.id.notification_button_screenshot_default).setVisibility(visibility);
                view.findViewById(R.id.custom_notification_white_quick_setting_color)
                        .findViewById(R.id.notification_button_screenshot_default).setVisibility(visibility);
                view.findViewById(R.id.custom_notification_white_quick_setting_opacity_color)
                        .findViewById(R.id.notification_button_screenshot_default).setVisibility(visibility);
            }
        }



    }

    /**
     * Chooses the white (1) or black (2) selector tab and schedules the selector work. It does
     * nothing when apps or the schedule is missing, or while a pending dialog exists.
     */
    void openNotificationSelector(int selectorColorType) {
        if (apps == null) return;
        if (Apps.filterStatusSchedule == null) return;

        // While pendingDialog is set, a second call returns here, so no second loading dialog is
        // shown and the runnable is not posted twice.
        if(pendingDialog != null){
            return;
        }
        showLoadingDialog();

        switch (selectorColorType) {
            case 1: {
                this.selectedTabIndex = 1;
                break;
            }
            case 2: {
                this.selectedTabIndex = 2;
                break;
            }
            // Any selectorColorType other than 1 or 2 derives the tab from the stored notification
            // type: the codes listed pick tab 1, and every other value, including unknown ones,
            // picks tab 2.
            default: {
                int notifcationType = Apps.filterStatusSchedule.notification_type;
                boolean notifcationColorType =
                        ((notifcationType == 500) ||
                        (notifcationType == 501) ||
                        (notifcationType == 502) ||
                        (notifcationType == 503) ||
                        (notifcationType == 504) ||
                        (notifcationType == 505) ||
                        (notifcationType == 506) ||
                        (notifcationType == 507) ||
                        (notifcationType == 100) ||
                        (notifcationType == 101) ||
                        (notifcationType == 102) ||
                        (notifcationType == 103) ||
                        (notifcationType == 104) ||
                        (notifcationType == 105) ||
                        (notifcationType == 106) ||
                        (notifcationType == 107) ||
                        (notifcationType == 200) ||
                        (notifcationType == 201) ||
                        (notifcationType == 202) ||
                        (notifcationType == 203));

                if (notifcationColorType) {
                    this.selectedTabIndex = 1;
                } else {
                    this.selectedTabIndex = 2;
                }
                break;
            }
        }

        AppLog.log("FilterSettingLiteActivity", "openNotificationSelectorInBackground " + ((this.selectedTabIndex == 2) ? "NOTIFICATION_SELECTOR_COLOR_BLACK" : "NOTIFICATION_SELECTOR_COLOR_WHITE"));
        // A zero delay still queues the runnable on the handler's looper, the thread that created
        // this activity, so it runs only after this method returns and the loading dialog can
        // appear first.
        statusHandler.postDelayed(statusRunnable, 0L);

    }


}
