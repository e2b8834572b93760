package jp.ne.belsania.bluelightfilter.fref.ui.activity;

import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.support.design.widget.BottomNavigationView;
import android.support.design.widget.NavigationView;
import android.support.v7.app.ActionBarDrawerToggle;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.widget.Button;
import android.widget.ImageButton;
import com.google.ads.consent.ConsentForm;
import com.google.android.gms.ads.reward.RewardedVideoAdListener;
import com.google.gson.Gson;

import java.net.MalformedURLException;
import java.net.URL;

import jp.ne.belsania.bluelightfilter.fref.Apps;
import jp.ne.belsania.bluelightfilter.fref.AppLog;
import jp.ne.belsania.bluelightfilter.fref.R;
import jp.ne.belsania.bluelightfilter.fref.ads.helper.AdHelper.AdListener2;
import jp.ne.belsania.bluelightfilter.fref.model.FilterStatusSchedule;
import jp.ne.belsania.bluelightfilter.fref.model.UserStatus;
import jp.ne.belsania.bluelightfilter.fref.util.AppUtils;

public class FilterSettingLiteActivity extends AppCompatActivity
        implements NavigationView.OnNavigationItemSelectedListener, BottomNavigationView.b_2,
        RewardedVideoAdListener, AdListener2 {
    private static final String TAG ="FilterSettingLiteActivity";
    /**
     * Ten product IDs, which are presumably checked together when looking for any active license
     * or subscription.
     */
    static final String[] subscriptionSkus =
            {"license_key",
                    "bluelight_filter_subscription2",
                    "bluelight_filter_subscription3",
                    "bluelight_filter_subscription4",
                    "bluelight_filter_subscription5",
                    "bluelight_filter_subscription6",
                    "bluelight_filter_subscription7",
                    "bluelight_filter_subscription8",
                    "bluelight_filter_subscription9",
                    "bluelight_filter_subscription10"};
    /**
     * These dialogs are static, so they are shared by every instance of this activity.
     */
    private static AlertDialog firstDialog = null;
    private static AlertDialog errorDialog = null;
    private static AlertDialog alertDialog = null;
    private native String getKey();

    private ConsentForm createConsentForm(Context context) {
        AppLog.log(TAG,"ConsentForm");

        // privacyUrl stays null if the URL cannot be parsed, and the form is then built with a
        // null URL.
        URL privacyUrl = null;
        try {

            privacyUrl = new URL("https://www.filter-app.example/tos/");

        } catch (MalformedURLException e) {
            e.printStackTrace();
        }
        // The form offers both the personalized and the non-personalized ads options. User choices
        // are handled by ConsentFormHandler.
        ConsentForm form = new ConsentForm.Builder(context,privacyUrl)
                .withListener(new ConsentFormHandler(this))
                .withPersonalizedAdsOption()
                .withNonPersonalizedAdsOption()
                .build();
        return form;
    }
    private ImageButton colorSwatch0Button;
    private ImageButton colorSwatch1Button;
    private ImageButton colorSwatch2Button;
    private ImageButton colorSwatch3Button;
    private ImageButton colorSwatch4Button;
    private ImageButton colorSwatch5Button;
    private ImageButton colorSwatch6Button;
    private ImageButton opacityUpButton;
    private ImageButton opacityDownButton;
    private Button autoModeButton2;
    private Button manualOffDisableButton;
    /**
     * Holds exactly ten buttons, one per schedule row.
     */
    private ImageButton[] scheduleMoreButtons = new ImageButton[10];
    private ActionBarDrawerToggle drawerToggle;
    private ImageButton manualOrangeButton;
    private void onFilterChanged(Intent intent) {
        AppLog.log(TAG,"onFilterChanged");
        // Any parse or apply failure is logged and then dropped, so a malformed broadcast never
        // reaches the activity as an exception. Both shared fields are overwritten before anything
        // is applied.
        try {
            Gson gson = new Gson();
            Apps.mFilterStatusSchedule =
                    gson.fromJson(
                            intent.getStringExtra(
                                    "jp.ne.belsania.bluelightfilter.fref.serviceFilter.Service.INTENT_EXTRA_FILTER_STATUS"),
                            FilterStatusSchedule.class);
            Apps.mUserStatus =
                    gson.fromJson(
                            intent.getStringExtra(
                                    "jp.ne.belsania.bluelightfilter.fref.serviceFilter.Service.INTENT_EXTRA_USER_STATUS"),
                            UserStatus.class);

            // The filter is applied before the null check, so it runs even when no Apps instance
            // exists. If the status extra is missing, the schedule will be null at this point.
            applyFilterStatus(Apps.mFilterStatusSchedule,false,false,false,0,1);
            // The screen is redrawn only when both the Apps instance and the parsed schedule are
            // present. A missing extra leaves the screen as it was.
            if (apps == null || Apps.mFilterStatusSchedule == null) {
            } else {
                refreshScreen();
            }
        } catch (Exception e) {
            AppLog.log(TAG,"onFilterChanged Exception " + e);
        }

    }
    /**
     * Works like onFilterChanged, except that it does not reapply the filter and it refreshes only
     * the opacity controls.
     */
    private void onFilterOpacityChanged(Intent intent) {
        AppLog.log(TAG,"onFilterOpacityChanged");
        try {
            Gson gson = new Gson();
            Apps.mFilterStatusSchedule =
                    gson.fromJson(
                            intent.getStringExtra(
                                    "jp.ne.belsania.bluelightfilter.fref.serviceFilter.Service.INTENT_EXTRA_FILTER_STATUS"),
                            FilterStatusSchedule.class);
            Apps.mUserStatus =
                    gson.fromJson(
                            intent.getStringExtra(
                                    "jp.ne.belsania.bluelightfilter.fref.serviceFilter.Service.INTENT_EXTRA_USER_STATUS"),
                            UserStatus.class);

            // Opacity is refreshed only when both the Apps instance and the parsed schedule are
            // present.
            if (apps == null || Apps.mFilterStatusSchedule == null) {
            } else {
                refreshOpacity();
            }
        } catch (Exception e) {
            AppLog.log(TAG,"onFilterOpacityChanged Exception " + e);
        }
    }


    /**
     * Inflates a notification preview for a style code and sets which of its screenshot and
     * auto-on controls are visible. The layout comes from layoutForType.
     */
    private View inflateNotificationView(int style) {
        int layout = layoutForType(style);

        View rview = getLayoutInflater().inflate(layout, null);
        int visibility = View.GONE;
        // This reads the shared schedule with no null check. Callers must make sure
        // Apps.mFilterStatusSchedule is set before inflating a preview.
        boolean isScreenshot = Apps.mFilterStatusSchedule.isScreenshot;
        int sdkVersion = Build.VERSION.SDK_INT;
        // The screenshot button is shown only when the schedule asks for it and the device runs
        // API 21 or later. Below 21 it stays hidden even when isScreenshot is true.
        if (isScreenshot && sdkVersion >= 21) {
            visibility = View.VISIBLE;
        }
        boolean optionEnabled = AppUtils.isOptionEnabled(this);
        int visibility2 = View.GONE;
        if (optionEnabled) {
            visibility2 = View.VISIBLE;
        }
        // Styles without a case here keep the layout's own visibility
        switch (style) {
            case 200:
            case 400: {
                View screenshotView0 = rview.findViewById(R.id.notification_button_screenshot);
                screenshotView0.setVisibility(visibility);
                View autoOnView0 = rview.findViewById(R.id.notification_button_auto_on);
                autoOnView0.setVisibility(visibility2);
                break;
            }
            case 201:
            case 202:
            case 203:
            case 401:
            case 402:
            case 403: {
                // Below API 16 these styles keep the visibility set in their layout, so both
                // buttons are left untouched.
                if (sdkVersion < 16) {
                } else {
                    View screenshotView1 = rview.findViewById(R.id.notification_button_screenshot);
                    screenshotView1.setVisibility(visibility);
                    View autoOnView1 = rview.findViewById(R.id.notification_button_auto_on);
                    autoOnView1.setVisibility(visibility2);
                }
                break;
            }
            case 100:
            case 300:
            case 500:
            case 600: {
                // From API 24 on, the whole screenshot frame is shown or hidden, not just the
                // button inside it.
                if (sdkVersion < 24) {
                    View screenshotView0 = rview.findViewById(R.id.notification_button_screenshot_default);
                    screenshotView0.setVisibility(visibility);
                } else {
                    View frameView0 = rview.findViewById(R.id.framelayout_notification_screenshot_default);
                    frameView0.setVisibility(visibility);
                }
                break;
            }
            case 501:
            case 504:
            case 505:
            case 507:
            case 601:
            case 604:
            case 605:
            case 607: {
                if (sdkVersion < 16) {
                } else {
                    View screenshotView0 = rview.findViewById(R.id.notification_button_screenshot);
                    screenshotView0.setVisibility(visibility);
                    View autoOnView0 = rview.findViewById(R.id.notification_button_auto_on);
                    autoOnView0.setVisibility(visibility2);
                }
                break;
            }
            case 502:
            case 503:
            case 506:
            case 602:
            case 603:
            case 606: {
                // Below API 16 these styles keep the visibility set in their layout. From 16 on
                // they follow the same API 24 split between the button and its frame as the
                // default styles.
                if (sdkVersion < 16) {
                } else {
                    if (sdkVersion < 24) {
                        View screenshotView0 = rview.findViewById(R.id.notification_button_screenshot_default);
                        screenshotView0.setVisibility(visibility);
                    } else {
                        View frameView3 = rview.findViewById(R.id.framelayout_notification_screenshot_default);
                        frameView3.setVisibility(visibility);
                    }
                }
                break;
            }
        }
        return rview;
    }


    /**
     * Maps a notification style code to its preview layout. The hundreds digit selects the theme
     * and family: 1 is white default, 2 is white control, 3 is black default, 4 is black control,
     * 5 is white quick setting and 6 is black quick setting. The last digit selects which controls
     * are included.
     */
    private int layoutForType(int type) {
        int layout;
        switch (type) {

            case 100:
                layout = R.layout.custom_notification_preview_white_default;
                break;
            case 104:
                layout = R.layout.custom_notification_preview_white_default_control_opacity;
                break;
            case 105:
                layout = R.layout.custom_notification_preview_white_default_control_color;
                break;
            case 107:
                layout = R.layout.custom_notification_preview_white_default_control_opacity_color;
                break;
            case 300:
                layout = R.layout.custom_notification_preview_black_default;
                break;
            case 304:
                layout = R.layout.custom_notification_preview_black_default_control_opacity;
                break;
            case 305:
                layout = R.layout.custom_notification_preview_black_default_control_color;
                break;
            case 307:
                layout = R.layout.custom_notification_preview_black_default_control_opacity_color;
                break;
            case 101:
                layout = R.layout.custom_notification_preview_white_default_control;
                break;
            case 102:
                layout = R.layout.custom_notification_preview_white_default_opacity;
                break;
            case 103:
                layout = R.layout.custom_notification_preview_white_default_color;
                break;
            case 106:
                layout = R.layout.custom_notification_preview_white_default_opacity_color;
                break;
            case 301:
                layout = R.layout.custom_notification_preview_black_default_control;
                break;
            case 302:
                layout = R.layout.custom_notification_preview_black_default_opacity;
                break;
            case 303:
                layout = R.layout.custom_notification_preview_black_default_color;
                break;
            case 306:
                layout = R.layout.custom_notification_preview_black_default_opacity_color;
                break;
            case 400:
                layout = R.layout.custom_notification_preview_black_control;
                break;
            case 401:
                layout = R.layout.custom_notification_preview_black_control_opacity;
                break;
            case 402:
                layout = R.layout.custom_notification_preview_black_control_color;
                break;
            case 403:
                layout = R.layout.custom_notification_preview_black_control_opacity_color;
                break;
            case 200:
                layout = R.layout.custom_notification_preview_white_control;
                break;
            case 201:
                layout = R.layout.custom_notification_preview_white_control_opacity;
                break;
            case 202:
                layout = R.layout.custom_notification_preview_white_control_color;
                break;
            case 203:
                layout = R.layout.custom_notification_preview_white_control_opacity_color;
                break;
            case 500:
                layout = R.layout.custom_notification_preview_white_quick_setting;
                break;
            case 504:
                layout = R.layout.custom_notification_preview_white_quick_setting_control_opacity;
                break;
            case 505:
                layout = R.layout.custom_notification_preview_white_quick_setting_control_color;
                break;
            case 507:
                layout = R.layout.custom_notification_preview_white_quick_setting_control_opacity_color;
                break;
            case 600:
                layout = R.layout.custom_notification_preview_black_quick_setting;
                break;
            case 604:
                layout = R.layout.custom_notification_preview_black_quick_setting_control_opacity;
                break;
            case 605:
                layout = R.layout.custom_notification_preview_black_quick_setting_control_color;
                break;
            case 607:
                layout = R.layout.custom_notification_preview_black_quick_setting_control_opacity_color;
                break;
            case 501:
                layout = R.layout.custom_notification_preview_white_quick_setting_control;
                break;
            case 502:
                layout = R.layout.custom_notification_preview_white_quick_setting_opacity;
                break;
            case 503:
                layout = R.layout.custom_notification_preview_white_quick_setting_color;
                break;
            case 506:
                layout = R.layout.custom_notification_preview_white_quick_setting_opacity_color;
                break;
            case 601:
                layout = R.layout.custom_notification_preview_black_quick_setting_control;
                break;
            case 602:
                layout = R.layout.custom_notification_preview_black_quick_setting_opacity;
                break;
            case 603:
                layout = R.layout.custom_notification_preview_black_quick_setting_color;
                break;
            case 606:
                layout = R.layout.custom_notification_preview_black_quick_setting_opacity_color;
                break;

            // Any style code not listed here, including invalid ones, falls back to the white
            // quick-setting layout, the same layout used by 500.
            default:
                layout = R.layout.custom_notification_preview_white_quick_setting;
                break;
        }
        return layout;
    }

    private void updateFirstAutoSchedule(int hour, int minute) {
        if (apps == null) {
            AppLog.log(TAG,"onFilterSettingChanged mApps");
            return;
        }
        if (Apps.mFilterStatusSchedule == null) {
            AppLog.log(TAG,"onFilterSettingChanged Apps.mFilterStatusSchedule");
            return;
        }
        // Slot 0 is the auto schedule's enabled entry. An opacity and colorIdx of -1 are stored
        // here and are assumed to mean that this entry has no value of its own for them.
        Apps.mFilterStatusSchedule.mFilterScheduleAuto[0].hour = hour;
        Apps.mFilterStatusSchedule.mFilterScheduleAuto[0].minute = minute;
        Apps.mFilterStatusSchedule.mFilterScheduleAuto[0].isEnabled = true;
        Apps.mFilterStatusSchedule.mFilterScheduleAuto[0].opacity = -1;
        Apps.mFilterStatusSchedule.mFilterScheduleAuto[0].colorIdx = -1;
        applyOpacity();
        refreshScreen();
    }

    private void updateSecondAutoSchedule(int hour, int minute) {
        if (apps == null) {
            AppLog.log(TAG,"onFilterSettingChanged mApps");
            return;
        }
        if (Apps.mFilterStatusSchedule == null) {
            AppLog.log(TAG,"onFilterSettingChanged Apps.mFilterStatusSchedule");
            return;
        }
        // This assumes that mFilterScheduleAuto has at least two entries.
        Apps.mFilterStatusSchedule.mFilterScheduleAuto[1].hour = hour;
        Apps.mFilterStatusSchedule.mFilterScheduleAuto[1].minute = minute;
        // Unlike slot 0, slot 1 is always stored as disabled, whatever time is set.
        Apps.mFilterStatusSchedule.mFilterScheduleAuto[1].isEnabled = false;
        Apps.mFilterStatusSchedule.mFilterScheduleAuto[1].opacity = -1;
        Apps.mFilterStatusSchedule.mFilterScheduleAuto[1].colorIdx = -1;
        applyOpacity();
        refreshScreen();
    }

    /**
     * Static and shared. Most handlers do nothing while it is null.
     */
    static Apps apps = null;

    /**
     * The three refreshes run in order: the filter is applied first, then the buttons and the
     * screen are updated to match.
     */
    private void setScreenshotEnabled(boolean enable) {
        // Unlike the other setters here, this one has no null guard on the shared schedule.
        Apps.mFilterStatusSchedule.isScreenshot = enable;
        applyOpacity();
        refreshButtons();
        refreshScreen();
    }
    private void applyScreenshotSetting(boolean enable) {
        if (apps == null) {
            return;
        }
        if (Apps.mFilterStatusSchedule == null) {
            return;
        }
        // Only a user value of 0 takes the second branch. Every other value stores the option
        // exactly as requested.
        if (Apps.mFilterStatusSchedule.user != 0) {

            AppUtils.setOption(this,enable);
        } else {
            // This user type always keeps the option on; turning it off opens the paid dialog
            AppUtils.setOption(this,true);
            if (!enable) {
                openPaidDialog();
            }
        }
        refreshScreen();
    }

    final void selectNaturalColor() {
        if (apps == null) {
            return;
        }
        if (Apps.mFilterStatusSchedule == null) {
            return;
        }
        AppLog.log(TAG,"onClickFilterColorNatural");
        // colorIdx values are fixed per color: 0 natural, 1 yellow, 2 brown, 3 red, 5 green and 6
        // orange. Index 4 is not set by any of these handlers.
        Apps.mFilterStatusSchedule.colorIdx = 0;
        applyOpacity();
        refreshScreen();
    }

    final void selectYellowColor() {
        if (apps == null) {
            return;
        }
        if (Apps.mFilterStatusSchedule == null) {
            return;
        }
        AppLog.log(TAG,"onClickFilterColorYellow");
        Apps.mFilterStatusSchedule.colorIdx = 1;
        applyOpacity();
        refreshScreen();
    }

    final void selectBrownColor() {
        if (apps == null) {
            return;
        }
        if (Apps.mFilterStatusSchedule == null) {
            return;
        }
        AppLog.log(TAG,"onClickFilterColorBrown");
        Apps.mFilterStatusSchedule.colorIdx = 2;
        applyOpacity();
        refreshScreen();
    }

    final void selectRedColor() {
        if (apps == null) {
            return;
        }
        if (Apps.mFilterStatusSchedule == null) {
            return;
        }
        AppLog.log(TAG,"onClickFilterColorRed");
        Apps.mFilterStatusSchedule.colorIdx = 3;
        applyOpacity();
        refreshScreen();
    }

    final void selectGreenColor() {
        if (apps == null) {
            return;
        }
        if (Apps.mFilterStatusSchedule == null) {
            return;
        }
        AppLog.log(TAG,"onClickFilterColorGreen");
        Apps.mFilterStatusSchedule.colorIdx = 5;
        applyOpacity();
        refreshScreen();
    }

    final void selectOrangeColor() {
        if (apps == null) {
            return;
        }
        if (Apps.mFilterStatusSchedule == null) {
            return;
        }
        AppLog.log(TAG,"onClickFilterColorOrange");
        Apps.mFilterStatusSchedule.colorIdx = 6;
        applyOpacity();
        refreshScreen();
    }


    final void selectOffFilter() {
        if (apps == null) {
            return;
        }
        if (Apps.mFilterStatusSchedule == null) {
            return;
        }
        AppLog.log(TAG,"onClickFilterOFF");
        // The mode flag is cleared first so that the applyFilterStatus call below sees the filter
        // as off.
        Apps.mFilterStatusSchedule.isModeEnabled = false;
        applyFilterStatus(Apps.mFilterStatusSchedule,true,true,false,0,2001);
        refreshScreen();
    }
    final void decreaseOpacity() {
        if (apps == null) {
            return;
        }
        if (Apps.mFilterStatusSchedule == null) {
            return;
        }
        AppLog.log(TAG,"onClickFilterDown");
        int opacity = Apps.mFilterStatusSchedule.opacity;
        opacity--;
        int oStep = Apps.mFilterStatusSchedule.opacity_step;
        // Round down to a multiple of the opacity step
        opacity = (opacity / oStep) * oStep;
        // Starting from 0, the decrement gives -1, and Java integer division truncates toward
        // zero, so -1 / 10 * 10 is 0. This branch also catches any negative result, so the stored
        // opacity never goes below 0.
        if (opacity > 0) {
            Apps.mFilterStatusSchedule.opacity = opacity;
        } else {
            Apps.mFilterStatusSchedule.opacity = 0;
        }
        // The change is committed only when filterMode is 2. In any other mode the new opacity is
        // applied without committing.
        boolean commit = (Apps.mFilterStatusSchedule.filterMode == 2);
        applyFilterStatus(Apps.mFilterStatusSchedule,false,false,commit,0,1003);
        refreshScreen();
    }
}
