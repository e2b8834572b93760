package jp.ne.belsania.bluelightfilter.fref.ui.activity;

import android.app.AlertDialog;
import android.app.UiModeManager;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.net.Uri;
import android.os.Build;
import android.os.Handler;
import android.support.design.widget.BottomNavigationView;
import android.support.design.widget.FloatingActionButton;
import android.support.design.widget.NavigationView;
import android.support.v4.widget.DrawerLayout;
import android.support.v4.widget.NestedScrollView;
import android.support.v7.app.ActionBarDrawerToggle;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.HorizontalScrollView;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.RatingBar;
import android.widget.SeekBar;
import android.widget.TextView;

import com.PinkiePie;
import com.google.ads.consent.ConsentInformation;
import com.google.ads.consent.ConsentStatus;
import com.google.android.gms.ads.MobileAds;
import com.google.android.gms.ads.reward.RewardedVideoAd;
import com.google.android.gms.ads.reward.RewardedVideoAdListener;
import java.text.DateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.List;

import jp.ne.belsania.bluelightfilter.fref.Apps;
import jp.ne.belsania.bluelightfilter.fref.AppLog;
import jp.ne.belsania.bluelightfilter.fref.OpacitySteps;
import jp.ne.belsania.bluelightfilter.fref.R;
import jp.ne.belsania.bluelightfilter.fref.model.FilterStatusSchedule;
import jp.ne.belsania.bluelightfilter.fref.model.UserStatus;
import jp.ne.belsania.bluelightfilter.fref.service.IFilterService;
import jp.ne.belsania.bluelightfilter.fref.util.AppUtils;
import jp.ne.belsania.bluelightfilter.fref.util.billing.BillingHelper;
import jp.ne.belsania.bluelightfilter.fref.view.dialog.PromoDialog;
import jp.ne.belsania.bluelightfilter.fref.view.dialog.PromoDialog.PromoDialogBuilder;

public class FilterSettingLiteActivity extends AppCompatActivity
		implements NavigationView.OnNavigationItemSelectedListener, BottomNavigationView.OnNavigationItemSelectedListener, RewardedVideoAdListener, PromoDialog.AdListener2 {
	private static Calendar savedCalendar;
	static final String[] subscriptionSkus = {"license_key", "bluelight_filter_subscription2", "bluelight_filter_subscription3",
			"bluelight_filter_subscription4", "bluelight_filter_subscription5", "bluelight_filter_subscription6",
			"bluelight_filter_subscription7", "bluelight_filter_subscription8", "bluelight_filter_subscription9",
			"bluelight_filter_subscription10"};
	private static AlertDialog errorDialog = null;
	private static AlertDialog promoDialog = null;
	private static AlertDialog alertDialog = null;
	static Apps apps = null;
	private static boolean adRequested = false;
	static boolean suppressRefresh = false;
	private static boolean keepFilterOnStart = true;
	private static boolean filterTurnedOff = false;
	private static boolean waitingForService = false;
	private static boolean pendingExpireDialog = false;
	private static boolean isRecreating = false;
	static boolean fromNotification = false;
	static boolean admobHidden = false;
	private static int lastSelectedMode = -1;
	private static int lastAutoMode = -1;
	private static int counter = 0;
	private static int dialogCount;
	IFilterService filterServiceConnection;
	BillingHelper billingHelper;
	private ImageButton helpButton;
	private UiModeManager uiModeManager;
	private HorizontalScrollView colorSelectScroll;
	private Toolbar toolbar;
	FloatingActionButton fab;
	private DrawerLayout drawerLayout;
	private ActionBarDrawerToggle drawerToggle;
	private TextView drawerDescription;
	private TextView autoOpacityText;
	private LinearLayout controlsLayout;
	private Button manualOnEnableButton;
	private Button manualModeButton;
	private Button autoModeButton2;
	private Button manualOffDisableButton;
	private TextView opacityText;
	private SeekBar opacitySeekBar;
	private ImageButton colorPickerButton;
	private Button purchaseButton;
	private Button subscriptionButton;
	private ImageButton scheduleGreenButton;
	private Button moreAppLiteButton;
	private ImageButton colorSwatch0SelectIcon;
	private SeekBar autoDetailsSeekBar1;
	private SeekBar autoDetailsSeekBar2;
	private ImageButton colorSwatch2SelectIcon;
	private SeekBar autoDetailsSeekBar3;
	private SeekBar autoDetailsSeekBar4;
	private ImageButton colorSwatch3CheckButton;
	private SeekBar autoDetailsSeekBar5;
	private TextView autoDetailsText1;
	private TextView autoDetailsText2;
	private TextView autoDetailsText3;
	private TextView autoDetailsText4;
	private TextView autoDetailsText5;
	private TextView scheduleOpacityText;
	private SeekBar autoSpeedSeekBar;
	private RewardedVideoAd rewardedVideoAd;
	private ImageButton colorSwatch6CheckButton;
	private ImageButton colorSwatch0IconButton;
	private ImageButton colorSwatch6SelectButton;
	private ImageButton colorPickerCloseButton;
	private int colorMode = 0;
	private boolean rewardedVideoPending = false;
	private Handler scheduleHandler = new Handler();
	private Runnable scheduleRunnable = new BusyDialogRunnable(this);

	final void applyFilterServiceState() {
		AppLog.log("FilterSettingLiteActivity", "onFilterServiceConnected");
		try {
			// The status and the user state are each parsed from the JSON the service returns. A
			// parse failure or a dead service connection lands in the catch below, which only
			// logs, so the old static state stays and waiting-for-service stays set.
			Apps.filterStatus = new Gson().fromJson(filterServiceConnection.getFilterStatusJson(), FilterStatusSchedule.class);
			Apps.userStatus = new Gson().fromJson(filterServiceConnection.getUserStatusJson(), UserStatus.class);
			AppLog.log("FilterSettingLiteActivity",
					"onFilterServiceConnected isEnabled           - " + Apps.filterStatus.isEnabled);
			AppLog.log("FilterSettingLiteActivity",
					"onFilterServiceConnected isEnabledTemp       - " + Apps.filterStatus.isEnabledTemp);
			AppLog.log("FilterSettingLiteActivity",
					"onFilterServiceConnected isNavigationBar     - " + Apps.filterStatus.isNavigationBar);
			AppLog.log("FilterSettingLiteActivity",
					"onFilterServiceConnected isNightModeEnabled  - " + Apps.filterStatus.isNightModeEnabled);
			AppLog.log("FilterSettingLiteActivity",
					"onFilterServiceConnected isSleep             - " + Apps.filterStatus.isSleep);
			AppLog.log("FilterSettingLiteActivity",
					"onFilterServiceConnected opacity             - " + Apps.filterStatus.opacity);
			AppLog.log("FilterSettingLiteActivity",
					"onFilterServiceConnected colorIdx            - " + Apps.filterStatus.colorIdx);
			AppLog.log("FilterSettingLiteActivity",
					"onFilterServiceConnected notification        - " + Apps.filterStatus.notification);
			AppLog.log("FilterSettingLiteActivity",
					"onFilterServiceConnected installer           - " + Apps.filterStatus.installer);
			AppLog.log("FilterSettingLiteActivity",
					"onFilterServiceConnected user                - " + Apps.filterStatus.user);
			AppLog.log("FilterSettingLiteActivity",
					"onFilterServiceConnected notification_type   - " + Apps.filterStatus.notification_type);
			// The temporary-enabled flag is forced on every time the service state is read,
			// whatever the service reported.
			Apps.filterStatus.isEnabledTemp = true;
			// When the filter is enabled but the keep-on-start option is off, only a message is
			// shown and the turned-off flag is set; nothing here changes the service's enabled
			// state.
			if (Apps.filterStatus.isEnabled && !keepFilterOnStart) {
				AppLog.showMessage(this, "Filter OFF");
				filterTurnedOff = true;
			}
			// The screen is refreshed first and the UI update follows; the waiting flag is cleared
			// only after both succeed.
			refreshScreen();
			updateFilterUi(null, true, false, false, 0, 12);
			waitingForService = false;
		} catch (Exception e) {
			AppLog.log("FilterSettingLiteActivity", "onFilterServiceConnected : " + e);
		}
	}

	final void onOpacityStepChanged(int step) {
		if (apps == null) return;
		if (Apps.filterStatus == null) return;

		AppLog.log("FilterSettingLiteActivity", "onOpacityStepChanged = " + step);
		// The step is used as an index into the preset opacity steps, so it must lie within that
		// array's bounds.
		Apps.filterStatus.opacity_step = OpacitySteps.steps[step];
		applyOpacity();
		refreshScreen();
	}

	final void importColorSettings() {
		requestImportColor();
	}

	final void onDayNightModeChanged(int nightMode) {
		// Nothing happens when the mode is unchanged, which keeps the activity from being
		// recreated without need.
		if (nightMode == Apps.nightMode) return;

		Apps.nightMode = nightMode;
		AppUtils.saveNightMode(this, Apps.nightMode);
		// Below API 23 the activity finishes so that it can be recreated with the new mode. From
		// API 23 on, the system UiModeManager applies it: 1 and 2 pass through and any other value
		// becomes 0. Either way the recreating flag is set first.
		if (Build.VERSION.SDK_INT < 23) {
			isRecreating = true;
			finish();
		} else {
			isRecreating = true;
			uiModeManager = (UiModeManager) getSystemService("uimode");
			int mode = Apps.nightMode;
			if (mode == 1) {
				uiModeManager.setNightMode(1);
			} else if (mode == 2) {
				uiModeManager.setNightMode(2);
			} else {
				uiModeManager.setNightMode(0);
			}
		}
	}

	final void onFilterServiceConnectedPart() {
	}

	final void refreshRequest(int source) {
		AppLog.log("FilterSettingLiteActivity", "refreshRequest - start" + source);
		// When the suppress flag is set the request is skipped, but the start and end log lines
		// still run.
		if (!suppressRefresh) {
			updateFilterUi(null, true, false, false, 0, 12);
		}
		AppLog.log("FilterSettingLiteActivity", "refreshRequest - end" + source);
	}

	private void openBetaPage() {
		Intent intent = new Intent(Intent.ACTION_VIEW);
		intent.setData(android.net.Uri.parse(getString(R.string.beta_url)));
		intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		PackageManager pm = getPackageManager();
		// The link is opened only if some activity can handle it; otherwise starting the intent
		// would throw.
		List<ResolveInfo> list = pm.queryIntentActivities(intent, 0);
		if (list.size() > 0) {
			startActivity(intent);
		} else {
			AppLog.showMessage(this, "This device doesn't have browser");
		}
	}

	void openStoreListing() {
		String packageName = getPackageName();
		AppUtils.openStorePage(this, packageName, "");
	}

	void openLiteStoreListing() {
		String packageName = getString(R.string.package_name_lite);
		AppUtils.openStorePage(this, packageName, "");
	}

	void showRateReviewDialog() {
		// A licensed or already-rated user goes straight to the store page with a toast and never
		// sees the rating dialog.
		if (AppUtils.isLicensed(this)
				|| AppUtils.isRated(this)) {
			openStoreListing();
			String message2 = getString(R.string.default_label_please_share_your_review_at_playStore);
			AppUtils.showToast(this, message2, 1);
			return;
		}

		try {
			final AlertDialog.Builder builder = new AlertDialog.Builder(this);
			View view = LayoutInflater.from(this).inflate(R.layout.dialog_rate, null);

			builder.setIcon(R.mipmap.ic_launcher_main);
			builder.setTitle(R.string.default_label_rate_and_review);
			builder.setView(view);

			builder.setNegativeButton(getString(android.R.string.cancel), new DismissDialogClickListener(this));
			builder.setOnCancelListener(new DismissDialogCancelListener(this));

			AlertDialog dialog = builder.create();
			dialog.show();

			// The rating bar's listener gets the created dialog, so the dialog has to exist first
			// and the listener can dismiss it.
			RatingBar ratingbar = (RatingBar) view.findViewById(R.id.ratingbar_rate_review);
			ratingbar.setOnRatingBarChangeListener(new RatingDialogListener(this, dialog));
		} catch (Exception e) {
			AppLog.log("FilterSettingLiteActivity", "openRateReview Exception : " + e);
		}
	}

	void openFeedbackEmail() {
		AppUtils.openFeedbackEmail(this);
	}

	void showDeferredBusyDialog() {
		// A non-null busy dialog means one is already showing, which keeps a second one from
		// stacking.
		if (alertDialog != null) return;

		showBusyDialog();
		// With a delay of zero the runnable still runs on a later pass of the message loop, after
		// the dialog has been shown.
		scheduleHandler.postDelayed(scheduleRunnable, 0);
	}

	void showShortcutDialog() {
		View view = LayoutInflater.from(this).inflate(R.layout.dialog_shortcut, null, false);

		PromoDialogBuilder builder = new PromoDialogBuilder(this);
		builder.setPromoId(1381);
		builder.setPositiveLabel(getString(R.string.default_label_close));
		builder.setView(view);
		builder.show();

		bindShortcutListeners(view);

		setPaidShortcutsVisibility(view);
	}

	void resetConsent() {
		ConsentInformation consentInformation = ConsentInformation.getInstance(this);
		if (consentInformation != null) {
			consentInformation.reset();
			consentInformation.setConsentStatus(ConsentStatus.UNKNOWN);
		}
		// The consent state is saved as 1 whether or not a consent instance was found, and the ads
		// are then refreshed.
		AppUtils.saveConsentState(this, 1);

		refreshAds();
	}

	void showTranslationDialog() {
		PromoDialogBuilder builder = new PromoDialogBuilder(this);
		builder.setTitle(getString(R.string.translation_email_title));
		builder.setMessage(getString(R.string.translation_message));
		builder.setPromoId(1181);
		builder.setPositiveLabel(getString(R.string.default_label_ok));
		builder.setCancelLabel(getString(R.string.default_label_cancel));
		builder.show();
	}

	void showVersionUpDialog() {
		int versionNew = AppUtils.getInstalledVersion(this);
		int prevVersion = AppUtils.getSavedVersion(this, 0);
		// On the first run no version is saved, so the current one is stored and counted as
		// previous; this means the version-up dialog never appears on a fresh install.
		if (prevVersion == 0) {
			AppUtils.saveVersion(this, versionNew);
			prevVersion = versionNew;
		}
		// The dialog only appears when the installed version is newer than the saved one.
		if (prevVersion >= versionNew) return;

		AppUtils.saveVersion(this, versionNew);

		// A new rewarded ad is requested only when none is loaded, which avoids throwing away an
		// ad that is ready.
		if (rewardedVideoAd == null || !rewardedVideoAd.isLoaded()) {
			rewardedVideoAd = MobileAds.getRewardedVideoAdInstance(this);
			rewardedVideoAd.setRewardedVideoAdListener(this);
			AppUtils.recordAdRequest(this);
			PinkiePie.DianePie();
			rewardedVideoPending = false;
		}

		View view = LayoutInflater.from(this).inflate(R.layout.dialog_version_up, null, false);

		PromoDialogBuilder builder = new PromoDialogBuilder(this);
		builder.setPromoId(1481);
		builder.setPositiveLabel(getString(R.string.default_label_close));
		builder.setView(view);
		builder.show();

		view.findViewById(R.id.button_rate_review).setOnClickListener(new ExitClickListener(this));
		int promoReference = AppUtils.getPromoState(this, -1);
		// Promo states 1, 7 and 8 hide the trial and license offers. Every path where those are
		// hidden ends up hiding the point offer too, and it stays visible only when the offers
		// show and reward ads are turned on.
		if (promoReference == 1 || promoReference == 8 || promoReference == 7) {
			view.findViewById(R.id.framelayout_promo_trial).setVisibility(View.GONE);
			view.findViewById(R.id.framelayout_promo_license_key).setVisibility(View.GONE);
		} else {
			view.findViewById(R.id.button_promo_trial).setOnClickListener(new ResetClickListener(this));
			view.findViewById(R.id.button_promo_license_key).setOnClickListener(new ApplyClickListener(this));
			if (getResources().getBoolean(R.bool.reward_ad_enabled)) {
				view.findViewById(R.id.framelayout_promo_point).setVisibility(View.VISIBLE);
				view.findViewById(R.id.button_promo_point).setOnClickListener(new ShowAdvancedClickListener(this));
				return;
			}
		}
		view.findViewById(R.id.framelayout_promo_point).setVisibility(View.GONE);
	}

	void updateOpacityLabels() {
		if (apps == null) return;
		if (Apps.filterStatus == null) return;

		String text = Apps.filterStatus.opacity + "%";
		opacityText.setText(text);
		scheduleOpacityText.setText(text);
		autoOpacityText.setText(text);

		// The progress is set only when it differs, so the seek-bar listener isn't triggered again
		// for a value it already shows.
		if (Apps.filterStatus.opacity != opacitySeekBar.getProgress()) {
			opacitySeekBar.setProgress(Apps.filterStatus.opacity);
		}
		// The auto-speed bar is driven by the same opacity value as the main opacity bar.
		if (Apps.filterStatus.opacity != autoSpeedSeekBar.getProgress()) {
			autoSpeedSeekBar.setProgress(Apps.filterStatus.opacity);
		}
	}

	void updateAutoOpacityViews() {
		if (apps == null) return;
		if (Apps.filterStatus == null) return;

		updateOpacityLabels();

		// The auto opacity array must hold at least five entries, one for each detail row.
		autoDetailsText1.setText(Apps.filterStatus.autoOpacity[0] + "%");
		autoDetailsText2.setText(Apps.filterStatus.autoOpacity[1] + "%");
		autoDetailsText3.setText(Apps.filterStatus.autoOpacity[2] + "%");
		autoDetailsText4.setText(Apps.filterStatus.autoOpacity[3] + "%");
		autoDetailsText5.setText(Apps.filterStatus.autoOpacity[4] + "%");

		if (Apps.filterStatus.autoOpacity[0] != autoDetailsSeekBar1.getProgress()) {
			autoDetailsSeekBar1.setProgress(Apps.filterStatus.autoOpacity[0]);
		}
		if (Apps.filterStatus.autoOpacity[1] != autoDetailsSeekBar2.getProgress()) {
			autoDetailsSeekBar2.setProgress(Apps.filterStatus.autoOpacity[1]);
		}
		if (Apps.filterStatus.autoOpacity[2] != autoDetailsSeekBar3.getProgress()) {
			autoDetailsSeekBar3.setProgress(Apps.filterStatus.autoOpacity[2]);
		}
		if (Apps.filterStatus.autoOpacity[3] != autoDetailsSeekBar4.getProgress()) {
			autoDetailsSeekBar4.setProgress(Apps.filterStatus.autoOpacity[3]);
		}
		if (Apps.filterStatus.autoOpacity[4] != autoDetailsSeekBar5.getProgress()) {
			autoDetailsSeekBar5.setProgress(Apps.filterStatus.autoOpacity[4]);
		}

		// The limit of 95 is applied after the progress has been set, so any value above 95 is
		// clamped by the SeekBar.
		autoDetailsSeekBar1.setMax(95);
		autoDetailsSeekBar2.setMax(95);
		autoDetailsSeekBar3.setMax(95);
		autoDetailsSeekBar4.setMax(95);
		autoDetailsSeekBar5.setMax(95);
	}

	protected void applyFirstPreset() {
		requestPurchase(purchaseProductIds[0]);
	}

	protected void applySecondPreset() {
		requestSubscription(subscriptionSkus[0]);
	}

	void scrollMainToTop() {
		NestedScrollView nestedScrollView = (NestedScrollView) findViewById(R.id.nested_scrollview_main);
		// The delayed scroll to the top runs 200 ms after the immediate reset, which catches a
		// layout that finishes late.
		nestedScrollView.postDelayed(new ScrollTopRunnable(this, nestedScrollView), 200);
		nestedScrollView.post(new ScrollResetRunnable(this, nestedScrollView));
	}

	void applyOpacity() {
		// Unlike a refresh, this passes the current status in, with code 1020 in place of 12.
		updateFilterUi(Apps.filterStatus, false, false, false, 0, 1020);
	}

	void resetLastAutoMode() {
		lastAutoMode = -1;
	}

	void applyLayoutForScreen() {
		if (getResources().getBoolean(R.bool.is_tablet_10inch)
				|| !AppUtils.canRotate(this)) {
			showAdMob(0);
		} else {
			showAdMob(1);
		}
	}

	void showExpireRewardedDialog() {
		AppLog.log("FilterSettingLiteActivity", "showDialogExpireRewarded");
		// A dialog built on a finishing activity can't be shown, so the method stops here and
		// leaves the pending flag as it is.
		if (isFinishing()) return;

		// The expiry dialog appears at most once per request: the pending flag is cleared even
		// when the dialog isn't needed, so a later call shows nothing until the flag is set again.
		if (pendingExpireDialog) {
			if (AppUtils.isExpireDialogNeeded(this, true)) {
				AppLog.log("FilterSettingLiteActivity", "showDialogExpire1");
				Calendar calendar = Calendar.getInstance();
				UserStatus userStatus = Apps.userStatus;
				calendar.set(
						userStatus.year_spent,
						userStatus.month_spent,
						userStatus.day_spent,
						23, 59, 59);
				calendar.add(Calendar.DAY_OF_MONTH, -1);
				// The stored spend date gets its time pushed to 23:59:59 and is then moved back
				// one day, so the dialog shows the day before the saved date; for a saved date of
				// the 10th it shows the 9th. The month goes to Calendar.set unchanged, so it must
				// already use Calendar's zero-based months.
				Date date = calendar.getTime();

				DateFormat dateFormat = android.text.format.DateFormat.getMediumDateFormat(getApplicationContext());

				AlertDialog.Builder builder = new AlertDialog.Builder(this);
				View view = LayoutInflater.from(this).inflate(R.layout.dialog_expire_date, null);
				builder.setView(view);

				String message = getString(R.string.promo_trial_message_get, dateFormat.format(date));
				builder.setMessage(message + "\n");

				builder.setPositiveButton(getString(android.R.string.ok), new ConfirmDialogClickListener(this));
				builder.setOnCancelListener(new ConfirmDialogCancelListener(this));
				errorDialog = builder.show();

				view.findViewById(R.id.check_box_dont_show_again).setOnClickListener(new ToggleCheckBoxListener(this));
			}
			pendingExpireDialog = false;
		}
	}
}
