package jp.ne.belsania.bluelightfilter.fref.ui.activity;

import android.app.AlertDialog;
import android.os.Build;
import android.support.design.widget.BottomNavigationView;
import android.support.design.widget.NavigationView;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.widget.ImageButton;
import android.widget.RadioButton;
import android.widget.SeekBar;
import com.google.android.gms.ads.reward.RewardedVideoAdListener;

import jp.ne.belsania.bluelightfilter.fref.Apps;
import jp.ne.belsania.bluelightfilter.fref.AppLog;
import jp.ne.belsania.bluelightfilter.fref.R;
import jp.ne.belsania.bluelightfilter.fref.model.FilterStatusSchedule;
import jp.ne.belsania.bluelightfilter.fref.util.AppUtils;
import jp.ne.belsania.bluelightfilter.fref.util.billing.BillingHelper;
import jp.ne.belsania.bluelightfilter.fref.ads.control.AdController.AdListener2;

/**
 * Settings screen for the filter. Besides the activity lifecycle it handles navigation-drawer
 * selections, bottom-navigation callbacks, rewarded-video ad callbacks and the AdListener2
 * callbacks, so it must keep implementing every one of these interfaces.
 */
public class FilterSettingLiteActivity extends AppCompatActivity implements NavigationView.OnNavigationItemSelectedListener, BottomNavigationView.b, RewardedVideoAdListener, AdListener2 {
	/**
	 * Product ids offered for purchase. The first entry is a one-off license key and the rest are
	 * subscriptions. Reordering the array changes which product any index-based lookup resolves
	 * to.
	 */
	static final String[] billingItemIds = {"license_key", "bluelight_filter_subscription2", "bluelight_filter_subscription3",
			"bluelight_filter_subscription4", "bluelight_filter_subscription5", "bluelight_filter_subscription6",
			"bluelight_filter_subscription7", "bluelight_filter_subscription8", "bluelight_filter_subscription9",
			"bluelight_filter_subscription10"};
	/**
	 * These dialog fields are static, so they outlive a single activity instance. A dialog left
	 * here can refer to an activity that has already been destroyed.
	 */
	private static AlertDialog alertDialog = null;
	private static AlertDialog secondAlertDialog = null;
	/**
	 * Shared across instances. setOpacity and setAutoOpacity do nothing while this is null, but
	 * requestSubscription dereferences it without a check.
	 */
	static Apps apps = null;
	BillingHelper billingClient;
	private ImageButton colorSwatch6SelectButton;
	private SeekBar opacitySeekBar;
	/**
	 * Created during field initialization with this activity as its argument. The same listener
	 * instance is handed to every subscription purchase flow.
	 */
	private BillingHelper.PurchaseListener billingListener = new FilterSettingPurchaseListener(this);

	/**
	 * The paid shortcut icons are shown only when Apps.currentSchedule.user is exactly 0; every
	 * other value hides all twenty-three of them. There is no null check on Apps.currentSchedule,
	 * so this must only run once a schedule exists.
	 */
	void setPaidShortcutsVisibility(View bottom_sheet) {
		int visibility = View.GONE;
		if (Apps.currentSchedule.user == 0) {
			visibility = View.VISIBLE;
		}

		// The on, off and change icons and the 05 to 95 icons, in steps of 5, all switch together.
		// A new shortcut icon in the layout has to be added to this list or it will ignore the
		// user state.
		bottom_sheet.findViewById(R.id.image_paid_shortcut_on).setVisibility(visibility);
		bottom_sheet.findViewById(R.id.image_paid_shortcut_off).setVisibility(visibility);
		bottom_sheet.findViewById(R.id.image_paid_shortcut_change).setVisibility(visibility);
		bottom_sheet.findViewById(R.id.image_paid_shortcut_05).setVisibility(visibility);
		bottom_sheet.findViewById(R.id.image_paid_shortcut_10).setVisibility(visibility);
		bottom_sheet.findViewById(R.id.image_paid_shortcut_15).setVisibility(visibility);
		bottom_sheet.findViewById(R.id.image_paid_shortcut_20).setVisibility(visibility);
		bottom_sheet.findViewById(R.id.image_paid_shortcut_25).setVisibility(visibility);
		bottom_sheet.findViewById(R.id.image_paid_shortcut_30).setVisibility(visibility);
		bottom_sheet.findViewById(R.id.image_paid_shortcut_35).setVisibility(visibility);
		bottom_sheet.findViewById(R.id.image_paid_shortcut_40).setVisibility(visibility);
		bottom_sheet.findViewById(R.id.image_paid_shortcut_45).setVisibility(visibility);
		bottom_sheet.findViewById(R.id.image_paid_shortcut_50).setVisibility(visibility);
		bottom_sheet.findViewById(R.id.image_paid_shortcut_55).setVisibility(visibility);
		bottom_sheet.findViewById(R.id.image_paid_shortcut_60).setVisibility(visibility);
		bottom_sheet.findViewById(R.id.image_paid_shortcut_65).setVisibility(visibility);
		bottom_sheet.findViewById(R.id.image_paid_shortcut_70).setVisibility(visibility);
		bottom_sheet.findViewById(R.id.image_paid_shortcut_75).setVisibility(visibility);
		bottom_sheet.findViewById(R.id.image_paid_shortcut_80).setVisibility(visibility);
		bottom_sheet.findViewById(R.id.image_paid_shortcut_85).setVisibility(visibility);
		bottom_sheet.findViewById(R.id.image_paid_shortcut_90).setVisibility(visibility);
		bottom_sheet.findViewById(R.id.image_paid_shortcut_95).setVisibility(visibility);
	}

	/**
	 * Mode 2 binds the black button set and any other mode binds the white set. The notification
	 * type codes follow one scheme: the hundreds digit picks the family (black default 300,
	 * control 400, quick setting 600; white default 100, control 200, quick setting 500), and the
	 * low digit picks the extra controls. For example, black default with opacity and color is
	 * 306, and the white equivalent is 106.
	 */
	void setupNotificationButtons(View view, int filter_mode) {
		if (filter_mode == 2) {
			bindClickListener(view, R.id.button_notification_black_quick_setting, 600, filter_mode);
			bindClickListener(view, R.id.button_notification_black_default, 300, filter_mode);
			bindClickListener(view, R.id.button_notification_black_control, 400, filter_mode);

			// Below API 16 only the three base buttons are bound and the method returns early. Any
			// binding placed after this check is skipped on those devices.
			if (Build.VERSION.SDK_INT < 16) {
				return;
			}

			bindClickListener(view, R.id.button_notification_black_default_control, 301, filter_mode);
			bindClickListener(view, R.id.button_notification_black_default_opacity, 302, filter_mode);
			bindClickListener(view, R.id.button_notification_black_default_color, 303, filter_mode);
			bindClickListener(view, R.id.button_notification_black_default_control_opacity, 304, filter_mode);
			bindClickListener(view, R.id.button_notification_black_default_control_color, 305, filter_mode);
			bindClickListener(view, R.id.button_notification_black_default_opacity_color, 306, filter_mode);
			bindClickListener(view, R.id.button_notification_black_default_control_opacity_color, 307, filter_mode);

			bindClickListener(view, R.id.button_notification_black_quick_setting_control, 601, filter_mode);
			bindClickListener(view, R.id.button_notification_black_quick_setting_opacity, 602, filter_mode);
			bindClickListener(view, R.id.button_notification_black_quick_setting_color, 603, filter_mode);
			bindClickListener(view, R.id.button_notification_black_quick_setting_control_opacity, 604, filter_mode);
			bindClickListener(view, R.id.button_notification_black_quick_setting_control_color, 605, filter_mode);
			bindClickListener(view, R.id.button_notification_black_quick_setting_opacity_color, 606, filter_mode);
			bindClickListener(view, R.id.button_notification_black_quick_setting_control_opacity_color, 607, filter_mode);

			bindClickListener(view, R.id.button_notification_black_control_opacity, 401, filter_mode);
			bindClickListener(view, R.id.button_notification_black_control_color, 402, filter_mode);
			bindClickListener(view, R.id.button_notification_black_control_opacity_color, 403, filter_mode);
		} else {
			bindClickListener(view, R.id.button_notification_white_quick_setting, 500, filter_mode);
			bindClickListener(view, R.id.button_notification_white_default, 100, filter_mode);
			bindClickListener(view, R.id.button_notification_white_control, 200, filter_mode);

			// Same API 16 cutoff as the black branch. The two branches must keep matching codes
			// and cutoffs, or the modes will behave differently.
			if (Build.VERSION.SDK_INT < 16) {
				return;
			}

			bindClickListener(view, R.id.button_notification_white_default_control, 101, filter_mode);
			bindClickListener(view, R.id.button_notification_white_default_opacity, 102, filter_mode);
			bindClickListener(view, R.id.button_notification_white_default_color, 103, filter_mode);
			bindClickListener(view, R.id.button_notification_white_default_control_opacity, 104, filter_mode);
			bindClickListener(view, R.id.button_notification_white_default_control_color, 105, filter_mode);
			bindClickListener(view, R.id.button_notification_white_default_opacity_color, 106, filter_mode);
			bindClickListener(view, R.id.button_notification_white_default_control_opacity_color, 107, filter_mode);

			bindClickListener(view, R.id.button_notification_white_quick_setting_control, 501, filter_mode);
			bindClickListener(view, R.id.button_notification_white_quick_setting_opacity, 502, filter_mode);
			bindClickListener(view, R.id.button_notification_white_quick_setting_color, 503, filter_mode);
			bindClickListener(view, R.id.button_notification_white_quick_setting_control_opacity, 504, filter_mode);
			bindClickListener(view, R.id.button_notification_white_quick_setting_control_color, 505, filter_mode);
			bindClickListener(view, R.id.button_notification_white_quick_setting_opacity_color, 506, filter_mode);
			bindClickListener(view, R.id.button_notification_white_quick_setting_control_opacity_color, 507, filter_mode);

			bindClickListener(view, R.id.button_notification_white_control_opacity, 201, filter_mode);
			bindClickListener(view, R.id.button_notification_white_control_color, 202, filter_mode);
			bindClickListener(view, R.id.button_notification_white_control_opacity_color, 203, filter_mode);
		}
	}

	/**
	 * Called with the new seek-bar position. It returns without work when there is no app state or
	 * no current schedule, and also when the value has not changed. The last check avoids
	 * reapplying the schedule and redrawing for repeated identical values.
	 */
	public void setOpacity(int opacity) {
		if (apps == null) {
			return;
		}

		if (Apps.currentSchedule == null) {
			return;
		}

		AppLog.log("FilterSettingLiteActivity", "onSeekBarOpacityStartTracking - " + opacity);

		FilterStatusSchedule schedule = Apps.currentSchedule;
		if (schedule.opacity == opacity) {
			return;
		}

		schedule.opacity = opacity;
		// Mode 2 is passed as the boolean flag. 1000 is the tag that identifies a main-opacity
		// change to applySchedule; setAutoOpacity uses 1011 instead.
		applySchedule(schedule, false, false, schedule.filterMode == 2, 0, 1000);
		refreshScreen();
	}

	/**
	 * Stores one per-slot automatic opacity. auto_id indexes autoOpacity directly with no bounds
	 * check, so a value outside the array throws ArrayIndexOutOfBoundsException.
	 */
	void setAutoOpacity(int opacity, int auto_id) {
		if (apps == null) {
			return;
		}

		if (Apps.currentSchedule == null) {
			return;
		}

		AppLog.log("FilterSettingLiteActivity", "onSeekBarOpacityStopTracking - " + opacity);

		FilterStatusSchedule schedule = Apps.currentSchedule;
		if (schedule.autoOpacity[auto_id] == opacity) {
			return;
		}

		schedule.autoOpacity[auto_id] = opacity;
		applySchedule(schedule, false, false, schedule.filterMode == 2, 0, 1011);
		refreshScreen();
	}

	/**
	 * Sets each radio button by comparing it against the stored notification_type. The codes must
	 * match those bound in setupNotificationButtons. Exactly one radio is checked only when the
	 * stored code belongs to the current mode's set; otherwise none are.
	 */
	void updateNotificationRadios(View view, int filter_mode) {
		int notification_type = Apps.currentSchedule.notification_type;
		if (filter_mode == 2) {
			((RadioButton) view.findViewById(R.id.radiobutton_notification_black_quick_setting)).setChecked(notification_type == 600);
			((RadioButton) view.findViewById(R.id.radiobutton_notification_black_default)).setChecked(notification_type == 300);
			((RadioButton) view.findViewById(R.id.radiobutton_notification_black_control)).setChecked(notification_type == 400);

			// Below API 16 only the base radios are updated. This mirrors the early return in
			// setupNotificationButtons, so the two cutoffs must change together.
			if (Build.VERSION.SDK_INT < 16) {
				return;
			}

			((RadioButton) view.findViewById(R.id.radiobutton_notification_black_default_control)).setChecked(notification_type == 301);
			((RadioButton) view.findViewById(R.id.radiobutton_notification_black_default_opacity)).setChecked(notification_type == 302);
			((RadioButton) view.findViewById(R.id.radiobutton_notification_black_default_color)).setChecked(notification_type == 303);
			((RadioButton) view.findViewById(R.id.radiobutton_notification_black_default_control_opacity)).setChecked(notification_type == 304);
			((RadioButton) view.findViewById(R.id.radiobutton_notification_black_default_control_color)).setChecked(notification_type == 305);
			((RadioButton) view.findViewById(R.id.radiobutton_notification_black_default_opacity_color)).setChecked(notification_type == 306);
			((RadioButton) view.findViewById(R.id.radiobutton_notification_black_default_control_opacity_color)).setChecked(notification_type == 307);

			((RadioButton) view.findViewById(R.id.radiobutton_notification_black_quick_setting_control)).setChecked(notification_type == 601);
			((RadioButton) view.findViewById(R.id.radiobutton_notification_black_quick_setting_opacity)).setChecked(notification_type == 602);
			((RadioButton) view.findViewById(R.id.radiobutton_notification_black_quick_setting_color)).setChecked(notification_type == 603);
			((RadioButton) view.findViewById(R.id.radiobutton_notification_black_quick_setting_control_opacity)).setChecked(notification_type == 604);
			((RadioButton) view.findViewById(R.id.radiobutton_notification_black_quick_setting_control_color)).setChecked(notification_type == 605);
			((RadioButton) view.findViewById(R.id.radiobutton_notification_black_quick_setting_opacity_color)).setChecked(notification_type == 606);
			((RadioButton) view.findViewById(R.id.radiobutton_notification_black_quick_setting_control_opacity_color)).setChecked(notification_type == 607);

			((RadioButton) view.findViewById(R.id.radiobutton_notification_black_control_opacity)).setChecked(notification_type == 401);
			((RadioButton) view.findViewById(R.id.radiobutton_notification_black_control_color)).setChecked(notification_type == 402);
			((RadioButton) view.findViewById(R.id.radiobutton_notification_black_control_opacity_color)).setChecked(notification_type == 403);
		} else {
			((RadioButton) view.findViewById(R.id.radiobutton_notification_white_quick_setting)).setChecked(notification_type == 500);
			((RadioButton) view.findViewById(R.id.radiobutton_notification_white_default)).setChecked(notification_type == 100);
			((RadioButton) view.findViewById(R.id.radiobutton_notification_white_control)).setChecked(notification_type == 200);

			if (Build.VERSION.SDK_INT < 16) {
				return;
			}

			((RadioButton) view.findViewById(R.id.radiobutton_notification_white_default_control)).setChecked(notification_type == 101);
			((RadioButton) view.findViewById(R.id.radiobutton_notification_white_default_opacity)).setChecked(notification_type == 102);
			((RadioButton) view.findViewById(R.id.radiobutton_notification_white_default_color)).setChecked(notification_type == 103);
			((RadioButton) view.findViewById(R.id.radiobutton_notification_white_default_control_opacity)).setChecked(notification_type == 104);
			((RadioButton) view.findViewById(R.id.radiobutton_notification_white_default_control_color)).setChecked(notification_type == 105);
			((RadioButton) view.findViewById(R.id.radiobutton_notification_white_default_opacity_color)).setChecked(notification_type == 106);
			((RadioButton) view.findViewById(R.id.radiobutton_notification_white_default_control_opacity_color)).setChecked(notification_type == 107);

			((RadioButton) view.findViewById(R.id.radiobutton_notification_white_quick_setting_control)).setChecked(notification_type == 501);
			((RadioButton) view.findViewById(R.id.radiobutton_notification_white_quick_setting_opacity)).setChecked(notification_type == 502);
			((RadioButton) view.findViewById(R.id.radiobutton_notification_white_quick_setting_color)).setChecked(notification_type == 503);
			((RadioButton) view.findViewById(R.id.radiobutton_notification_white_quick_setting_control_opacity)).setChecked(notification_type == 504);
			((RadioButton) view.findViewById(R.id.radiobutton_notification_white_quick_setting_control_color)).setChecked(notification_type == 505);
			((RadioButton) view.findViewById(R.id.radiobutton_notification_white_quick_setting_opacity_color)).setChecked(notification_type == 506);
			((RadioButton) view.findViewById(R.id.radiobutton_notification_white_quick_setting_control_opacity_color)).setChecked(notification_type == 507);

			((RadioButton) view.findViewById(R.id.radiobutton_notification_white_control_opacity)).setChecked(notification_type == 201);
			((RadioButton) view.findViewById(R.id.radiobutton_notification_white_control_color)).setChecked(notification_type == 202);
			((RadioButton) view.findViewById(R.id.radiobutton_notification_white_control_opacity_color)).setChecked(notification_type == 203);
		}
	}

	/**
	 * Starts the subscription purchase flow for the given sku. It launches only when the billing
	 * client is connected, idle and supports subscriptions. Failing any of these checks, or any
	 * exception along the way, leaves result false and shows a "no service" toast instead of a
	 * purchase screen.
	 */
	protected void requestSubscription(String sku) {
		boolean result = false;

		try {
			if (billingClient.isConnected() && !billingClient.isBusy()) {
				if (billingClient.isSubscriptionSupported()) {
					// Prepared before the launch so the app-level billing state is ready before
					// purchase results come back.
					apps.prepareBilling();
					// 7332 is the request code of the subscription purchase flow
					billingClient.launchSubscription(this, sku, 7332, billingListener);
					result = true;

					AppLog.log("FilterSettingLiteActivity", "billing - requestSubscriptionBilling - " + sku);
				}
			}
		} catch (Exception e) {
			// Any exception, including one from a null billingClient or apps, is treated the same
			// as an unavailable service.
			result = false;
		}

		if (!result) {
			AppUtils.showToast(this, getString(R.string.default_label_no_service), 0);
		}
	}
}
