package jp.ne.belsania.bluelightfilter.fref.ui.activity;

import android.app.AlertDialog;
import android.os.Build;
import android.support.design.widget.BottomNavigationView;
import android.support.design.widget.NavigationView;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.CardView;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.FrameLayout;
import android.widget.SeekBar;
import com.google.android.gms.ads.reward.RewardedVideoAdListener;

import jp.ne.belsania.bluelightfilter.fref.AppLog;
import jp.ne.belsania.bluelightfilter.fref.Apps;
import jp.ne.belsania.bluelightfilter.fref.common.base.Callbacks;
import jp.ne.belsania.bluelightfilter.fref.model.FilterStatusSchedule;

public class FilterSettingLiteActivity extends AppCompatActivity implements NavigationView.OnNavigationItemSelectedListener,
        BottomNavigationView.OnNavigationItemSelectedListener, RewardedVideoAdListener, Callbacks.AdListener2 {
    static Apps apps = null;

    private static AlertDialog permissionDialog = null;

    private static AlertDialog expireDialog = null;

    private static AlertDialog pendingDialog = null;

    private SeekBar seekBar;

    /**
     * Shows or hides the notification-style radio buttons and their paid badges for the black
     * (theme 2) or white (any other theme) set. Visibility values are View constants: 0 is VISIBLE
     * and 4 is INVISIBLE, so hidden items keep their space in the layout.
     */
    void updateNotificationVisibility(View view, int theme) {
        // Returns before touching any view if the app state or filter status is not yet available,
        // so the view is left as it is.
        if (FilterSettingLiteActivity.apps == null) {
            return;
        }
        FilterStatusSchedule schedule = Apps.filterStatus;
        if (schedule == null) {
            return;
        }
        int user = schedule.user;
        int paidVisibility = 0;
        // Options beyond the default ones are hidden for free users
        int visibility;
        // A user value of 0 gets the restricted set, and every other value gets the full set.
        if (user == 0) {
            visibility = 4;
        } else {
            visibility = 0;
        }
        int controlOpacityColorId;
        if (theme == 2) {
            // The quick-setting and default options are always shown, whatever the user value.
            view.findViewById(jp.ne.belsania.bluelightfilter.fref.R.id.radiobutton_notification_black_quick_setting)
                    .setVisibility(0);
            view.findViewById(jp.ne.belsania.bluelightfilter.fref.R.id.radiobutton_notification_black_default)
                    .setVisibility(0);
            view.findViewById(jp.ne.belsania.bluelightfilter.fref.R.id.radiobutton_notification_black_control)
                    .setVisibility(visibility);
            // The combined options exist only from API 16. Below that, only the plain control
            // option is updated.
            if (Build.VERSION.SDK_INT >= 16) {
                view.findViewById(jp.ne.belsania.bluelightfilter.fref.R.id.radiobutton_notification_black_default_control)
                        .setVisibility(visibility);
                view.findViewById(jp.ne.belsania.bluelightfilter.fref.R.id.radiobutton_notification_black_default_opacity)
                        .setVisibility(visibility);
                view.findViewById(jp.ne.belsania.bluelightfilter.fref.R.id.radiobutton_notification_black_default_color)
                        .setVisibility(visibility);
                view.findViewById(jp.ne.belsania.bluelightfilter.fref.R.id.radiobutton_notification_black_default_control_opacity)
                        .setVisibility(visibility);
                view.findViewById(jp.ne.belsania.bluelightfilter.fref.R.id.radiobutton_notification_black_default_control_color)
                        .setVisibility(visibility);
                view.findViewById(jp.ne.belsania.bluelightfilter.fref.R.id.radiobutton_notification_black_default_opacity_color)
                        .setVisibility(visibility);
                view.findViewById(jp.ne.belsania.bluelightfilter.fref.R.id.radiobutton_notification_black_default_control_opacity_color)
                        .setVisibility(visibility);
                view.findViewById(jp.ne.belsania.bluelightfilter.fref.R.id.radiobutton_notification_black_quick_setting_control)
                        .setVisibility(visibility);
                view.findViewById(jp.ne.belsania.bluelightfilter.fref.R.id.radiobutton_notification_black_quick_setting_opacity)
                        .setVisibility(visibility);
                view.findViewById(jp.ne.belsania.bluelightfilter.fref.R.id.radiobutton_notification_black_quick_setting_color)
                        .setVisibility(visibility);
                view.findViewById(jp.ne.belsania.bluelightfilter.fref.R.id.radiobutton_notification_black_quick_setting_control_opacity)
                        .setVisibility(visibility);
                view.findViewById(jp.ne.belsania.bluelightfilter.fref.R.id.radiobutton_notification_black_quick_setting_control_color)
                        .setVisibility(visibility);
                view.findViewById(jp.ne.belsania.bluelightfilter.fref.R.id.radiobutton_notification_black_quick_setting_opacity_color)
                        .setVisibility(visibility);
                view.findViewById(jp.ne.belsania.bluelightfilter.fref.R.id.radiobutton_notification_black_quick_setting_control_opacity_color)
                        .setVisibility(visibility);
                view.findViewById(jp.ne.belsania.bluelightfilter.fref.R.id.radiobutton_notification_black_control_opacity)
                        .setVisibility(visibility);
                view.findViewById(jp.ne.belsania.bluelightfilter.fref.R.id.radiobutton_notification_black_control_color)
                        .setVisibility(visibility);
                controlOpacityColorId = jp.ne.belsania.bluelightfilter.fref.R.id.radiobutton_notification_black_control_opacity_color;
                view.findViewById(controlOpacityColorId).setVisibility(visibility);
            }
        } else {
            view.findViewById(jp.ne.belsania.bluelightfilter.fref.R.id.radiobutton_notification_white_quick_setting)
                    .setVisibility(0);
            view.findViewById(jp.ne.belsania.bluelightfilter.fref.R.id.radiobutton_notification_white_default)
                    .setVisibility(0);
            view.findViewById(jp.ne.belsania.bluelightfilter.fref.R.id.radiobutton_notification_white_control)
                    .setVisibility(visibility);
            if (Build.VERSION.SDK_INT >= 16) {
                view.findViewById(jp.ne.belsania.bluelightfilter.fref.R.id.radiobutton_notification_white_default_control)
                        .setVisibility(visibility);
                view.findViewById(jp.ne.belsania.bluelightfilter.fref.R.id.radiobutton_notification_white_default_opacity)
                        .setVisibility(visibility);
                view.findViewById(jp.ne.belsania.bluelightfilter.fref.R.id.radiobutton_notification_white_default_color)
                        .setVisibility(visibility);
                view.findViewById(jp.ne.belsania.bluelightfilter.fref.R.id.radiobutton_notification_white_default_control_opacity)
                        .setVisibility(visibility);
                view.findViewById(jp.ne.belsania.bluelightfilter.fref.R.id.radiobutton_notification_white_default_control_color)
                        .setVisibility(visibility);
                view.findViewById(jp.ne.belsania.bluelightfilter.fref.R.id.radiobutton_notification_white_default_opacity_color)
                        .setVisibility(visibility);
                view.findViewById(jp.ne.belsania.bluelightfilter.fref.R.id.radiobutton_notification_white_default_control_opacity_color)
                        .setVisibility(visibility);
                view.findViewById(jp.ne.belsania.bluelightfilter.fref.R.id.radiobutton_notification_white_quick_setting_control)
                        .setVisibility(visibility);
                view.findViewById(jp.ne.belsania.bluelightfilter.fref.R.id.radiobutton_notification_white_quick_setting_opacity)
                        .setVisibility(visibility);
                view.findViewById(jp.ne.belsania.bluelightfilter.fref.R.id.radiobutton_notification_white_quick_setting_color)
                        .setVisibility(visibility);
                view.findViewById(jp.ne.belsania.bluelightfilter.fref.R.id.radiobutton_notification_white_quick_setting_control_opacity)
                        .setVisibility(visibility);
                view.findViewById(jp.ne.belsania.bluelightfilter.fref.R.id.radiobutton_notification_white_quick_setting_control_color)
                        .setVisibility(visibility);
                view.findViewById(jp.ne.belsania.bluelightfilter.fref.R.id.radiobutton_notification_white_quick_setting_opacity_color)
                        .setVisibility(visibility);
                view.findViewById(jp.ne.belsania.bluelightfilter.fref.R.id.radiobutton_notification_white_quick_setting_control_opacity_color)
                        .setVisibility(visibility);
                view.findViewById(jp.ne.belsania.bluelightfilter.fref.R.id.radiobutton_notification_white_control_opacity)
                        .setVisibility(visibility);
                view.findViewById(jp.ne.belsania.bluelightfilter.fref.R.id.radiobutton_notification_white_control_color)
                        .setVisibility(visibility);
                controlOpacityColorId = jp.ne.belsania.bluelightfilter.fref.R.id.radiobutton_notification_white_control_opacity_color;
                view.findViewById(controlOpacityColorId).setVisibility(visibility);
            }
        }
        // The badge rule is the inverse of the option rule. A user value of 0 shows the paid
        // badges (0) next to the hidden options, and any other value hides them (4).
        if (Apps.filterStatus.user != 0) {
            paidVisibility = 4;
        }
        int paidColorId;
        if (theme == 2) {
            // The quick-setting and default badges are always hidden, because those options are
            // always available.
            view.findViewById(jp.ne.belsania.bluelightfilter.fref.R.id.image_paid_notification_black_quick_setting)
                    .setVisibility(4);
            view.findViewById(jp.ne.belsania.bluelightfilter.fref.R.id.image_paid_notification_black_default)
                    .setVisibility(4);
            view.findViewById(jp.ne.belsania.bluelightfilter.fref.R.id.image_paid_notification_black_control)
                    .setVisibility(paidVisibility);
            // Below API 16 this returns before the combined badges and the final shared call are
            // reached, so only three badges are updated.
            if (Build.VERSION.SDK_INT < 16) {
                return;
            }
            view.findViewById(jp.ne.belsania.bluelightfilter.fref.R.id.image_paid_notification_black_default_control)
                    .setVisibility(paidVisibility);
            view.findViewById(jp.ne.belsania.bluelightfilter.fref.R.id.image_paid_notification_black_default_opacity)
                    .setVisibility(paidVisibility);
            view.findViewById(jp.ne.belsania.bluelightfilter.fref.R.id.image_paid_notification_black_default_color)
                    .setVisibility(paidVisibility);
            view.findViewById(jp.ne.belsania.bluelightfilter.fref.R.id.image_paid_notification_black_default_control_opacity)
                    .setVisibility(paidVisibility);
            view.findViewById(jp.ne.belsania.bluelightfilter.fref.R.id.image_paid_notification_black_default_control_color)
                    .setVisibility(paidVisibility);
            view.findViewById(jp.ne.belsania.bluelightfilter.fref.R.id.image_paid_notification_black_default_opacity_color)
                    .setVisibility(paidVisibility);
            view.findViewById(jp.ne.belsania.bluelightfilter.fref.R.id.image_paid_notification_black_default_control_opacity_color)
                    .setVisibility(paidVisibility);
            view.findViewById(jp.ne.belsania.bluelightfilter.fref.R.id.image_paid_notification_black_quick_setting_control)
                    .setVisibility(paidVisibility);
            view.findViewById(jp.ne.belsania.bluelightfilter.fref.R.id.image_paid_notification_black_quick_setting_opacity)
                    .setVisibility(paidVisibility);
            view.findViewById(jp.ne.belsania.bluelightfilter.fref.R.id.image_paid_notification_black_quick_setting_color)
                    .setVisibility(paidVisibility);
            view.findViewById(jp.ne.belsania.bluelightfilter.fref.R.id.image_paid_notification_black_quick_setting_control_opacity)
                    .setVisibility(paidVisibility);
            view.findViewById(jp.ne.belsania.bluelightfilter.fref.R.id.image_paid_notification_black_quick_setting_control_color)
                    .setVisibility(paidVisibility);
            view.findViewById(jp.ne.belsania.bluelightfilter.fref.R.id.image_paid_notification_black_quick_setting_opacity_color)
                    .setVisibility(paidVisibility);
            view.findViewById(jp.ne.belsania.bluelightfilter.fref.R.id.image_paid_notification_black_quick_setting_control_opacity_color)
                    .setVisibility(paidVisibility);
            view.findViewById(jp.ne.belsania.bluelightfilter.fref.R.id.image_paid_notification_black_control_opacity)
                    .setVisibility(paidVisibility);
            view.findViewById(jp.ne.belsania.bluelightfilter.fref.R.id.image_paid_notification_black_control_color)
                    .setVisibility(paidVisibility);
            // Only the id is chosen here. The shared call after the branch applies the badge
            // visibility to it for both themes.
            paidColorId = jp.ne.belsania.bluelightfilter.fref.R.id.image_paid_notification_black_control_opacity_color;
        } else {
            view.findViewById(jp.ne.belsania.bluelightfilter.fref.R.id.image_paid_notification_white_quick_setting)
                    .setVisibility(4);
            view.findViewById(jp.ne.belsania.bluelightfilter.fref.R.id.image_paid_notification_white_default)
                    .setVisibility(4);
            view.findViewById(jp.ne.belsania.bluelightfilter.fref.R.id.image_paid_notification_white_control)
                    .setVisibility(paidVisibility);
            // Same early return as the black branch. Below API 16 the shared final call is
            // skipped.
            if (Build.VERSION.SDK_INT < 16) {
                return;
            }
            view.findViewById(jp.ne.belsania.bluelightfilter.fref.R.id.image_paid_notification_white_default_control)
                    .setVisibility(paidVisibility);
            view.findViewById(jp.ne.belsania.bluelightfilter.fref.R.id.image_paid_notification_white_default_opacity)
                    .setVisibility(paidVisibility);
            view.findViewById(jp.ne.belsania.bluelightfilter.fref.R.id.image_paid_notification_white_default_color)
                    .setVisibility(paidVisibility);
            view.findViewById(jp.ne.belsania.bluelightfilter.fref.R.id.image_paid_notification_white_default_control_opacity)
                    .setVisibility(paidVisibility);
            view.findViewById(jp.ne.belsania.bluelightfilter.fref.R.id.image_paid_notification_white_default_control_color)
                    .setVisibility(paidVisibility);
            view.findViewById(jp.ne.belsania.bluelightfilter.fref.R.id.image_paid_notification_white_default_opacity_color)
                    .setVisibility(paidVisibility);
            view.findViewById(jp.ne.belsania.bluelightfilter.fref.R.id.image_paid_notification_white_default_control_opacity_color)
                    .setVisibility(paidVisibility);
            view.findViewById(jp.ne.belsania.bluelightfilter.fref.R.id.image_paid_notification_white_quick_setting_control)
                    .setVisibility(paidVisibility);
            view.findViewById(jp.ne.belsania.bluelightfilter.fref.R.id.image_paid_notification_white_quick_setting_opacity)
                    .setVisibility(paidVisibility);
            view.findViewById(jp.ne.belsania.bluelightfilter.fref.R.id.image_paid_notification_white_quick_setting_color)
                    .setVisibility(paidVisibility);
            view.findViewById(jp.ne.belsania.bluelightfilter.fref.R.id.image_paid_notification_white_quick_setting_control_opacity)
                    .setVisibility(paidVisibility);
            view.findViewById(jp.ne.belsania.bluelightfilter.fref.R.id.image_paid_notification_white_quick_setting_control_color)
                    .setVisibility(paidVisibility);
            view.findViewById(jp.ne.belsania.bluelightfilter.fref.R.id.image_paid_notification_white_quick_setting_opacity_color)
                    .setVisibility(paidVisibility);
            view.findViewById(jp.ne.belsania.bluelightfilter.fref.R.id.image_paid_notification_white_quick_setting_control_opacity_color)
                    .setVisibility(paidVisibility);
            view.findViewById(jp.ne.belsania.bluelightfilter.fref.R.id.image_paid_notification_white_control_opacity)
                    .setVisibility(paidVisibility);
            view.findViewById(jp.ne.belsania.bluelightfilter.fref.R.id.image_paid_notification_white_control_color)
                    .setVisibility(paidVisibility);
            paidColorId = jp.ne.belsania.bluelightfilter.fref.R.id.image_paid_notification_white_control_opacity_color;
        }
        view.findViewById(paidColorId).setVisibility(paidVisibility);
    }

    /**
     * Dismisses the permission dialog if one is held. The static reference is kept after
     * dismissal, unlike in dismissPendingDialog.
     */
    void dismissPermissionDialog() {
        AlertDialog dialog = permissionDialog;
        if (dialog != null) {
            try {
                // Dismissing can throw once the window that owned the dialog is gone. The error is
                // only logged, so this call never propagates it.
                dialog.dismiss();
            } catch (Exception e) {
                AppLog.log("FilterSettingLiteActivity", "" + e);
            }
        }
    }

    /**
     * Shows the settings card for the given mode and hides the other two. Mode 0 shows the manual
     * card, 1 the schedule card and 2 the auto card. Any other value changes nothing, not even the
     * stored mode.
     */
    void setFilterMode(int filterMode) {
        AppLog.log("FilterSettingLiteActivity",
                "setMode - start : mode = " + filterMode);
        FrameLayout layout = null;
        FrameLayout layout1;
        FrameLayout layout2;
        View view;
        // Each branch that finds a card to show also finds the other two cards. So when layout is
        // non-null, layout1 and layout2 are non-null too.
        if (filterMode != 0) {
            if (filterMode == 1) {
                layout = (CardView) findViewById(jp.ne.belsania.bluelightfilter.fref.R.id.cardview_settings_schedule);
                layout2 = (CardView) findViewById(jp.ne.belsania.bluelightfilter.fref.R.id.cardview_settings_auto);
                layout1 = (CardView) findViewById(jp.ne.belsania.bluelightfilter.fref.R.id.cardview_settings_manual);
            } else if (filterMode != 2) {
                layout1 = null;
                layout2 = null;
            } else {
                layout = (CardView) findViewById(jp.ne.belsania.bluelightfilter.fref.R.id.cardview_settings_auto);
                view = findViewById(jp.ne.belsania.bluelightfilter.fref.R.id.cardview_settings_manual);
                layout2 = (CardView) view;
                layout1 = (CardView) findViewById(jp.ne.belsania.bluelightfilter.fref.R.id.cardview_settings_schedule);
            }
        } else {
            layout = (CardView) findViewById(jp.ne.belsania.bluelightfilter.fref.R.id.cardview_settings_manual);
            view = findViewById(jp.ne.belsania.bluelightfilter.fref.R.id.cardview_settings_auto);
            layout2 = (CardView) view;
            layout1 = (CardView) findViewById(jp.ne.belsania.bluelightfilter.fref.R.id.cardview_settings_schedule);
        }
        if (layout == null) {
            return;
        }
        Animation animation = AnimationUtils.loadAnimation(this,
                jp.ne.belsania.bluelightfilter.fref.R.anim.fade_in);
        Animation animation1 = AnimationUtils.loadAnimation(this,
                jp.ne.belsania.bluelightfilter.fref.R.anim.fade_out);
        // The fade-in is attached only when the card is currently GONE (8), so a card that is
        // already shown does not replay the animation.
        if (layout.getVisibility() == 8) {
            layout.setAnimation(animation);
        }
        // The fade-out is attached only to cards that are currently VISIBLE (0). Cards that are
        // already hidden stay still.
        if (layout2.getVisibility() == 0) {
            layout2.setAnimation(animation1);
        }
        if (layout1.getVisibility() == 0) {
            layout1.setAnimation(animation1);
        }
        // The visibility changes come after the animations are attached, so each animation runs as
        // the change happens. Hidden cards use GONE (8) and give up their space.
        layout.setVisibility(0);
        layout2.setVisibility(8);
        layout1.setVisibility(8);
        // Unlike updateNotificationVisibility, this does not check for a null status first, so the
        // status must already be loaded.
        FilterStatusSchedule schedule = Apps.filterStatus;
        // The stored mode is written and applied only when it actually changes. Picking the
        // current mode again only refreshes the cards.
        if (schedule.filterMode != filterMode) {
            schedule.filterMode = filterMode;
            applyFilterStatus(schedule, true, true, false, 0, 2010);
        }
        AppLog.log("FilterSettingLiteActivity", "setMode - end ");
    }

    /**
     * Dismisses the pending dialog if one is held, then always clears the static reference, even
     * when dismissal failed.
     */
    void dismissPendingDialog() {
        AlertDialog dialog = pendingDialog;
        if (dialog != null) {
            try {
                // Any exception from dismissing is logged and dropped, so the reference below is
                // still cleared.
                dialog.dismiss();
            } catch (Exception e) {
                AppLog.log("FilterSettingLiteActivity", "" + e);
            }
        }
        pendingDialog = null;
    }
}
