/*
 * Edits the process-wide filter status Apps.mFilterStatusSchedule (mode, colour, opacity, schedule
 * entries, notification style, shortcuts) and hands each change to FilterService, while also
 * hosting ads, consent, billing, remote config and analytics. onCreate looks up views and wires
 * listeners; onResume registers a receiver for the service's broadcasts and calls
 * loadFilterStatus, which starts and binds the service. Answers from the service are parsed from
 * JSON into the shared status and followed by refreshScreen. Edit handlers check apps and the
 * status for null, change the status, call startFilterService or applyOpacity, then redraw. Most
 * flags and dialogs are static and shared by every instance in the process.
 */
package jp.ne.belsania.bluelightfilter.fref.ui.activity;

import android.app.AlertDialog;
import android.app.Dialog;
import android.app.TimePickerDialog;
import android.app.UiModeManager;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.ServiceConnection;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.content.pm.ShortcutInfo;
import android.content.pm.ShortcutManager;
import android.content.res.Configuration;
import android.graphics.drawable.Icon;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.support.annotation.NonNull;
import android.support.design.widget.BottomNavigationView;
import android.support.design.widget.CoordinatorLayout;
import android.support.design.widget.FloatingActionButton;
import android.support.design.widget.NavigationView;
import android.support.v4.content.ContextCompat;
import android.support.v4.view.GravityCompat;
import android.support.v4.widget.DrawerLayout;
import android.support.v4.widget.NestedScrollView;
import android.support.v7.app.ActionBarDrawerToggle;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.app.AppCompatDelegate;
import android.support.v7.widget.CardView;
import android.support.v7.widget.Toolbar;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.WindowManager;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.HorizontalScrollView;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RatingBar;
import android.widget.RelativeLayout;
import android.widget.SeekBar;
import android.widget.Spinner;
import android.widget.Switch;
import android.widget.TextView;
import android.widget.Toast;

import com.PinkiePie;
import com.google.ads.consent.ConsentForm;
import com.google.ads.consent.ConsentInformation;
import com.google.ads.consent.ConsentStatus;
import com.google.android.gms.ads.AdLoader;
import com.google.android.gms.ads.AdSize;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.MobileAds;
import com.google.android.gms.ads.VideoOptions;
import com.google.android.gms.ads.formats.NativeAdOptions;
import com.google.android.gms.ads.reward.RewardItem;
import com.google.android.gms.ads.reward.RewardedVideoAd;
import com.google.android.gms.ads.reward.RewardedVideoAdListener;
import com.google.firebase.FirebaseApp;
import com.google.firebase.analytics.FirebaseAnalytics;
import com.google.firebase.dynamiclinks.FirebaseDynamicLinks;
import com.google.firebase.inappmessaging.FirebaseInAppMessaging;
import com.google.firebase.remoteconfig.FirebaseRemoteConfig;
import com.google.firebase.remoteconfig.FirebaseRemoteConfigSettings;
import com.google.gson.Gson;
import java.net.MalformedURLException;
import java.net.URL;
import java.text.DateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.List;

import jp.ne.belsania.bluelightfilter.fref.AppLog;
import jp.ne.belsania.bluelightfilter.fref.Apps;
import jp.ne.belsania.bluelightfilter.fref.OpacitySteps;
import jp.ne.belsania.bluelightfilter.fref.R;
import jp.ne.belsania.bluelightfilter.fref.ads.helper.AdHelper.AdListener2;
import jp.ne.belsania.bluelightfilter.fref.dialog.SimpleDialogFragment;
import jp.ne.belsania.bluelightfilter.fref.model.FilterSchedule;
import jp.ne.belsania.bluelightfilter.fref.model.FilterStatusSchedule;
import jp.ne.belsania.bluelightfilter.fref.model.PromoStatus;
import jp.ne.belsania.bluelightfilter.fref.model.UserStatus;
import jp.ne.belsania.bluelightfilter.fref.service.FilterService;
import jp.ne.belsania.bluelightfilter.fref.service.IFilterService;
import jp.ne.belsania.bluelightfilter.fref.ui.behavior.BottomNavigationScrollBehavior;
import jp.ne.belsania.bluelightfilter.fref.ui.behavior.ScrollFABBehavior;
import jp.ne.belsania.bluelightfilter.fref.ui.shortcut.ShortcutActivity;
import jp.ne.belsania.bluelightfilter.fref.util.AppUtils;
import jp.ne.belsania.bluelightfilter.fref.util.billing.BillingHelper;
import jp.ne.belsania.bluelightfilter.fref.view.dialog.PromoDialog.PromoDialogBuilder;

import app.shape.RectShape;
import uk.co.deanwild.materialshowcaseview.MaterialShowcaseSequence;
import uk.co.deanwild.materialshowcaseview.MaterialShowcaseView;
import uk.co.deanwild.materialshowcaseview.ShowcaseConfig;

/**
 * Settings screen for the lite build. It owns the rewarded video ad lifecycle, binds the filter
 * service and listens for filter status broadcasts while resumed, and shows the notification
 * selector and the promo, about, loading and busy dialogs. It also hosts ads, billing results,
 * dynamic links and value dialogs, and drives the screenshot-button visibility of the
 * notification layouts.
 * <p>
 * Besides the activity lifecycle it handles navigation-drawer selections, bottom-navigation
 * callbacks, rewarded-video ad callbacks and the AdListener2 callbacks, so it must keep
 * implementing every one of these interfaces.
 * <p>
 * Much of its state is static, so it outlives any one instance of the activity and is shared by
 * every instance in the process and with the listeners and runnables of this package.
 */
@SuppressWarnings({"SpellCheckingInspection", "deprecation", "NullableProblems", "ConstantConditions"})
public class FilterSettingLiteActivity extends AppCompatActivity implements
        NavigationView.OnNavigationItemSelectedListener,
        BottomNavigationView.OnNavigationItemSelectedListener,
        RewardedVideoAdListener,
        AdListener2,
        SimpleDialogFragment.Callback {
    // Product ids for one-time purchases. applyFirstPreset passes entry 0 to requestPurchase,
    // which starts the billing helper's purchase flow under request code RC_REQUEST. Entry 0 is
    // named differently from the numbered entries 2 to 10, so code that picks an id by number has
    // to allow for that first name.
    static final String[] purchaseProductIds = {"purchase_license_key", "bluelight_filter_purchase2", "bluelight_filter_purchase3",
            "bluelight_filter_purchase4", "bluelight_filter_purchase5", "bluelight_filter_purchase6",
            "bluelight_filter_purchase7", "bluelight_filter_purchase8", "bluelight_filter_purchase9",
            "bluelight_filter_purchase10"};
    // Layout ids of the ten included schedule rows. onCreate looks up each row's child views
    // inside the view that has the id at the same index, so slot i of scheduleRows, timeButtons,
    // opacityTexts and the other per-row arrays all belong to row i. The count of ten matches
    // every loop bound over schedule rows in this file, and mFilterScheduleDetails is indexed with
    // the same numbers.
    private static final int[] scheduleDetailIds = {R.id.schedule_detail1, R.id.schedule_detail2,
            R.id.schedule_detail3, R.id.schedule_detail4, R.id.schedule_detail5, R.id.schedule_detail6,
            R.id.schedule_detail7, R.id.schedule_detail8, R.id.schedule_detail9, R.id.schedule_detail10};
    // Holds the dialog shown by openSystemAppSetting. Being static, it survives the activity that
    // created it and is shared with any later instance in the process.
    private static AlertDialog systemAppDialog = null;
    private static AlertDialog promoDialog = null;
    private static AlertDialog licenseDialog = null;
    // The consent dialog that dismissDialog closes and clears. It is static, so one instance can
    // close a dialog that another instance opened.
    private static AlertDialog consentDialog = null;
    // startFilterService adds the callback extra only while this is false and the call asks for
    // notification, and then sets it. This file only ever sets it to true, so within a process the
    // callback extra goes out with the first notifying start and not with later ones.
    static boolean fromNotification = false;
    private static boolean adsEnabled = true;
    private static boolean dialogShown = false;
    private static boolean purchaseChecked = false;
    private static boolean consentChecked = false;
    // Cleared on every onResume. onDestroy reads it, and when it is still true it launches a fresh
    // instance of this activity in a new task before the old one goes away.
    private static boolean isTimePickerOpen = false;
    private static boolean serviceBound = false;
    private static boolean receiverRegistered = false;
    private static boolean rewardEarned = false;
    private static boolean settingsChanged = false;
    static boolean fromWidget = false;
    static boolean twitterShareHandled = false;
    // The filterMode that refreshScreen last synced to the bottom navigation. onResume sets it to
    // -1, so the first complete refresh after a resume always selects the tab and card again, even
    // when the mode has not changed.
    private static int lastFilterMode = -1;
    private static int launchCount = 0;
    // Index of the schedule row that plays the slide-in animation on the next refresh.
    // onClickScheduleCopy sets it and refreshScreen consumes it by setting it back to -1, so the
    // animation plays once. The static initializer starts it at -1, which matches no row.
    private static int animatedRowIndex;
    private ImageButton autoOrangeCheck;
    private ImageButton autoRedCheck;
    private ImageButton autoGreenCheck;
    IFilterService filterService;
    BillingHelper billingHelper;
    private ImageButton autoBlackCheck;
    private ImageButton autoCustomCheck;
    private UiModeManager uiModeManager;
    private Button scheduleMoreButton;
    private TextView manualTitleText;
    private TextView scheduleTitleText;
    private Button manualOnButton;
    private Button manualOffButton;
    private Button manualMoreButton;
    private Button manualDetailsButton;
    private SeekBar manualOpacitySeekBar;
    private ImageButton scheduleNaturalCheck;
    private ImageButton scheduleBrownCheck;
    private ImageButton scheduleYellowCheck;
    private ImageButton scheduleOrangeCheck;
    private Button moreAppDarkButton;
    private ImageButton scheduleRedCheck;
    private Button moreAppExperiButton;
    private ImageButton scheduleGreenCheck;
    private ImageButton scheduleBlackCheck;
    private Button uninstallOldButton;
    private ImageButton manualCustomButton;
    private HorizontalScrollView scheduleColorScroll;
    private ImageButton manualNaturalCheck;
    private ImageButton customColorButton;
    private ImageButton manualBrownCheck;
    private ImageButton customColorResetButton;
    private LinearLayout bootStartLayout;
    private ImageButton manualYellowCheck;
    private ImageButton customColorApplyButton;
    private ImageButton manualOrangeCheck;
    private ImageButton manualRedCheck;
    private Spinner autoSpeedSpinnerSecondary;
    private ImageButton manualGreenCheck;
    private ImageButton manualBlackCheck;
    private LinearLayout autoModeRow;
    private ImageButton manualCustomCheck;
    private HorizontalScrollView manualColorScroll;
    private CardView adCardView;
    private Button autoOnButton;
    private Button autoOffButton;
    Switch overlaySwitch;
    private Button autoMoreButton;
    private ImageView promoImage;
    private Button purchaseInfoSubscriptionButton;
    private Button purchaseInfoPurchaseButton;
    private SeekBar autoOpacitySeekBar;
    private Button notificationSelectButton;
    BottomNavigationView bottomNavigationView;
    private RadioButton notificationOnRadio;
    private LinearLayout adContainerLayout;
    private RadioButton notificationOffRadio;
    private FirebaseAnalytics firebaseAnalytics;
    private ImageView notificationPreviewImage;
    private RewardedVideoAd rewardedVideoAd;
    private Button shortcutCreateButton;
    private RadioButton shortcutOnRadio;
    ConsentForm consentForm;
    private RadioButton shortcutOffRadio;
    private ImageButton autoCustomButton;
    private ImageView shortcutPreviewImage;
    private ImageButton autoNaturalCheck;
    private TextView purchaseInfoText;
    private ImageButton autoBrownCheck;
    private TextView trialInfoText;
    private ImageButton autoYellowCheck;
    // Theme of the notification selector dialog: 2 builds the black selector and any other value
    // the white one. openNotificationSelector(int) writes it before posting the runnable, and
    // openNotificationSelector() reads it when it builds the dialog, so the two must run in that
    // order.
    private int colorMode = 0;
    /**
     * Each per-row array holds ten slots, one for each entry in scheduleDetailIds.
     * <p>
     * Holds ten views. Indexes outside 0 to 9 would throw.
     */
    private TextView[] filterTextViews = new TextView[10];
    private ImageButton[] rowNaturalButtons = new ImageButton[10];
    private ImageButton[] rowBrownButtons = new ImageButton[10];
    private ImageButton[] rowYellowButtons = new ImageButton[10];
    private ImageButton[] rowOrangeButtons = new ImageButton[10];
    private ImageButton[] rowRedButtons = new ImageButton[10];
    private ImageButton[] rowGreenButtons = new ImageButton[10];
    private ImageButton[] rowBlackButtons = new ImageButton[10];
    private ImageButton[] rowEnableButtons = new ImageButton[10];
    private ImageButton[] rowAddButtons = new ImageButton[10];
    private ImageButton[] rowRemoveButtons = new ImageButton[10];
    private ImageButton[] rowMoreButtons = new ImageButton[10];
    // Set by startRewardedVideoAd when the user asks for a video that has not loaded yet.
    // onRewardedVideoAdLoaded checks it and retries the start, so the video plays as soon as
    // loading finishes. openPaidDialog and showVersionUpDialog clear it when they fetch a fresh ad
    // instance.
    private boolean rewardedVideoPending = false;
    private Handler refreshHandler = new Handler();
    private Runnable refreshRunnable = new PendingStartRunnable(this);
    // Used by showDeferredBusyDialog to post scheduleRunnable with no delay, so the work runs on a
    // later turn of the main loop, after the busy dialog has been shown.
    private Handler scheduleHandler = new Handler();
    private Runnable scheduleRunnable = new ApplyPendingChangesRunnable(this);
    private Handler updateHandler = new Handler();
    private Runnable updateRunnable = new ActivityRefreshTask(this);
    // One receiver registered three times in onResume, once for each service action: status
    // change, opacity change and user status change. A single unregisterReceiver call in onPause
    // removes all three registrations.
    private BroadcastReceiver filterStatusReceiver = new FilterStatusReceiver(this);
    private ServiceConnection serviceConnection = new ServiceConnectionListener(this);
    private Handler selectorHandler = new Handler();
    private Runnable openSelectorTask = new NotificationSelectorRunnable(this);
    BillingHelper.OnSettingChangedListener inventoryListener = new BillingInventoryListener(this);
    private BillingHelper.BillingListener purchaseListener = new BillingPurchaseListener(this);

    static {
        // getKey is declared native, so its library has to be loaded before setupBilling calls it.
        // Loading it here, while the class initializes, does this once per process and before any
        // instance exists.
        System.loadLibrary("native-lib");
        // -1 matches no row index, so no schedule row animates until onClickScheduleCopy picks
        // one.
        animatedRowIndex = -1;
    }

    // Checks whether schedule entry index covers the current time. If it does, the filter service
    // is started with isEnableNow set (code 2010); if not, the status is only pushed through
    // applyOpacity. An entry's window runs from its own start to the next entry's start, or to
    // 23:59:59.999 for the last enabled entry. Example: entries 0 at 07:00 and 1 at 21:00 are
    // enabled, index is 1 and it is now 22:30. lastEnabledIndex is 1 and 1+1 > 1, so this is the
    // last entry; now is not before 21:00, so the window ends at 23:59 and the service starts.
    private void updateSchedule(int index) {
        Calendar now = Calendar.getInstance();
        int position = 0;
        int lastEnabledIndex = 0;
        // Walks the run of enabled entries starting at 0 and records the last enabled index. The
        // walk stops at the first disabled entry or the end of the array. If entry 0 is disabled,
        // lastEnabledIndex stays 0.
        while (true) {
            // The array is read again on each pass, so the walk always uses the current array even
            // if another call has just replaced Apps.mFilterStatusSchedule. The walk only works as
            // intended after sortScheduleDetails has moved every enabled entry ahead of the
            // disabled ones.
            FilterSchedule[] details = Apps.mFilterStatusSchedule.mFilterScheduleDetails;
            if (position >= details.length || !details[position].scheduleEnabled) {
                break;
            }
            lastEnabledIndex = position;
            position++;
        }
        FilterSchedule[] details = Apps.mFilterStatusSchedule.mFilterScheduleDetails;
        int startHour = details[index].hour;
        int startMinute = details[index].minute;
        // Today's date with the entry's hour and minute at second 0, millisecond 0. The clone
        // keeps now untouched, so it can serve again as the base of the end time below.
        Calendar calendarStart = (Calendar) now.clone();
        calendarStart.set(Calendar.HOUR_OF_DAY, startHour);
        calendarStart.set(Calendar.MINUTE, startMinute);
        calendarStart.set(Calendar.SECOND, 0);
        calendarStart.set(Calendar.MILLISECOND, 0);
        int nextScheduleHour;
        int nextScheduleMin;
        // True when index is the last enabled entry, or lies past it. In that case the window has
        // no next entry and wraps around midnight. Example: entries 0 to 2 enabled and index 2
        // gives 3 > 2. Index 1 gives 2 > 2, which is false, so entry 2's start is the end.
        if (index + 1 > lastEnabledIndex) {
            if (!now.before(calendarStart)) {
                nextScheduleHour = 23;
                nextScheduleMin = 59;
            } else {
                // Before the last entry's start today: it still runs from midnight until the first entry
                calendarStart.set(Calendar.HOUR_OF_DAY, 0);
                calendarStart.set(Calendar.MINUTE, 0);
                FilterSchedule[] firstDetails = Apps.mFilterStatusSchedule.mFilterScheduleDetails;
                nextScheduleHour = firstDetails[0].hour;
                nextScheduleMin = firstDetails[0].minute;
            }
        } else {
            FilterSchedule[] nextDetails = Apps.mFilterStatusSchedule.mFilterScheduleDetails;
            nextScheduleHour = nextDetails[index + 1].hour;
            nextScheduleMin = nextDetails[index + 1].minute;
        }
        // The end time is built on today's date as well, so a window never crosses midnight here.
        // The last entry is cut at 23:59, and the part after midnight is covered by the branch
        // above.
        Calendar calendarEnd = (Calendar) now.clone();
        calendarEnd.set(Calendar.HOUR_OF_DAY, nextScheduleHour);
        calendarEnd.set(Calendar.MINUTE, nextScheduleMin);
        // Second 59 and millisecond 999 make the end minute itself part of the window. Example: a
        // next entry at 21:00 lets the window run until 21:00:59.999, while the next entry's own
        // start at 21:00:00.000 is excluded on its side by the strict before test.
        calendarEnd.set(Calendar.SECOND, 59);
        calendarEnd.set(Calendar.MILLISECOND, 999);
        // Both tests are strict. Since the start is at millisecond 0, the start instant itself
        // falls outside the window only when now is exactly that millisecond.
        if (calendarStart.before(now) && now.before(calendarEnd)) {
            FilterStatusSchedule schedule = Apps.mFilterStatusSchedule;
            startFilterService(schedule, true, true, false, 0, 2010);
        } else {
            // applyOpacity sends the same status with isNotify and isEnableNow false (code 1020),
            // so the change is stored without asking the service to start the schedule.
            applyOpacity();
        }
    }

    // Shows the dialog that offers the paid features, with buttons for a subscription, a license
    // key purchase and, when the reward_ad_enabled resource is true, a rewarded video. Before the
    // dialog is built, if no rewarded video ad is loaded, a new ad instance is fetched with this
    // activity as its listener and rewardedVideoPending is cleared. That way the video button can
    // play an ad that loads while the dialog is open.
    final void openPaidDialog() {
        int adLoaded = 1;
        // adLoaded is 1 only when an ad instance exists and reports isLoaded; a missing instance
        // and an unloaded one both give 0.
        if (this.rewardedVideoAd == null || !this.rewardedVideoAd.isLoaded()) {
            adLoaded = 0;
        }
        if (adLoaded == 0) {
            this.rewardedVideoAd = MobileAds.getRewardedVideoAdInstance(this);
            this.rewardedVideoAd.setRewardedVideoAdListener(this);
            AppUtils.buildAdRequest(this);
            PinkiePie.DianePie();
            this.rewardedVideoPending = false;
        }
        try {
            AlertDialog.Builder builder = new AlertDialog.Builder(this);
            builder.setTitle(getString(R.string.default_label_this_function_is_for_only_paid_version_users));
            LayoutInflater from = LayoutInflater.from(this);
            View inflate = from.inflate(R.layout.dialog_promo, null);
            builder.setView(inflate);
            // The cancel button and a back-press cancel each go to their own listener, which
            // receives this activity. Neither is given the dialog, which closes by itself on these
            // two paths.
            builder.setNegativeButton(getString(android.R.string.cancel), new SettingDialogClickListener(this));
            builder.setOnCancelListener(new SettingDialogCancelListener(this));
            final AlertDialog show = builder.create();
            show.show();
            // The button listeners are attached after show(). Each receives the dialog as well as
            // the activity, so it can close the dialog when it moves on to billing or to the
            // video.
            inflate.findViewById(R.id.button_promo_trial).setOnClickListener(new LicenseSubscriptionDismissClickListener(this, show));
            inflate.findViewById(R.id.button_promo_license_key).setOnClickListener(new LicensePurchaseDismissClickListener(this, show));
            // A resource flag, so builds or configurations can turn the rewarded-video offer off.
            // When it is off, the frame is GONE and its button gets no listener.
            if (getResources().getBoolean(R.bool.reward_ad_enabled)) {
                inflate.findViewById(R.id.framelayout_promo_point).setVisibility(View.VISIBLE);
                inflate.findViewById(R.id.button_promo_point).setOnClickListener(new RewardedVideoDismissClickListener(this, show));
            } else {
                inflate.findViewById(R.id.framelayout_promo_point).setVisibility(View.GONE);
            }
        } catch (Exception e) {
            // A failure while inflating or showing is only logged, so the user may see no dialog
            // at all. Callers carry on either way; selectAutoDetailsMode, for example, still
            // starts the service afterwards.
            AppLog.log("FilterSettingLiteActivity", "openPaid : " + e);
        }
    }

    final void openLicenseScreen() {
        AppUtils.showLicenseScreen(this);
    }

    // Shows a dialog that links to the system settings when AppUtils.isSystemApp reports true, and
    // returns whether the dialog was shown. Any exception is logged and ends in false. The dialog
    // is kept in the static systemAppDialog. onCreate calls this and ignores the result.
    private boolean openSystemAppSetting() {
        if (AppUtils.isSystemApp(this)) {
            try {
                AlertDialog.Builder builder = new AlertDialog.Builder(this);
                View inflate = LayoutInflater.from(this).inflate(R.layout.dialog_system_app, null);
                builder.setView(inflate);
                builder.setPositiveButton(getString(R.string.default_label_settings), new OpenSettingsDialogClickListener(this));
                builder.setNegativeButton(getString(R.string.default_label_cancel), new NeutralDialogClickListener(this));
                builder.setOnCancelListener(new DialogCancelListener(this));
                systemAppDialog = builder.show();
                // The layout's "don't show again" checkbox is hidden, so this dialog offers no way
                // to stop it from showing again.
                inflate.findViewById(R.id.check_box_dont_show_again).setVisibility(View.GONE);
                return true;
            } catch (Exception e) {
                AppLog.log("FilterSettingLiteActivity", "openSystemAppSetting : " + e);
            }
        }
        return false;
    }

    // Sets the width of the main controls container from the fragment_width dimension, so it can
    // differ by screen size or orientation. onResume and onConfigurationChanged call it, and
    // controlsLayout must already have been looked up in onCreate.
    private void applyLayoutWidth() {
        FrameLayout.LayoutParams layoutParams = (FrameLayout.LayoutParams) this.controlsLayout.getLayoutParams();
        float fragmentWidth = (int) getResources().getDimension(R.dimen.fragment_width);
        float matchParentWidth = (int) getResources().getDimension(R.dimen.match_parent);
        // A fragment width equal to the match_parent marker dimension means fill the parent
        layoutParams.width = (int) fragmentWidth == (int) matchParentWidth ? -1 : (int) fragmentWidth;
        // -1 is LayoutParams.MATCH_PARENT. Example: if fragment_width and match_parent both
        // resolve to 600 pixels, the container fills its parent; a fragment_width of 480 gives a
        // fixed 480 pixels.
        this.controlsLayout.setLayoutParams(layoutParams);
    }
	static boolean isUpdating = false;
	private static boolean isReloadAllowed = true;
	// When set, the next refreshScreen that gets past its null checks clears it, sets
	// isReloadAllowed and restarts the activity through restartActivity.
	private static boolean isReloadRequested = false;
	// When true, refreshScreen shows the placeholder layout in place of the option spinner.
	private static boolean isOptionHidden = false;
	private static boolean isInitialized = false;
	// These three flags make each pending action that refreshScreen finds in preferences post its
	// runnable once per process, however often refreshScreen runs. Being static, they stay set
	// across instances.
	private static boolean pendingDialogHandled = false;
	private static boolean pendingPageHandled = false;
	private static boolean pendingItemHandled = false;
	// Type code of the notification preview currently inflated. refreshScreen rebuilds the preview
	// only when the stored notification_type differs from it. refreshButtons and onResume set it
	// to -1, so the next refresh rebuilds the preview anyway.
	private static int lastNotificationType = -1;
	// index of the schedule row that slides in on the next refresh
	private static int animatedScheduleIndex;
	private ImageButton checkScheduleColor1;
	private ImageButton checkScheduleColor4;
	private ImageButton checkScheduleColor3;
	private ImageButton checkScheduleColor5;
	private ImageButton checkScheduleColor6;
	private HorizontalScrollView scrollScheduleColor;
	private Button buttonAutoOnSelected;
	private Button buttonAutoOnUnselected;
	private Button buttonAutoOffSelected;
	private Button buttonAutoOffUnselected;
	private TextView textTrialMessage;
	private LinearLayout layoutContent;
	private Button buttonManualOnSelected;
	private Button buttonManualOnUnselected;
	private Button buttonManualOffSelected;
	private Button buttonManualOffUnselected;
	private TextView textFilterStrength;
	private SeekBar seekBarManualOpacity;
	private ImageButton checkAutoColor0;
	private ImageButton checkAutoColor2;
	private ImageButton checkAutoColor1;
	private ImageButton checkAutoColor4;
	private ImageButton checkAutoColor3;
	private ImageButton checkAutoColor5;
	private ImageButton checkAutoColor6;
	private HorizontalScrollView scrollAutoColor;
	private Spinner spinnerOption;
	private Spinner spinnerAutoSpeed;
	private Spinner spinnerOpacityStep;
	private ImageButton buttonAutoStep0;
	private Spinner spinnerSubOption;
	private ImageButton checkManualColor0;
	private ImageButton buttonAutoStep1;
	private LinearLayout layoutOptionPlaceholder;
	private ImageButton checkManualColor2;
	private ImageButton buttonAutoStep2;
	LinearLayout layoutRoot;
	private ImageButton checkManualColor1;
	private Spinner spinnerNotification;
	private ImageButton checkManualColor4;
	private Spinner spinnerNotificationPosition;
	private ImageButton checkManualColor3;
	private LinearLayout layoutPreOreo;
	private ImageButton checkManualColor5;
	private LinearLayout layoutOreo;
	private ImageButton checkManualColor6;
	private HorizontalScrollView scrollManualColor;
	private CardView cardScreenshot;
	private Button buttonScheduleOnSelected;
	Switch switchScreenshot;
	private Button buttonScheduleOnUnselected;
	Switch switchScreenshotExtra;
	private Button buttonScheduleOffSelected;
	private ImageView imageScreenshotExtraLock;
	private Button buttonScheduleOffUnselected;
	private Button buttonSelectAutoMode0;
	private SeekBar seekBarScheduleOpacity;
	private Button buttonSelectAutoMode1;
	BottomNavigationView bottomNavigation;
	private RadioButton radioAutoMode0;
	private RadioButton radioAutoMode1;
	private ImageView imageAutoModeLock;
	private Button buttonSelectScheduleMode0;
	private Button buttonSelectScheduleMode2;
	private RadioButton radioScheduleMode0;
	private RadioButton radioScheduleMode2;
	private ImageView imageScheduleModeLock;
	private ImageButton imageButtonSchedule;
	private TextView textScheduleStartTime;
	private ImageButton checkScheduleColor0;
	private TextView textScheduleEndTime;
	private ImageButton checkScheduleColor2;
	private LinearLayout[] layoutScheduleDetails = new LinearLayout[10];
	private TextView[] textScheduleDetailTime = new TextView[10];
	private TextView[] textScheduleDetailOpacity = new TextView[10];
	private ImageButton[] checkScheduleDetailColor0 = new ImageButton[10];
	private ImageButton[] checkScheduleDetailColor2 = new ImageButton[10];
	private ImageButton[] checkScheduleDetailColor1 = new ImageButton[10];
	private ImageButton[] checkScheduleDetailColor4 = new ImageButton[10];
	private ImageButton[] checkScheduleDetailColor3 = new ImageButton[10];
	private ImageButton[] checkScheduleDetailColor5 = new ImageButton[10];
	private ImageButton[] checkScheduleDetailColor6 = new ImageButton[10];
	private ImageButton[] buttonScheduleDetailAdd = new ImageButton[10];
	private ImageButton[] buttonScheduleDetailDelete = new ImageButton[10];

	// Redraws the whole screen from Apps.mFilterStatusSchedule and Apps.userStatus. It returns
	// after one log line while the activity is finishing or while apps or either status is null,
	// which is the normal case before the service has answered. It also has side effects beyond
	// the views: it can rewrite opacity_step and notification, switch the visible mode card
	// through setFilterMode, restart the activity, start the first-run showcase and post the
	// pending license, subscription and purchase runnables.
	final void refreshScreen() {
		AppLog.log("FilterSettingLiteActivity", "refreshScreen - start");
		String logMessage;
		// The checks run in this order, and only the first that fails is logged, so the log shows
		// which of them stopped the redraw.
		if (isFinishing()) {
			logMessage = "refreshScreen - end - Activity is finishing";
		} else if (FilterSettingLiteActivity.apps == null) {
			logMessage = "refreshScreen - end - apps==null";
		} else if (Apps.mFilterStatusSchedule == null) {
			logMessage = "refreshScreen - end - Apps.mFilterStatusSchedule ==null";
		} else if (Apps.userStatus == null) {
			logMessage = "refreshScreen - end - Apps.userStatus==null";
		} else {
			// Each card has two pairs of on and off buttons. While isModeEnabled is true, the "on
			// enable" and "off disable" variants show; otherwise "off enable" and "on disable"
			// show. bindClickListeners attaches listeners to the disable variants, so the visible
			// button of each pair is the one that changes the state.
			manualOnEnableButton.setVisibility(Apps.mFilterStatusSchedule.isModeEnabled ? View.VISIBLE : View.GONE);
			manualOffEnableButton.setVisibility(Apps.mFilterStatusSchedule.isModeEnabled ? View.GONE : View.VISIBLE);
			manualOnDisableButton.setVisibility(Apps.mFilterStatusSchedule.isModeEnabled ? View.GONE : View.VISIBLE);
			manualOffDisableButton.setVisibility(Apps.mFilterStatusSchedule.isModeEnabled ? View.VISIBLE : View.GONE);
			scheduleEnableButton.setVisibility(Apps.mFilterStatusSchedule.isModeEnabled ? View.VISIBLE : View.GONE);
			scheduleOffEnableButton.setVisibility(Apps.mFilterStatusSchedule.isModeEnabled ? View.GONE : View.VISIBLE);
			scheduleDisableButton.setVisibility(Apps.mFilterStatusSchedule.isModeEnabled ? View.GONE : View.VISIBLE);
			scheduleOffDisableButton.setVisibility(Apps.mFilterStatusSchedule.isModeEnabled ? View.VISIBLE : View.GONE);
			autoEnableButton.setVisibility(Apps.mFilterStatusSchedule.isModeEnabled ? View.VISIBLE : View.GONE);
			autoOffEnableButton.setVisibility(Apps.mFilterStatusSchedule.isModeEnabled ? View.GONE : View.VISIBLE);
			autoDisableButton.setVisibility(Apps.mFilterStatusSchedule.isModeEnabled ? View.GONE : View.VISIBLE);
			autoOffDisableButton.setVisibility(Apps.mFilterStatusSchedule.isModeEnabled ? View.VISIBLE : View.GONE);
			updateOpacityLabels();
			// 95 matches the cap that onClickFilterUp and onClickScheduleOpacityUp apply, so the
			// seek bars cannot go past the value the buttons allow.
			opacitySeekBar.setMax(95);
			scheduleOpacitySeekBar.setMax(95);
			// colorIdx codes, as written by the select colour handlers: 0 natural, 1 yellow, 2
			// brown, 3 red, 4 black, 5 green, 6 orange. On each of the three cards, only the check
			// mark whose code equals colorIdx is shown.
			colorSwatch0CheckButton.setVisibility(Apps.mFilterStatusSchedule.colorIdx == 0 ? View.VISIBLE : View.GONE);
			colorSwatch2CheckButton.setVisibility(Apps.mFilterStatusSchedule.colorIdx == 2 ? View.VISIBLE : View.GONE);
			colorSwatch1CheckButton.setVisibility(Apps.mFilterStatusSchedule.colorIdx == 1 ? View.VISIBLE : View.GONE);
			colorSwatch4CheckButton.setVisibility(Apps.mFilterStatusSchedule.colorIdx == 4 ? View.VISIBLE : View.GONE);
			colorSwatch3CheckButton.setVisibility(Apps.mFilterStatusSchedule.colorIdx == 3 ? View.VISIBLE : View.GONE);
			colorSwatch5CheckButton.setVisibility(Apps.mFilterStatusSchedule.colorIdx == 5 ? View.VISIBLE : View.GONE);
			colorSwatch6CheckButton.setVisibility(Apps.mFilterStatusSchedule.colorIdx == 6 ? View.VISIBLE : View.GONE);
			colorSwatch0SelectIcon.setVisibility(Apps.mFilterStatusSchedule.colorIdx == 0 ? View.VISIBLE : View.GONE);
			colorSwatch2SelectIcon.setVisibility(Apps.mFilterStatusSchedule.colorIdx == 2 ? View.VISIBLE : View.GONE);
			colorSwatch1SelectButton.setVisibility(Apps.mFilterStatusSchedule.colorIdx == 1 ? View.VISIBLE : View.GONE);
			colorSwatch4SelectButton.setVisibility(Apps.mFilterStatusSchedule.colorIdx == 4 ? View.VISIBLE : View.GONE);
			colorSwatch3SelectButton.setVisibility(Apps.mFilterStatusSchedule.colorIdx == 3 ? View.VISIBLE : View.GONE);
			colorSwatch5SelectButton.setVisibility(Apps.mFilterStatusSchedule.colorIdx == 5 ? View.VISIBLE : View.GONE);
			colorSwatch6SelectButton.setVisibility(Apps.mFilterStatusSchedule.colorIdx == 6 ? View.VISIBLE : View.GONE);
			autoCheckNaturalButton.setVisibility(Apps.mFilterStatusSchedule.colorIdx == 0 ? View.VISIBLE : View.GONE);
			autoCheckBrownButton.setVisibility(Apps.mFilterStatusSchedule.colorIdx == 2 ? View.VISIBLE : View.GONE);
			autoCheckYellowButton.setVisibility(Apps.mFilterStatusSchedule.colorIdx == 1 ? View.VISIBLE : View.GONE);
			autoCheckBlackButton.setVisibility(Apps.mFilterStatusSchedule.colorIdx == 4 ? View.VISIBLE : View.GONE);
			autoCheckRedButton.setVisibility(Apps.mFilterStatusSchedule.colorIdx == 3 ? View.VISIBLE : View.GONE);
			autoCheckGreenButton.setVisibility(Apps.mFilterStatusSchedule.colorIdx == 5 ? View.VISIBLE : View.GONE);
			autoCheckOrangeButton.setVisibility(Apps.mFilterStatusSchedule.colorIdx == 6 ? View.VISIBLE : View.GONE);
			// auto_mode 0 is the step mode and 1 the detailed mode. The button for the current
			// mode is hidden and the other one shown, and the radios mirror the stored value.
			autoStepButton.setVisibility(Apps.mFilterStatusSchedule.auto_mode == 0 ? View.GONE : View.VISIBLE);
			autoDetailsButton.setVisibility(Apps.mFilterStatusSchedule.auto_mode == 1 ? View.GONE : View.VISIBLE);
			autoStepRadio.setChecked(Apps.mFilterStatusSchedule.auto_mode == 0);
			autoDetailRadio.setChecked(Apps.mFilterStatusSchedule.auto_mode == 1);
			// free users see a lock instead of the second auto mode
			if (Apps.mFilterStatusSchedule.user == 0) {
				// INVISIBLE keeps the radio's space in the layout, so the lock image can take its
				// place without moving the row.
				autoDetailRadio.setVisibility(View.INVISIBLE);
				paidAutoDetailImage.setVisibility(View.VISIBLE);
			} else {
				autoDetailRadio.setVisibility(View.VISIBLE);
				paidAutoDetailImage.setVisibility(View.INVISIBLE);
			}
			// The selected step of auto_mode_step (0, 1 or 2) is tinted with the accent colour and
			// the other two grey. The third test is written the other way round but gives the same
			// result.
			autoStep1Button.setColorFilter(ContextCompat.getColor(this,
					Apps.mFilterStatusSchedule.auto_mode_step == 0 ? R.color.accent : R.color.grey_600));
			autoStep2Button.setColorFilter(ContextCompat.getColor(this,
					Apps.mFilterStatusSchedule.auto_mode_step == 1 ? R.color.accent : R.color.grey_600));
			autoStep3Button.setColorFilter(ContextCompat.getColor(this,
					Apps.mFilterStatusSchedule.auto_mode_step != 2 ? R.color.grey_600 : R.color.accent));
			// The spinner is written only when it differs from auto_speed. A stored value that
			// matches leaves the spinner and its listener alone.
			int selectedItemPosition = autoSpeedSpinner.getSelectedItemPosition();
			int auto_speed = Apps.mFilterStatusSchedule.auto_speed;
			if (selectedItemPosition != auto_speed) {
				autoSpeedSpinner.setSelection(auto_speed);
			}
			updateAutoOpacityViews();
			// schedule_mode 0 is the simple on and off pair, and 2 the list of detailed entries.
			// Free users see the same lock treatment as for auto_mode.
			scheduleAutoButton.setVisibility(Apps.mFilterStatusSchedule.schedule_mode == 0 ? View.GONE : View.VISIBLE);
			scheduleDetailsButton.setVisibility(Apps.mFilterStatusSchedule.schedule_mode == 2 ? View.GONE : View.VISIBLE);
			scheduleAutoRadio.setChecked(Apps.mFilterStatusSchedule.schedule_mode == 0);
			scheduleDetailRadio.setChecked(Apps.mFilterStatusSchedule.schedule_mode == 2);
			if (Apps.mFilterStatusSchedule.user == 0) {
				scheduleDetailRadio.setVisibility(View.INVISIBLE);
				paidScheduleDetailImage.setVisibility(View.VISIBLE);
			} else {
				scheduleDetailRadio.setVisibility(View.VISIBLE);
				paidScheduleDetailImage.setVisibility(View.INVISIBLE);
			}
			// The time format resource is read with doubled percent signs collapsed to single
			// ones, so it works as a format string. mFilterScheduleAuto[0] holds the on time and
			// [1] the off time, matching onClickAutoStartTime and onClickAutoEndTime.
			scheduleOnText.setText(String.format(getString(R.string.format_time)
					.replace("%%", "%"), Integer.valueOf(Apps.mFilterStatusSchedule.mFilterScheduleAuto[0].hour),
					Integer.valueOf(Apps.mFilterStatusSchedule.mFilterScheduleAuto[0].minute)));
			scheduleOffText.setText(String.format(getString(R.string.format_time)
					.replace("%%", "%"), Integer.valueOf(Apps.mFilterStatusSchedule.mFilterScheduleAuto[1].hour),
					Integer.valueOf(Apps.mFilterStatusSchedule.mFilterScheduleAuto[1].minute)));
			// enabledCount decides below whether the add and delete buttons are offered, so it is
			// counted before the rows are drawn.
			int enabledCount = 0;
			for (int index = 0; index < 10; index++) {
				if (Apps.mFilterStatusSchedule.mFilterScheduleDetails[index].scheduleEnabled) {
					enabledCount++;
				}
			}
			for (int index = 0; index < 10; index++) {
				// Rows whose entry has scheduleEnabled false are GONE. Since sorting puts them
				// last, the visible rows stay in time order from the top.
				scheduleRows[index].setVisibility(Apps.mFilterStatusSchedule.mFilterScheduleDetails[index].scheduleEnabled ? View.VISIBLE : View.GONE);
				timeTexts[index].setText(String.format(getString(R.string.format_time)
						.replace("%%", "%"), Integer.valueOf(Apps.mFilterStatusSchedule.mFilterScheduleDetails[index].hour),
						Integer.valueOf(Apps.mFilterStatusSchedule.mFilterScheduleDetails[index].minute)));
				TextView opacityText;
				String opacityLabel;
				// isEnabled and scheduleEnabled are separate flags. An entry can be in the list
				// (scheduleEnabled) yet switched off (isEnabled false), which shows as 0%.
				// onClickScheduleOpacityDown clears isEnabled when it reaches 0.
				if (Apps.mFilterStatusSchedule.mFilterScheduleDetails[index].isEnabled) {
					opacityText = opacityTexts[index];
					opacityLabel = Apps.mFilterStatusSchedule.mFilterScheduleDetails[index].opacity + "%";
				} else {
					opacityText = opacityTexts[index];
					opacityLabel = "0%";
				}
				opacityText.setText(opacityLabel);
				detailNaturalButtons[index].setVisibility(Apps.mFilterStatusSchedule.mFilterScheduleDetails[index].colorIdx == 0 ? View.VISIBLE : View.GONE);
				detailBrownButtons[index].setVisibility(Apps.mFilterStatusSchedule.mFilterScheduleDetails[index].colorIdx == 2 ? View.VISIBLE : View.GONE);
				detailYellowButtons[index].setVisibility(Apps.mFilterStatusSchedule.mFilterScheduleDetails[index].colorIdx == 1 ? View.VISIBLE : View.GONE);
				detailBlackButtons[index].setVisibility(Apps.mFilterStatusSchedule.mFilterScheduleDetails[index].colorIdx == 4 ? View.VISIBLE : View.GONE);
				detailRedButtons[index].setVisibility(Apps.mFilterStatusSchedule.mFilterScheduleDetails[index].colorIdx == 3 ? View.VISIBLE : View.GONE);
				detailGreenButtons[index].setVisibility(Apps.mFilterStatusSchedule.mFilterScheduleDetails[index].colorIdx == 5 ? View.VISIBLE : View.GONE);
				scheduleColor6Icons[index].setVisibility(Apps.mFilterStatusSchedule.mFilterScheduleDetails[index].colorIdx == 6 ? View.VISIBLE : View.GONE);
				// Adding is offered while fewer than ten entries are in use, and deleting while
				// more than two are. Example: with exactly two entries, every delete button is
				// INVISIBLE, so the list cannot drop below two through these buttons.
				scheduleAddButtons[index].setVisibility(enabledCount < 10 ? View.VISIBLE : View.INVISIBLE);
				scheduleDeleteButtons[index].setVisibility(enabledCount > 2 ? View.VISIBLE : View.INVISIBLE);
				// The animation plays once. The index is cleared before it starts, so later
				// refreshes do not replay it.
				if (animatedRowIndex == index) {
					animatedRowIndex = -1;
					Animation animation = AnimationUtils.loadAnimation(this, R.anim.slide_in);
					scheduleRows[index].startAnimation(animation);
				}
			}
			HorizontalScrollView manualScroll;
			ImageButton manualColorButton;
			// Each of the three switches scrolls one card's colour strip so that the selected
			// swatch comes into view; requestChildFocus makes the HorizontalScrollView scroll to
			// the child. A colorIdx outside 0 to 6 leaves all three strips where they are.
			switch (Apps.mFilterStatusSchedule.colorIdx) {
				case 0:
					manualScroll = colorCheckScroll;
					manualColorButton = colorSwatch0CheckButton;
					manualScroll.requestChildFocus(manualColorButton, manualColorButton);
					break;
				case 1:
					manualScroll = colorCheckScroll;
					manualColorButton = colorSwatch1CheckButton;
					manualScroll.requestChildFocus(manualColorButton, manualColorButton);
					break;
				case 2:
					manualScroll = colorCheckScroll;
					manualColorButton = colorSwatch2CheckButton;
					manualScroll.requestChildFocus(manualColorButton, manualColorButton);
					break;
				case 3:
					manualScroll = colorCheckScroll;
					manualColorButton = colorSwatch3CheckButton;
					manualScroll.requestChildFocus(manualColorButton, manualColorButton);
					break;
				case 4:
					manualScroll = colorCheckScroll;
					manualColorButton = colorSwatch4CheckButton;
					manualScroll.requestChildFocus(manualColorButton, manualColorButton);
					break;
				case 5:
					manualScroll = colorCheckScroll;
					manualColorButton = colorSwatch5CheckButton;
					manualScroll.requestChildFocus(manualColorButton, manualColorButton);
					break;
				case 6:
					manualScroll = colorCheckScroll;
					manualColorButton = colorSwatch6CheckButton;
					manualScroll.requestChildFocus(manualColorButton, manualColorButton);
					break;
				default:
					break;
			}
			HorizontalScrollView scheduleScroll;
			ImageButton scheduleColorButton;
			switch (Apps.mFilterStatusSchedule.colorIdx) {
				case 0:
					scheduleScroll = colorSelectScroll;
					scheduleColorButton = colorSwatch0SelectIcon;
					scheduleScroll.requestChildFocus(scheduleColorButton, scheduleColorButton);
					break;
				case 1:
					scheduleScroll = colorSelectScroll;
					scheduleColorButton = colorSwatch1SelectButton;
					scheduleScroll.requestChildFocus(scheduleColorButton, scheduleColorButton);
					break;
				case 2:
					scheduleScroll = colorSelectScroll;
					scheduleColorButton = colorSwatch2SelectIcon;
					scheduleScroll.requestChildFocus(scheduleColorButton, scheduleColorButton);
					break;
				case 3:
					scheduleScroll = colorSelectScroll;
					scheduleColorButton = colorSwatch3SelectButton;
					scheduleScroll.requestChildFocus(scheduleColorButton, scheduleColorButton);
					break;
				case 4:
					scheduleScroll = colorSelectScroll;
					scheduleColorButton = colorSwatch4SelectButton;
					scheduleScroll.requestChildFocus(scheduleColorButton, scheduleColorButton);
					break;
				case 5:
					scheduleScroll = colorSelectScroll;
					scheduleColorButton = colorSwatch5SelectButton;
					scheduleScroll.requestChildFocus(scheduleColorButton, scheduleColorButton);
					break;
				case 6:
					scheduleScroll = colorSelectScroll;
					scheduleColorButton = colorSwatch6SelectButton;
					scheduleScroll.requestChildFocus(scheduleColorButton, scheduleColorButton);
					break;
				default:
					break;
			}
			HorizontalScrollView autoScroll;
			ImageButton autoColorButton;
			switch (Apps.mFilterStatusSchedule.colorIdx) {
				case 0:
					autoScroll = autoColorScroll;
					autoColorButton = autoCheckNaturalButton;
					autoScroll.requestChildFocus(autoColorButton, autoColorButton);
					break;
				case 1:
					autoScroll = autoColorScroll;
					autoColorButton = autoCheckYellowButton;
					autoScroll.requestChildFocus(autoColorButton, autoColorButton);
					break;
				case 2:
					autoScroll = autoColorScroll;
					autoColorButton = autoCheckBrownButton;
					autoScroll.requestChildFocus(autoColorButton, autoColorButton);
					break;
				case 3:
					autoScroll = autoColorScroll;
					autoColorButton = autoCheckRedButton;
					autoScroll.requestChildFocus(autoColorButton, autoColorButton);
					break;
				case 4:
					autoScroll = autoColorScroll;
					autoColorButton = autoCheckBlackButton;
					autoScroll.requestChildFocus(autoColorButton, autoColorButton);
					break;
				case 5:
					autoScroll = autoColorScroll;
					autoColorButton = autoCheckGreenButton;
					autoScroll.requestChildFocus(autoColorButton, autoColorButton);
					break;
				case 6:
					autoScroll = autoColorScroll;
					autoColorButton = autoCheckOrangeButton;
					autoScroll.requestChildFocus(autoColorButton, autoColorButton);
					break;
				default:
					break;
			}
			// isOptionHidden swaps the option spinner for a placeholder; when the spinner shows,
			// it is synced to Apps.mOptionIdx.
			layoutOptionPlaceholder.setVisibility(isOptionHidden ? View.VISIBLE : View.GONE);
			spinnerOption.setVisibility(isOptionHidden ? View.GONE : View.VISIBLE);
			int selectedOptionPosition = spinnerOption.getSelectedItemPosition();
			int optionIdx = Apps.mOptionIdx;
			if (selectedOptionPosition != optionIdx) {
				spinnerOption.setSelection(optionIdx);
			}
			// In auto mode (filterMode 2) the opacity-step row is hidden, since the steps of that
			// mode come from the auto settings instead.
			if (Apps.mFilterStatusSchedule.filterMode == 2) {
				findViewById(R.id.linearlayout_opacity_step).setVisibility(View.GONE);
			} else {
				findViewById(R.id.linearlayout_opacity_step).setVisibility(View.VISIBLE);
				// Linear search for opacity_step in OpacitySteps.STEPS. If the value occurs more
				// than once, the last match wins.
				int length = OpacitySteps.STEPS.length;
				int stepIndex = -1;
				for (int index = 0; index < length; index++) {
					if (OpacitySteps.STEPS[index] == Apps.mFilterStatusSchedule.opacity_step) {
						stepIndex = index;
					}
				}
				// unknown step: fall back to 10 and look it up again
				if (stepIndex == -1) {
					Apps.mFilterStatusSchedule.opacity_step = 10;
					for (int index = 0; index < length; index++) {
						if (OpacitySteps.STEPS[index] == Apps.mFilterStatusSchedule.opacity_step) {
							stepIndex = index;
						}
					}
				}
				// The spinner is synced to the step's position in STEPS, not to the step value
				// itself.
				if (opacityStepSpinner.getSelectedItemPosition() != stepIndex) {
					opacityStepSpinner.setSelection(stepIndex);
				}
			}
			// Rebuilding means clearing the container and inflating the layout for the type again,
			// which also reapplies the screenshot and auto-on button rules in
			// inflateNotificationView.
			if (Apps.mFilterStatusSchedule.notification_type != lastNotificationType) {
				LinearLayout layout = (LinearLayout) findViewById(R.id.linearlayout_notification_select);
				layout.removeAllViews();
				layout.addView(inflateNotificationView(Apps.mFilterStatusSchedule.notification_type));
				lastNotificationType = Apps.mFilterStatusSchedule.notification_type;
			}
			// On API 18 to 20, only notification values 0 and 1 are kept, and any other value is
			// reset to 0 in the shared status. Example: a stored 3 on API 19 becomes 0 before the
			// spinner below is synced.
			int sdkInt = Build.VERSION.SDK_INT;
			if (18 <= sdkInt && sdkInt < 21) {
				FilterStatusSchedule schedule = Apps.mFilterStatusSchedule;
				int notification = schedule.notification;
				if (notification != 0 && notification != 1) {
					schedule.notification = 0;
				}
			}
			int selectedNotificationPosition = notificationIconSpinner.getSelectedItemPosition();
			int notification = Apps.mFilterStatusSchedule.notification;
			if (selectedNotificationPosition != notification) {
				notificationIconSpinner.setSelection(notification);
			}
			int selectedPositionIndex = notificationPositionSpinner.getSelectedItemPosition();
			int notification_position = Apps.mFilterStatusSchedule.notification_position;
			if (selectedPositionIndex != notification_position) {
				notificationPositionSpinner.setSelection(notification_position);
			}
			// The screenshot card exists from API 21 on. The viewer switch can only be used while
			// screenshots are on, and free users have the extra screenshot option forced on and
			// shown with a lock image.
			if (Build.VERSION.SDK_INT > 20) {
				openViewerCard.setVisibility(View.VISIBLE);
				if (Apps.mFilterStatusSchedule.isScreenshot != screenshotSwitch.isChecked()) {
					screenshotSwitch.setChecked(Apps.mFilterStatusSchedule.isScreenshot);
				}
				viewerSwitch.setEnabled(Apps.mFilterStatusSchedule.isScreenshot);
				boolean extraEnabled = AppUtils.isScreenshotExtraEnabled(this, true);
				// free users always have the option forced on
				if (Apps.mFilterStatusSchedule.user == 0) {
					paidViewerImage.setVisibility(View.VISIBLE);
					if (!extraEnabled) {
						AppUtils.setScreenshotExtraEnabled(this, true);
						extraEnabled = true;
					}
				} else {
					paidViewerImage.setVisibility(View.GONE);
				}
				if (extraEnabled != viewerSwitch.isChecked()) {
					viewerSwitch.setChecked(extraEnabled);
				}
			} else {
				openViewerCard.setVisibility(View.GONE);
			}
			// Below API 26 the old notification position layout and icon spinner are used. From
			// API 26 on, the newer layout with the system notification settings button replaces
			// both.
			if (Build.VERSION.SDK_INT < 26) {
				notificationLayoutOld.setVisibility(View.VISIBLE);
			} else {
				notificationLayoutOld.setVisibility(View.GONE);
			}
			if (Build.VERSION.SDK_INT < 26) {
				notificationIconSpinner.setVisibility(View.VISIBLE);
				notificationLayoutNew.setVisibility(View.GONE);
			} else {
				notificationIconSpinner.setVisibility(View.GONE);
				notificationLayoutNew.setVisibility(View.VISIBLE);
			}
			// The more-apps card is hidden once the lite package is installed.
			findViewById(R.id.cardview_more_apps)
					.setVisibility(AppUtils.isPackageInstalled(this, getString(R.string.package_name_lite)) ? View.GONE : View.VISIBLE);
			TextView trialView;
			// user 2 shows the end date of the user's period from Apps.userStatus; any other user,
			// or a missing userStatus, hides the message.
			if (Apps.mFilterStatusSchedule.user == 2) {
				if (Apps.userStatus != null) {
					Calendar calendar = Calendar.getInstance();
					UserStatus userStatus = Apps.userStatus;
					// month_spent goes straight into Calendar.set, so it is taken as a 0-based
					// month, as Calendar.MONTH is.
					calendar.set(userStatus.year_spent, userStatus.month_spent, userStatus.day_spent, 23, 59, 59);
					// The date shown is the day before the stored one. For example, a stored date
					// of 10 March shows as 9 March.
					calendar.add(Calendar.DAY_OF_MONTH, -1);
					Date time = calendar.getTime();
					DateFormat mediumDateFormat = android.text.format.DateFormat.getMediumDateFormat(getApplicationContext());
					textTrialMessage.setText(getString(R.string.promo_trial_message_get, mediumDateFormat.format(time)));
					textTrialMessage.setVisibility(View.VISIBLE);
				} else {
					trialView = textTrialMessage;
					trialView.setVisibility(View.GONE);
				}
			} else {
				trialView = textTrialMessage;
				trialView.setVisibility(View.GONE);
			}
			// The ad layout is refreshed now and again 500 ms later through AdLayoutRefresher,
			// posted on the layout itself.
			adLayout.refreshDrawableState();
			adLayout.postDelayed(new AdLayoutRefresher(this), 500L);
			// The tab and the card are synced only when filterMode has changed since the last
			// refresh. setSelectedItemId calls the navigation listener, which reaches
			// onBottomNavigationSelected; that returns at once because the mode already matches.
			int previousMode = lastFilterMode;
			int filterMode = Apps.mFilterStatusSchedule.filterMode;
			if (previousMode != filterMode) {
				lastFilterMode = filterMode;
				if (filterMode != 0) {
					if (filterMode != 1) {
						if (filterMode == 2) {
							bottomNavigation.setSelectedItemId(R.id.bottomnavigation_auto);
							setFilterMode(2);
						}
					} else {
						bottomNavigation.setSelectedItemId(R.id.bottomnavigation_schedule);
						setFilterMode(1);
					}
				} else {
					bottomNavigation.setSelectedItemId(R.id.bottomnavigation_manual);
					setFilterMode(0);
				}
			}
			// paying users get no ads
			if (Apps.mFilterStatusSchedule.user != 0) {
				// Users other than 0 get every ad container hidden. startAdmob and onAdReceived
				// apply the same rule.
				View admobView = findViewById(R.id.relativelayout_admob);
				admobView.setVisibility(View.GONE);
				findViewById(R.id.framelayout_inhouse_ad).setVisibility(View.GONE);
				findViewById(R.id.framelayout_native_ad_banner).setVisibility(View.GONE);
				findViewById(R.id.framelayout_native_ad).setVisibility(View.GONE);
				findViewById(R.id.cardview_native_ad).setVisibility(View.GONE);
			}
			// The license card and the rewarded-video card are both shown only to users 0 and 2.
			// Example: user 1 sees neither and user 2 sees both.
			View licenseView = findViewById(R.id.cardview_lisence);
			int user = Apps.mFilterStatusSchedule.user;
			licenseView.setVisibility(user != 0 && user != 2 ? View.GONE : View.VISIBLE);
			View rewardedVideoView = findViewById(R.id.cardview_rewarded_video);
			int currentUser = Apps.mFilterStatusSchedule.user;
			rewardedVideoView.setVisibility(currentUser == 0 || currentUser == 2 ? View.VISIBLE : View.GONE);
			// A pending reload is consumed here and turned into a full restart, so the flag has to
			// be set before a refresh that gets past its null checks.
			if (isReloadRequested) {
				isReloadRequested = false;
				isReloadAllowed = true;
				restartActivity();
			}
			int selectedSubOptionPosition = spinnerSubOption.getSelectedItemPosition();
			int subOptionIdx = Apps.mSubOptionIdx;
			if (selectedSubOptionPosition != subOptionIdx) {
				spinnerSubOption.setSelection(subOptionIdx);
			}
			// onCreate hides the controls, so they first appear here, once the status exists.
			controlsLayout.setVisibility(View.VISIBLE);
			// The showcase flag in preferences is set before the sequence is built, so the tour is
			// not offered again even if it is interrupted. The sequence has its own fired state
			// under a fixed id; if that says it has run, the tour is skipped and afterShowcase
			// runs at once.
			if (!AppUtils.isShowcaseShown(this, false) && !isFinishing()) {
				AppUtils.setShowcaseShown(this, true);
				ShowcaseConfig config = new ShowcaseConfig();
				config.setDelay(500L);
				MaterialShowcaseSequence sequence = new MaterialShowcaseSequence(this, "SHOWCASE_ID_SETTING_ACTIVITY");
				if (!sequence.hasFired()) {
					sequence.setConfig(config);
					MaterialShowcaseView.Builder onBuilder = new MaterialShowcaseView.Builder(this);
					onBuilder.setTarget(manualOnEnableButton);
					onBuilder.setContentText(R.string.shortcut_on);
					onBuilder.setDismissText(R.string.default_label_next);
					onBuilder.setDismissOnTouch(true);
					sequence.addSequenceItem(onBuilder.build());
					MaterialShowcaseView.Builder offBuilder = new MaterialShowcaseView.Builder(this);
					offBuilder.setTarget(manualOffDisableButton);
					offBuilder.setContentText(R.string.shortcut_off);
					offBuilder.setDismissText(R.string.default_label_next);
					offBuilder.setDismissOnTouch(true);
					sequence.addSequenceItem(offBuilder.build());
					MaterialShowcaseView.Builder strengthBuilder = new MaterialShowcaseView.Builder(this);
					strengthBuilder.setTarget(manualOpacityText);
					strengthBuilder.setContentText(R.string.setting_filter_strength);
					strengthBuilder.setDismissText(R.string.default_label_next);
					strengthBuilder.setDismissOnTouch(true);
					sequence.addSequenceItem(strengthBuilder.build());
					MaterialShowcaseView.Builder colorBuilder = new MaterialShowcaseView.Builder(this);
					colorBuilder.setTarget(colorCheckScroll);
					colorBuilder.setContentText(R.string.setting_filter_color);
					colorBuilder.setDismissText(R.string.default_label_next);
					colorBuilder.setDismissOnTouch(true);
					colorBuilder.setShape(new RectShape(0, 0));
					sequence.addSequenceItem(colorBuilder.build());
					MaterialShowcaseView.Builder navigationBuilder = new MaterialShowcaseView.Builder(this);
					navigationBuilder.setTarget(bottomNavigation);
					navigationBuilder.setContentText(getString(R.string.notification_title) + "\n"
							+ getString(R.string.default_label_manual) + "\n"
							+ getString(R.string.default_label_auto) + "\n"
							+ getString(R.string.schedule_auto_on));
					navigationBuilder.setDismissText(R.string.default_label_ok);
					navigationBuilder.setDismissOnTouch(true);
					navigationBuilder.setShape(new RectShape(0, 0));
					// Only the last item carries a ShowcaseListener. The branches that skip the
					// tour go straight to afterShowcase.
					navigationBuilder.setListener(new ShowcaseListener(this));
					sequence.addSequenceItem(navigationBuilder.build());
					sequence.start();
				} else {
					afterShowcase();
				}
			} else {
				afterShowcase();
			}
			// Three pending actions stored in preferences: a dialog, a page and an item. Each is
			// cleared in preferences before its runnable is posted for one second later, and its
			// static flag stops repeat posts in the same process.
			if (AppUtils.isPendingDialog(this, false) && !pendingDialogHandled) {
				pendingDialogHandled = true;
				AppUtils.setPendingDialog(this, false);
				new Handler().postDelayed(new LicenseSubscriptionRunnable(this), 1000L);
			}
			int pendingPage = AppUtils.getPendingPage(this, -1);
			if (pendingPage >= 0 && !pendingPageHandled) {
				pendingPageHandled = true;
				AppUtils.setPendingPage(this, -1);
				new Handler().postDelayed(new DelayedSubscriptionRunnable(this, pendingPage), 1000L);
			}
			int pendingItem = AppUtils.getPendingItem(this, -1);
			if (pendingItem >= 0 && !pendingItemHandled) {
				pendingItemHandled = true;
				AppUtils.setPendingItem(this, -1);
				new Handler().postDelayed(new DelayedPurchaseRunnable(this, pendingItem), 1000L);
			}
			logMessage = "refreshScreen - end";
		}
		AppLog.log("FilterSettingLiteActivity", logMessage);
	}

	/**
	 * Runs once the first-launch tour is over or skipped, and then offers the version-up dialog.
	 */
	final void afterShowcase() {
		showVersionUpDialog();
	}

    private static boolean firstLaunch = true;
    // Once loadFilterStatus has run its body it sets filterStatusRequested, and this file does not
    // clear it again, so later calls only log. filterLvl goes out with every start as
    // INTENT_EXTRA_FILTER_LVL and stays false in this file.
    private static boolean filterStatusRequested = false, filterLvl = false;
    // The connection that loadFilterStatus binds and onPause unbinds.
    private ServiceConnection filterServiceConnection = new ServiceConnectionListener(this);
    // Created in setupBilling, disposed and set to null in tearDownBilling. requestPurchase,
    // requestSubscription and onActivityResult all depend on it.
    BillingHelper billingClient;
    // startFilterService posts refreshRunnable on this handler after each start.
    private Handler handler2 = new Handler();

    // Builds a native ad loader whose video starts muted. Loaded ads go to NativeAdLoadedListener
    // and load events to NativeAdListener. AppUtils.initAds is called before the request.
    final void loadUnifiedNativeAd() {
        AdLoader.Builder builder = new AdLoader.Builder(this, "Deleted By AllInOne");
        builder.forUnifiedNativeAd(new NativeAdLoadedListener(this));
        VideoOptions videoOptions = new VideoOptions.Builder().setStartMuted(true).build();
        NativeAdOptions adOptions = new NativeAdOptions.Builder().setVideoOptions(videoOptions).build();
        builder.withNativeAdOptions(adOptions);
        builder.withAdListener(new NativeAdListener(this)).build();
        AppUtils.initAds(this);
        PinkiePie.DianePie();
    }

    /**
     * ボタンのリスナーをセットアップする
     */
    private void bindClickListeners() {
        // Runs from onCreate after every view field used below has been looked up; a field still
        // null at this point would throw here. Matching colour buttons on different cards get
        // instances of the same listener class, so a natural-colour tap on the manual, schedule or
        // auto card is handled the same way.
        fab.setOnClickListener(new ToggleActionClickListener(this));
        manualOnDisableButton.setOnClickListener(new FilterOnClickListener(this));
        scheduleDisableButton.setOnClickListener(new FilterOnClickListener(this));
        autoDisableButton.setOnClickListener(new FilterOnClickListener(this));
        manualOffDisableButton.setOnClickListener(new FilterOffClickListener(this));
        scheduleOpacitySeekBar.setOnSeekBarChangeListener(new ScheduleOpacitySeekBarListener(this));
        manualUpButton.setOnClickListener(new OpacityUpClickListener(this));
        manualDownButton.setOnClickListener(new OpacityDownClickListener(this));
        scheduleUpButton.setOnClickListener(new ScheduleCardOpacityUpClickListener(this));
        scheduleDownButton.setOnClickListener(new ScheduleCardOpacityDownClickListener(this));
        // The manual card uses its own listener classes for red, green and orange, and the shared
        // classes for natural, brown, yellow and black.
        manualBlackButton.setOnClickListener(new BlackColorClickListener(this));
        manualRedButton.setOnClickListener(new ManualRedColorClickListener(this));
        manualGreenButton.setOnClickListener(new ManualGreenColorClickListener(this));
        manualOrangeButton.setOnClickListener(new ManualOrangeColorClickListener(this));
        scheduleOffDisableButton.setOnClickListener(new ScheduleFilterOffClickListener(this));
        opacitySeekBar.setOnSeekBarChangeListener(new OpacitySeekBarListener(this));
        manualNaturalButton.setOnClickListener(new NaturalColorClickListener(this));
        manualBrownButton.setOnClickListener(new BrownColorClickListener(this));
        manualYellowButton.setOnClickListener(new YellowColorClickListener(this));
        scheduleNaturalButton.setOnClickListener(new NaturalColorClickListener(this));
        scheduleBrownButton.setOnClickListener(new BrownColorClickListener(this));
        scheduleYellowButton.setOnClickListener(new YellowColorClickListener(this));
        scheduleBlackButton.setOnClickListener(new BlackColorClickListener(this));
        scheduleRedButton.setOnClickListener(new RedColorClickListener(this));
        scheduleGreenButton.setOnClickListener(new GreenColorClickListener(this));
        scheduleOrangeButton.setOnClickListener(new OrangeColorClickListener(this));
        colorSwatch1SelectButton.setOnClickListener(new YellowColorClickListener(this));
        colorSwatch3SelectButton.setOnClickListener(new RedColorClickListener(this));
        colorSwatch6SelectButton.setOnClickListener(new OrangeColorClickListener(this));
        autoStepButton.setOnClickListener(new AutoStepModeClickListener(this));
        autoDetailsButton.setOnClickListener(new AutoDetailsModeClickListener(this));
        autoOffDisableButton.setOnClickListener(new FilterOffClickListener(this));
        autoNaturalButton.setOnClickListener(new NaturalColorClickListener(this));
        autoBrownButton.setOnClickListener(new BrownColorClickListener(this));
        autoYellowButton.setOnClickListener(new YellowColorClickListener(this));
        autoBlackButton.setOnClickListener(new BlackColorClickListener(this));
        autoRedButton.setOnClickListener(new RedColorClickListener(this));
        autoGreenButton.setOnClickListener(new GreenColorClickListener(this));
        autoOrangeButton.setOnClickListener(new OrangeColorClickListener(this));
        autoStep1Button.setOnClickListener(new AutoStep1ClickListener(this));
        autoStep2Button.setOnClickListener(new AutoStep2ClickListener(this));
        autoStep3Button.setOnClickListener(new AutoStep3ClickListener(this));
        autoDetailsSeekBar1.setOnSeekBarChangeListener(
                new AutoDetailsSeekBar1Listener(this)
        );
        autoDetailsSeekBar2.setOnSeekBarChangeListener(
                new AutoDetailsSeekBar2Listener(this)
        );
        autoDetailsSeekBar3.setOnSeekBarChangeListener(
                new AutoDetailsSeekBar3Listener(this)
        );
        autoDetailsSeekBar4.setOnSeekBarChangeListener(
                new AutoDetailsSeekBar4Listener(this)
        );
        autoDetailsSeekBar5.setOnSeekBarChangeListener(
                new AutoDetailsSeekBar5Listener(this)
        );
        autoSpeedSpinner.setOnItemSelectedListener(
                new AutoSpeedSpinnerListener(this)
        );
        inhouseAdButton.setOnClickListener(new InhouseAdClickListener(this));
        notificationSettingsButton.setOnClickListener(new NotificationSettingsClickListener(this));
        scheduleAutoButton.setOnClickListener(new ScheduleModeDefaultClickListener(this));
        scheduleDetailsButton.setOnClickListener(new ScheduleModeCustomClickListener(this));
        scheduleOnButton.setOnClickListener(new AutoStartTimeClickListener(this));
        scheduleOffButton.setOnClickListener(new AutoEndTimeClickListener(this));
        // Each row's listeners capture the slot index i and not an entry, so after a sort a tap
        // acts on whichever entry now sits in slot i.
        for (int i = 0; i < 10; i++) {
            timeButtons[i].setOnClickListener(new ScheduleTimeClickListener(this, i));
            opacityButtons[i].setOnClickListener(new DetailsOpacityClickListener(this, i));
            colorButtons[i].setOnClickListener(new ScheduleColorClickListener(this, i));
            scheduleAddButtons[i].setOnClickListener(new ScheduleCopyClickListener(this, i));
            scheduleDeleteButtons[i].setOnClickListener(new ScheduleDeleteClickListener(this, i));
            scheduleOpacityUpButtons[i].setOnClickListener(new ScheduleOpacityUpClickListener(this, i));
            scheduleOpacityDownButtons[i].setOnClickListener(new ScheduleOpacityDownClickListener(this, i));
        }
        moreAppLiteButton.setOnClickListener(new LiteStoreClickListener(this));
        freeTrialButton.setOnClickListener(new FreeTrialClickListener(this));
        subscriptionButton.setOnClickListener(new SubscriptionButtonClickListener(this));
        purchaseButton.setOnClickListener(new PurchaseButtonClickListener(this));
        tapjoyCoverButton.setOnClickListener(new TapjoyRewardedVideoClickListener(this));
        removeAdsButton.setOnClickListener(new RemoveAdsRewardedVideoClickListener(this));
        bootStartSpinner.setOnItemSelectedListener(
                new BootStartSpinnerListener(this)
        );
        opacityStepSpinner.setOnItemSelectedListener(
                new OpacityStepSpinnerListener(this)
        );
        notificationIconSpinner.setOnItemSelectedListener(
                new NotificationIconSpinnerListener(this)
        );
        notificationPositionSpinner.setOnItemSelectedListener(
                new NotificationPositionSpinnerListener(this)
        );
        screenshotSwitch.setOnClickListener(new ScreenshotSwitchClickListener(this));
        viewerSwitch.setOnClickListener(new ScreenshotViewerSwitchClickListener(this));
        notificationSelectCoverButton.setOnClickListener(new NotificationSelectorClickListener(this));
        shortcutSettingsButton.setOnClickListener(new ShortcutSettingsClickListener(this));
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            notificationSettingsButton.setOnClickListener(new NotificationSettingsClickListener(this));
        }
        themeSpinner.setOnItemSelectedListener(
                new ThemeSpinnerListener(this)
        );
        // The try layout and the free-trial button share a listener class, so a tap on either
        // starts the same flow.
        tryLayout.setOnClickListener(new FreeTrialClickListener(this));
    }

    /**
     * ナイティブバナー広告のイベントハンドラをセットアップする
     */
    private void setupNativeAdBanner() {
        AppLog.log("FilterSettingLiteActivity", "Admob - setNaiveAdBanner");
        AppLog.log("FilterSettingLiteActivity", "Admob - setNaiveAdBanner First=" + admobHidden);
        if (admobHidden) {
        }
        // The banner variant of loadUnifiedNativeAd, with its own loaded and event listeners.
        // showAdMob calls it for an error id or a first native entry, and onAdFailedToLoad calls
        // it once all three AdView sizes have failed.
        AdLoader.Builder builder = new AdLoader.Builder(this, "Deleted By AllInOne");
        builder.forUnifiedNativeAd(new BannerNativeAdLoadedListener(this));
        VideoOptions videoOptions = new VideoOptions.Builder().setStartMuted(true).build();
        NativeAdOptions adOptions = new NativeAdOptions.Builder().setVideoOptions(videoOptions).build();
        builder.withNativeAdOptions(adOptions);
        builder.withAdListener(new BannerAdListener(this)).build();
        AppUtils.initAds(this);
        PinkiePie.DianePie();
    }

    // The key comes from the native getKey, so the static initializer must have loaded its library
    // first. BillingSetupListener receives the setup result, and requestPurchase checks
    // isSetupDone before it launches a flow.
    private void setupBilling() {
        billingClient = new BillingHelper(this, getKey());
        billingClient.setSetupListener(new BillingSetupListener(this));
    }

    // Bubble sort of mFilterScheduleDetails by time of day. A disabled entry gets a year added, so
    // every disabled entry sorts after every enabled one. Entries swap only when the later one is
    // strictly earlier, so equal times keep their order. Example: [21:00 on, 07:00 on, 03:00 off]
    // becomes [07:00, 21:00, 03:00 off].
    private void sortScheduleDetails() {
        Calendar now = Calendar.getInstance();
        // Each outer pass bubbles the latest remaining entry to the end, so pass i can skip the
        // last i slots. Ten entries take at most nine passes.
        for (int i = 0; i < Apps.mFilterStatusSchedule.mFilterScheduleDetails.length - 1; i++) {
            for (int k = 0; k < (Apps.mFilterStatusSchedule.mFilterScheduleDetails.length - i - 1); k++) {
                Calendar thisTime = (Calendar) now.clone();
                thisTime.set(Calendar.HOUR_OF_DAY, Apps.mFilterStatusSchedule.mFilterScheduleDetails[k].hour);
                thisTime.set(Calendar.MINUTE, Apps.mFilterStatusSchedule.mFilterScheduleDetails[k].minute);
                thisTime.set(Calendar.SECOND, 0);
                thisTime.set(Calendar.MILLISECOND, 0);
                // A year is added, not just a day, so a disabled entry stays later than any
                // enabled time of day.
                if (!Apps.mFilterStatusSchedule.mFilterScheduleDetails[k].scheduleEnabled) {
                    thisTime.add(Calendar.YEAR, 1);
                }
                Calendar nextTime = (Calendar) now.clone();
                nextTime.set(Calendar.HOUR_OF_DAY, Apps.mFilterStatusSchedule.mFilterScheduleDetails[k + 1].hour);
                nextTime.set(Calendar.MINUTE, Apps.mFilterStatusSchedule.mFilterScheduleDetails[k + 1].minute);
                nextTime.set(Calendar.SECOND, 0);
                nextTime.set(Calendar.MILLISECOND, 0);
                if (!Apps.mFilterStatusSchedule.mFilterScheduleDetails[k + 1].scheduleEnabled) {
                    nextTime.add(Calendar.YEAR, 1);
                }
                if (nextTime.before(thisTime)) {
                    // The swap goes through clones, so each slot ends up with its own object and
                    // not a shared one.
                    FilterSchedule swapped = Apps.mFilterStatusSchedule.mFilterScheduleDetails[k].clone();
                    Apps.mFilterStatusSchedule.mFilterScheduleDetails[k] = Apps.mFilterStatusSchedule.mFilterScheduleDetails[k + 1].clone();
                    Apps.mFilterStatusSchedule.mFilterScheduleDetails[k + 1] = swapped.clone();
                }
            }
        }
    }

    // Frees the billing helper when one exists. A failure in dispose is logged and the field is
    // cleared anyway, so a later onActivityResult passes the result on to the superclass.
    private void tearDownBilling() {
        if (billingClient != null) {
            try {
                billingClient.dispose();
            } catch (Exception ex2) {
                AppLog.log("FilterSettingLiteActivity", "tearDownBilling : catch : " + ex2);
            }
        }
        billingClient = null;
    }

    /**
     * フィルター状態をロードする
     */
    private void loadFilterStatus() {
        // The body runs once while filterStatusRequested is false. It clears both shared statuses
        // so refreshScreen and the handlers wait for fresh data, then starts FilterService and
        // binds it. If boundFilterService is already set, it reads the state through
        // applyFilterServiceState at once instead of binding.
        AppLog.log("FilterSettingLiteActivity", "loadFilterStatus - start");
        if (!filterStatusRequested) {
            AppLog.log("FilterSettingLiteActivity", "loadFilterStatus - start1");
            filterStatusRequested = true;
            // With both statuses null, every edit handler returns early and refreshScreen draws
            // nothing until the service's answer is parsed.
            Apps.mFilterStatusSchedule = null;
            Apps.userStatus = null;
            final Intent serviceIntent = new Intent(this, FilterService.class);
            serviceIntent.putExtra("jp.ne.belsania.bluelightfilter.fref.serviceFilter.Service.INTENT_EXTRA_LICENSE",
                    false);
            // From Android O on, startForegroundService is used, as plain background starts are
            // restricted there; the service then has to call startForeground promptly.
            if (Build.VERSION.SDK_INT < Build.VERSION_CODES.O) {
                startService(serviceIntent);
            } else {
                startForegroundService(serviceIntent);
            }
            // onCreate sets boundFilterService to null. A failed bind is only logged, and the
            // screen then waits for the service's broadcasts.
            if (boundFilterService == null) {
                try {
                    final Intent bindIntent = new Intent(this, FilterService.class);
                    bindService(bindIntent, filterServiceConnection, Context.BIND_AUTO_CREATE);
                } catch (Exception e) {
                    AppLog.log("FilterSettingLiteActivity", "bindService : " + e);
                }
            } else {
                applyFilterServiceState();
            }
        }
        AppLog.log("FilterSettingLiteActivity", "loadFilterStatus - end");
    }

    // Switches auto mode to the detailed variant (auto_mode 1) and sorts the schedule entries. A
    // free user (user 0) gets the paid dialog and auto_mode stays as it was, but the service is
    // still started and the screen redrawn with the unchanged status.
    final void selectAutoDetailsMode() {
        if (apps == null) {
            AppLog.log("FilterSettingLiteActivity", "onFilterSettingChanged mApps");
            return;
        }
        if (Apps.mFilterStatusSchedule == null) {
            AppLog.log("FilterSettingLiteActivity", "onFilterSettingChanged Apps.mFilterStatusSchedule");
            return;
        }
        if (Apps.mFilterStatusSchedule.user == 0) {
            openPaidDialog();
        } else {
            Apps.mFilterStatusSchedule.auto_mode = 1;
            sortScheduleDetails();
        }
        // Code 2005 only tags the log line; isNotify and isEnableNow are true, as for the other
        // mode switches.
        startFilterService(Apps.mFilterStatusSchedule, true, true, false, 0, 2005);
        refreshScreen();
    }

    final void selectAutoStepMode() {
        if (apps == null) {
            AppLog.log("FilterSettingLiteActivity", "onFilterSettingChanged mApps");
            return;
        }
        if (Apps.mFilterStatusSchedule == null) {
            AppLog.log("FilterSettingLiteActivity", "onFilterSettingChanged Apps.mFilterStatusSchedule");
            return;
        }
        // Step mode is auto_mode 0; source codes 2005 and 2002 only tag the log line.
        Apps.mFilterStatusSchedule.auto_mode = 0;
        startFilterService(Apps.mFilterStatusSchedule, true, true, false, 0, 2002);
        refreshScreen();
    }

    // Writes colour code 4 and pushes the whole status through applyOpacity. The redraw then moves
    // the check mark on all three cards, since they share colorIdx.
    final void selectBlackFilterColor() {
        if (apps == null) {
            return;
        }
        if (Apps.mFilterStatusSchedule == null) {
            return;
        }
        AppLog.log("FilterSettingLiteActivity", "onClickFilterColorBlack");
        Apps.mFilterStatusSchedule.colorIdx = 4;
        applyOpacity();
        refreshScreen();
    }

    // Sets a new start time for the entry in slot whichOne, sorts the entries again and then
    // checks whether the moved entry covers the current time. Guarded like the other handlers; a
    // whichOne outside 0 to 9 would throw.
    void setScheduleTime(int whichOne, int hour, int minute) {
        if (apps == null) {
            AppLog.log("FilterSettingLiteActivity", "onFilterSettingChanged mApps");
            return;
        }
        if (Apps.mFilterStatusSchedule == null) {
            AppLog.log("FilterSettingLiteActivity", "onFilterSettingChanged Apps.mFilterStatusSchedule");
            return;
        }
        Apps.mFilterStatusSchedule.mFilterScheduleDetails[whichOne].hour = hour;
        Apps.mFilterStatusSchedule.mFilterScheduleDetails[whichOne].minute = minute;
        boolean enabled = Apps.mFilterStatusSchedule.mFilterScheduleDetails[whichOne].scheduleEnabled;
        // The array is sorted again after editing so it stays in time order. The edited entry can
        // then sit at a different index than whichOne, so it is found again by its new time.
        sortScheduleDetails();
        FilterSchedule[] details = Apps.mFilterStatusSchedule.mFilterScheduleDetails;
        // The search stops at the first entry with the same time and enabled flag, or at the last
        // slot when nothing matches. Example: entries 07:00, 21:00 and 23:00, and slot 0 set to
        // 22:00, sort to 21:00, 22:00, 23:00, so index 1 is found. Two entries with the same time
        // resolve to the first.
        int index = 0;
        while (index < details.length - 1 && (details[index].hour != hour || details[index].minute != minute
                || details[index].scheduleEnabled != enabled)) {
            index++;
        }
        updateSchedule(index);
        refreshScreen();
    }

    // Creates a home-screen shortcut that opens ShortcutActivity with the given enable code and
    // opacity. Callers use enable 1 for on, 2 for off and 3 for on/off, with opacity -1 except for
    // the opacity shortcuts. The activity finishes after the request.
    private void createShortcut(String name, int iconRes, int enable, int opacity) {
        Intent shortcutIntent = new Intent(Intent.ACTION_VIEW);
        shortcutIntent.setClass(
                this,
                ShortcutActivity.class
        );
        // The extra keys are prefixed with the service's package path, the same prefix that
        // startFilterService uses.
        shortcutIntent.putExtra(
                "jp.ne.belsania.bluelightfilter.fref.serviceFilter.Service.INTENT_EXTRA_FILTER_ENABLE",
                enable
        );
        shortcutIntent.putExtra(
                "jp.ne.belsania.bluelightfilter.fref.serviceFilter.Service.INTENT_EXTRA_FILTER_OPACITY",
                opacity
        );

        // Below Android O the shortcut is requested through the launcher broadcast, which carries
        // the icon as a resource reference. From O on, ShortcutManager asks the launcher to pin
        // it.
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.O) {
            Intent installIntent = new Intent();
            installIntent.putExtra(Intent.EXTRA_SHORTCUT_INTENT, shortcutIntent);
            installIntent.putExtra(Intent.EXTRA_SHORTCUT_ICON_RESOURCE,
                    Intent.ShortcutIconResource.fromContext(getApplicationContext(), iconRes));
            installIntent.putExtra(Intent.EXTRA_SHORTCUT_NAME, name);
            installIntent.setAction("com.android.launcher.action.INSTALL_SHORTCUT");
            sendBroadcast(installIntent);
        } else {
            final Icon myIcon = Icon.createWithResource(
                    this, iconRes);
            // The label doubles as the shortcut id, so a second pin request with the same label
            // reuses that id.
            final ShortcutInfo pinShortcutInfo =
                    new ShortcutInfo.Builder(this, name).
                            setShortLabel(name).
                            setLongLabel(name).
                            setIcon(myIcon).
                            setIntent(shortcutIntent).
                            build();
            final ShortcutManager shortcutManager =
                    getSystemService(ShortcutManager.class);
            // requestPinShortcut returns false when the launcher does not support pinning; the
            // result is not checked, so the user gets no message in that case.
            shortcutManager.requestPinShortcut(pinShortcutInfo, null);
        }
        // The activity finishes after every shortcut request, whether or not the launcher accepted
        // it.
        finish();
    }

    // The single path by which settings reach FilterService. A non-null status is serialized with
    // Gson into the status extra; null leaves that extra out, as refreshRequest,
    // applyFilterServiceState and onRewarded do. isEnableNow becomes the start-schedule extra and
    // balance the balance extra, and source only tags the log. After the start, a refresh is
    // posted on handler2 if the shared status exists.
    private void startFilterService(FilterStatusSchedule status, boolean isNotify, boolean isEnableNow, boolean isSilently, int balance, int source) {
        AppLog.log(
                "FilterSettingLiteActivity",
                "filterSet " + source
        );
        Intent serviceIntent = new Intent(this, FilterService.class);
        // isEnabledTemp is set on the object that is passed in, which callers usually pass as the
        // shared status, so the change stays in memory after the call.
        if (status != null) {
            status.isEnabledTemp = true;
            final Gson gson = new Gson();
            serviceIntent.putExtra("jp.ne.belsania.bluelightfilter.fref.serviceFilter.Service.INTENT_EXTRA_FILTER_STATUS",
                    gson.toJson(status)
            );
        }
        // The callback extra goes out only the first time a notifying start is made. The single &
        // evaluates both sides, but neither side has side effects, so the result is the same as
        // with &&.
        if (!fromNotification & isNotify) {
            fromNotification = true;
            serviceIntent.putExtra("jp.ne.belsania.bluelightfilter.fref.serviceFilter.Service.INTENT_EXTRA_CALLBACK", true);
        }
        // isEnableNow is sent on every call, as true or false, so the service always gets an
        // explicit value.
        serviceIntent.putExtra("jp.ne.belsania.bluelightfilter.fref.serviceFilter.Service.INTENT_EXTRA_START_SCHEDULE", isEnableNow);
        serviceIntent.putExtra(
                "jp.ne.belsania.bluelightfilter.fref.serviceFilter.Service.INTENT_EXTRA_LICENSE",
                false
        );
        // balance is 0 on every call except onRewarded, which passes 10 after a rewarded video.
        serviceIntent.putExtra(
                "jp.ne.belsania.bluelightfilter.fref.serviceFilter.Service.INTENT_EXTRA_FILTER_BALANCE",
                balance
        );
        serviceIntent.putExtra(
                "jp.ne.belsania.bluelightfilter.fref.serviceFilter.Service.INTENT_EXTRA_FILTER_LVL",
                filterLvl
        );
        // The user type comes from preferences with -1 as default, so it can differ from the user
        // field inside the serialized status.
        serviceIntent.putExtra(
                "jp.ne.belsania.bluelightfilter.fref.serviceFilter.Service.INTENT_EXTRA_FILTER_USER",
                AppUtils.getFilterUser(this, -1)
        );
        // Started again on every change; it is not bound for each change.
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.O) {
            startService(serviceIntent);
        } else {
            startForegroundService(serviceIntent);
        }
        // The refresh is posted with no delay, so it runs after the current handler returns. It is
        // skipped while apps or the status is null, such as straight after loadFilterStatus has
        // cleared them.
        if (apps != null && Apps.mFilterStatusSchedule != null) {
            handler2.postDelayed(refreshRunnable, 0);
        }
    }

    // Starts a new instance of this activity and finishes the current one. refreshScreen calls it
    // when a reload was requested.
    final void restartActivity() {
        Intent i=new Intent(FilterSettingLiteActivity.this, FilterSettingLiteActivity.class);
        // CLEAR_TASK together with NEW_TASK clears the existing task, so the new instance starts
        // alone in a new task.
        i.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TASK|Intent.FLAG_ACTIVITY_NEW_TASK);
        startActivity(i);
        finish();
    }
    private Button actionButton;
    private Button autoModeButton;
    private Button autoModeButton2;
    private SeekBar sliderSeekBar;
    private ImageButton imageButtonS;
    private ImageButton imageButtonT;
    private ImageButton imageButtonU;
    private ImageButton imageButtonV;
    private ImageButton autoCheckGreenStepButton;
    private ImageButton helpButton;
    private ImageButton autoBrownStepButton;
    private Button inhouseAdButton3;
    private ImageButton autoGreenStepButton;
    private HorizontalScrollView timePresetScroll;
    private Spinner optionSpinner;
    private LinearLayout autoColorLayout;
    private ImageButton colorSwatch0SelectButton;
    private Button notificationChannelButton;
    private Button inhouseAdButton2;
    private ImageButton addButton;
    private ImageButton removeButton;
    private ImageButton colorButton;
    private ImageButton autoStartButton;
    private ImageButton autoEndButton;
    private RadioButton autoOnRadio;
    private ImageView autoDetailImage;
    private TextView autoStartTimeText;
    private TextView autoEndTimeText;
    private ImageButton[] scheduleAddButtons = new ImageButton[10];
    private ImageButton[] imageButtons = new ImageButton[10];
    private ImageButton[] valueButtons = new ImageButton[10];
    private ImageButton[] colorButtons3 = new ImageButton[10];

    // The key passed to BillingHelper. Its body lives in the native library that the static
    // initializer loads.
    private native String getKey();

    // Builds the consent form with both the personalized and the non-personalized ads option.
    // ConsentFormHandler receives its events. If the privacy URL cannot be parsed, the exception
    // is printed and the form is built with a null URL.
    ConsentForm createConsentForm(Context context) {
        AppLog.log(TAG,"ConsentForm");

        URL privacyUrl = null;
        try {

            privacyUrl = new URL("https://www.filter-app.example/tos/");

        } catch (MalformedURLException e) {
            e.printStackTrace();
        }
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
    private ImageButton[] scheduleMoreButtons = new ImageButton[10];
    // Replaces both shared statuses with the JSON carried in the intent and sends the new status
    // back to the service (code 1, no flags). The screen is redrawn only if the status is not
    // null. A missing extra makes Gson return null, in which case nothing is redrawn; any
    // exception is logged.
    void onFilterChanged(Intent intent) {
        AppLog.log(TAG,"onFilterChanged");
        try {
            Gson gson = new Gson();
            // The status is replaced before the user status, so an exception while parsing the
            // second leaves a new status with the old user status.
            Apps.mFilterStatusSchedule =
                    gson.fromJson(
                            intent.getStringExtra(
                                    "jp.ne.belsania.bluelightfilter.fref.serviceFilter.Service.INTENT_EXTRA_FILTER_STATUS"),
                            FilterStatusSchedule.class);
            Apps.userStatus =
                    gson.fromJson(
                            intent.getStringExtra(
                                    "jp.ne.belsania.bluelightfilter.fref.serviceFilter.Service.INTENT_EXTRA_USER_STATUS"),
                            UserStatus.class);

            // The status that has just been parsed is sent straight back with isNotify and
            // isEnableNow false.
            startFilterService(Apps.mFilterStatusSchedule,false,false,false,0,1);
            if (apps == null || Apps.mFilterStatusSchedule == null) {
            } else {
                refreshScreen();
            }
        } catch (Exception e) {
            AppLog.log(TAG,"onFilterChanged Exception " + e);
        }

    }
    // A lighter form of onFilterChanged: it parses both statuses in the same way but does not send
    // anything to the service, and redraws only the opacity labels and seek bars, not the whole
    // screen.
    void onFilterOpacityChanged(Intent intent) {
        AppLog.log(TAG,"onFilterOpacityChanged");
        try {
            Gson gson = new Gson();
            Apps.mFilterStatusSchedule =
                    gson.fromJson(
                            intent.getStringExtra(
                                    "jp.ne.belsania.bluelightfilter.fref.serviceFilter.Service.INTENT_EXTRA_FILTER_STATUS"),
                            FilterStatusSchedule.class);
            Apps.userStatus =
                    gson.fromJson(
                            intent.getStringExtra(
                                    "jp.ne.belsania.bluelightfilter.fref.serviceFilter.Service.INTENT_EXTRA_USER_STATUS"),
                            UserStatus.class);

            if (apps == null || Apps.mFilterStatusSchedule == null) {
            } else {
                updateOpacityLabels();
            }
        } catch (Exception e) {
            AppLog.log(TAG,"onFilterOpacityChanged Exception " + e);
        }
    }


    // Inflates the preview layout for a notification type and sets the visibility of its
    // screenshot and auto-on buttons. The screenshot button shows only when screenshots are on and
    // the API is 21 or newer; the auto-on button shows when AppUtils.isOptionEnabled is true.
    // refreshScreen puts the result into the notification select container.
    private View inflateNotificationView(int style) {
        int layout = layoutForType(style);

        View rview = getLayoutInflater().inflate(layout, null);
        int screenshotVisibility = View.GONE;
        boolean isScreenshot = Apps.mFilterStatusSchedule.isScreenshot;
        int sdkVersion = Build.VERSION.SDK_INT;
        if (isScreenshot && sdkVersion >= 21) {
            screenshotVisibility = View.VISIBLE;
        }
        // The auto-on rule depends only on this option flag and not on the user type.
        boolean optionEnabled = AppUtils.isOptionEnabled(this);
        int autoOnVisibility = View.GONE;
        if (optionEnabled) {
            autoOnVisibility = View.VISIBLE;
        }
        // Styles without a case here keep the layout's own visibility
        switch (style) {
            // The plain control layouts, one white and one black, have both buttons, and they are
            // set without an API check.
            case 200:
            case 400: {
                View screenshotView = rview.findViewById(R.id.notification_button_screenshot);
                screenshotView.setVisibility(screenshotVisibility);
                View autoOnView = rview.findViewById(R.id.notification_button_auto_on);
                autoOnView.setVisibility(autoOnVisibility);
                break;
            }
            // Control layouts with opacity or colour controls have the same two buttons, but they
            // are only touched from API 16 on. Below 16 they keep the visibility set in their
            // layout.
            case 201:
            case 202:
            case 203:
            case 401:
            case 402:
            case 403: {
                if (sdkVersion < 16) {
                } else {
                    View screenshotView = rview.findViewById(R.id.notification_button_screenshot);
                    screenshotView.setVisibility(screenshotVisibility);
                    View autoOnView = rview.findViewById(R.id.notification_button_auto_on);
                    autoOnView.setVisibility(autoOnVisibility);
                }
                break;
            }
            // Default and quick-setting layouts with no controls have only the screenshot button.
            // Below API 24 it is a button and from 24 on a frame layout, so the id looked up
            // depends on the API.
            case 100:
            case 300:
            case 500:
            case 600: {
                if (sdkVersion < 24) {
                    View screenshotView = rview.findViewById(R.id.notification_button_screenshot_default);
                    screenshotView.setVisibility(screenshotVisibility);
                } else {
                    View frameView = rview.findViewById(R.id.framelayout_notification_screenshot_default);
                    frameView.setVisibility(screenshotVisibility);
                }
                break;
            }
            // Quick-setting layouts with a control button behave like the control layouts above,
            // with the API 16 limit.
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
                    View screenshotView = rview.findViewById(R.id.notification_button_screenshot);
                    screenshotView.setVisibility(screenshotVisibility);
                    View autoOnView = rview.findViewById(R.id.notification_button_auto_on);
                    autoOnView.setVisibility(autoOnVisibility);
                }
                break;
            }
            // Quick-setting layouts with opacity or colour but no control combine the API 16 limit
            // with the API 24 switch between button and frame.
            case 502:
            case 503:
            case 506:
            case 602:
            case 603:
            case 606: {
                if (sdkVersion < 16) {
                } else {
                    if (sdkVersion < 24) {
                        View screenshotView = rview.findViewById(R.id.notification_button_screenshot_default);
                        screenshotView.setVisibility(screenshotVisibility);
                    } else {
                        View frameView = rview.findViewById(R.id.framelayout_notification_screenshot_default);
                        frameView.setVisibility(screenshotVisibility);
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
     * are included. FilterService builds its notification from the same layouts.
     */
    public static int layoutForType(int type) {
        // Example: 305 is the black default layout with control and colour, 502 the white quick
        // setting layout with opacity only.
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

            // An unknown code falls back to the same layout as 500, so a bad stored type still
            // produces a preview.
            default:
                layout = R.layout.custom_notification_preview_white_quick_setting;
                break;
        }
        return layout;
    }

    // Sets the auto on time in entry 0 of mFilterScheduleAuto, marks it as the on point (isEnabled
    // true) and sets its opacity and colour to -1, then pushes the status and redraws.
    // updateSecondAutoSchedule does the same for the off point.
    void updateFirstAutoSchedule(int hour, int minute) {
        if (apps == null) {
            AppLog.log(TAG,"onFilterSettingChanged mApps");
            return;
        }
        if (Apps.mFilterStatusSchedule == null) {
            AppLog.log(TAG,"onFilterSettingChanged Apps.mFilterStatusSchedule");
            return;
        }
        Apps.mFilterStatusSchedule.mFilterScheduleAuto[0].hour = hour;
        Apps.mFilterStatusSchedule.mFilterScheduleAuto[0].minute = minute;
        Apps.mFilterStatusSchedule.mFilterScheduleAuto[0].isEnabled = true;
        Apps.mFilterStatusSchedule.mFilterScheduleAuto[0].opacity = -1;
        Apps.mFilterStatusSchedule.mFilterScheduleAuto[0].colorIdx = -1;
        applyOpacity();
        refreshScreen();
    }

    void updateSecondAutoSchedule(int hour, int minute) {
        if (apps == null) {
            AppLog.log(TAG,"onFilterSettingChanged mApps");
            return;
        }
        if (Apps.mFilterStatusSchedule == null) {
            AppLog.log(TAG,"onFilterSettingChanged Apps.mFilterStatusSchedule");
            return;
        }
        Apps.mFilterStatusSchedule.mFilterScheduleAuto[1].hour = hour;
        Apps.mFilterStatusSchedule.mFilterScheduleAuto[1].minute = minute;
        // Entry 1 is the off point, so isEnabled is false here, the opposite of entry 0.
        Apps.mFilterStatusSchedule.mFilterScheduleAuto[1].isEnabled = false;
        Apps.mFilterStatusSchedule.mFilterScheduleAuto[1].opacity = -1;
        Apps.mFilterStatusSchedule.mFilterScheduleAuto[1].colorIdx = -1;
        applyOpacity();
        refreshScreen();
    }

    // Stores the screenshot flag, pushes the status and then clears the preview cache through
    // refreshButtons, so the following refreshScreen rebuilds the notification preview with the
    // new screenshot-button visibility. There is no null check, so it must only run while the
    // status exists.
    void setScreenshotEnabled(boolean enable) {
        Apps.mFilterStatusSchedule.isScreenshot = enable;
        applyOpacity();
        refreshButtons();
        refreshScreen();
    }

    /**
     * The notification preview is rebuilt only when its type changes; clearing the last type
     * makes the next refresh rebuild it, so its buttons follow the current settings.
     */
    void refreshButtons() {
        lastNotificationType = -1;
    }
    // Stores the requested option value through AppUtils.setOption for users other than 0, then
    // redraws.
    void applyScreenshotSetting(boolean enable) {
        if (apps == null) {
            return;
        }
        if (Apps.mFilterStatusSchedule == null) {
            return;
        }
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

    // Writes colour code 0. The colour handlers from here to selectOrangeColor differ only in the
    // code they write (0 natural, 1 yellow, 2 brown, 3 red, 5 green, 6 orange, with 4 black
    // above). Each pushes the whole status through applyOpacity and redraws.
    final void selectNaturalColor() {
        if (apps == null) {
            return;
        }
        if (Apps.mFilterStatusSchedule == null) {
            return;
        }
        AppLog.log(TAG,"onClickFilterColorNatural");
        Apps.mFilterStatusSchedule.colorIdx = 0;
        applyOpacity();
        refreshScreen();
    }

    // Code 1 is yellow in the order refreshScreen uses for its check marks.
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

    // Code 2 is brown; note that the brown code is not next to natural in the swatch order.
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

    // Code 3 is red.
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

    // Code 5 is green.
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

    // Code 6 is orange, the highest code; the refreshScreen switches handle 0 to 6 and ignore
    // anything else.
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


    // Turns the filter off, starts the service with isNotify and isEnableNow true (code 2001) and
    // redraws.
    final void selectOffFilter() {
        if (apps == null) {
            return;
        }
        if (Apps.mFilterStatusSchedule == null) {
            return;
        }
        AppLog.log(TAG,"onClickFilterOFF");
        // The mode flag is cleared first so that the startFilterService call below sees the filter
        // as off.
        Apps.mFilterStatusSchedule.isModeEnabled = false;
        startFilterService(Apps.mFilterStatusSchedule,true,true,false,0,2001);
        refreshScreen();
    }
    // Lowers the main opacity to the step below it, stopping at 0. In auto mode (filterMode 2) the
    // service is started with the third flag set (code 1003).
    final void decreaseOpacity() {
        if (apps == null) {
            return;
        }
        if (Apps.mFilterStatusSchedule == null) {
            return;
        }
        AppLog.log(TAG,"onClickFilterDown");
        // Examples with step 5: 23 becomes 22 and then 20; 20 becomes 19 and then 15; 3 becomes 2
        // and then 0. One is subtracted first, so a value already on a step moves one whole step
        // down.
        int opacity = Apps.mFilterStatusSchedule.opacity;
        opacity--;
        int oStep = Apps.mFilterStatusSchedule.opacity_step;
        // Round down to a multiple of the opacity step
        opacity = (opacity / oStep) * oStep;
        if (opacity > 0) {
            Apps.mFilterStatusSchedule.opacity = opacity;
        } else {
            Apps.mFilterStatusSchedule.opacity = 0;
        }
        // The third argument of startFilterService is true only in auto mode, as in the other
        // opacity handlers.
        boolean commit = (Apps.mFilterStatusSchedule.filterMode == 2);
        startFilterService(Apps.mFilterStatusSchedule,false,false,commit,0,1003);
        refreshScreen();
    }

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
    private LinearLayout[] mScheduleRows = new LinearLayout[10];
    private ImageButton[] mScheduleColorButtons = new ImageButton[10];
    private ImageButton[] mScheduleOpacityUpButtons = new ImageButton[10];
    private ImageButton[] mScheduleOpacityDownButtons = new ImageButton[10];
    private Handler mHandler = new Handler();
    // Posted by onClickScheduleDelete 500 ms after the slide-out starts. It is an instance of the
    // same class as scheduleRunnable.
    private Runnable mScheduleRemovedRunnable = new ApplyPendingChangesRunnable(this);

    // Turns the filter on and starts the service with isNotify and isEnableNow true (code 2000),
    // then redraws.
    final void onClickFilterOn() {
        if (apps == null) {
            return;
        }
        if (Apps.mFilterStatusSchedule == null) {
            return;
        }
        AppLog.log("FilterSettingLiteActivity", "onClickFilterON");
        FilterStatusSchedule status = Apps.mFilterStatusSchedule;
        status.isModeEnabled = true;
        startFilterService(status, true, true, false, 0, 2000);
        refreshScreen();
    }

    // Stores the auto speed as the spinner position and starts the service (code 2004).
    // refreshScreen later sets the spinner back from auto_speed, so the two must stay in the same
    // index space.
    final void onAutoSpeedChanged(int auto_speed) {
        if (FilterSettingLiteActivity.apps == null) {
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
        startFilterService(status, true, true, false, 0, 2004);
        refreshScreen();
    }

    // Raises the main opacity to the next step, capped at 95. Examples with step 5: 23 becomes 25
    // and 25 becomes 30. With step 10, 90 becomes 100, which the cap turns into 95.
    final void onClickFilterUp() {
        if (FilterSettingLiteActivity.apps == null) {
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
        // startFilterService call is a distinct code for the action that made the change, for
        // example 1002 here and 2000 for turning the filter on.
        startFilterService(updatedStatus, false, false, updatedStatus.filterMode == 2, 0, 1002);
        refreshScreen();
    }

    // Stores the boot setting in preferences and in Apps.boot, then pushes the status. The status
    // must exist, even though the value itself is not stored in it.
    final void onBootChanged(int boot) {
        if (apps == null) {
            return;
        }
        if (Apps.mFilterStatusSchedule == null) {
            return;
        }
        AppLog.log("FilterSettingLiteActivity", "onBootChanged = " + boot);
        // Preferences first and then the in-memory copy, so both hold the new value before the
        // service is started.
        AppUtils.saveBoot(this, boot);
        Apps.boot = boot;
        applyOpacity();
    }

    // Toggles the filter from the floating action button. Unlike onClickFilterOn, it does not call
    // refreshScreen itself, so the screen is redrawn through the refresh posted by
    // startFilterService or through the service's broadcast.
    final void onClickFloatingActionButton() {
        if (FilterSettingLiteActivity.apps == null) {
            return;
        }
        if (Apps.mFilterStatusSchedule == null) {
            return;
        }
        AppLog.log("FilterSettingLiteActivity", "onClickFloatingActionButton");
        FilterStatusSchedule status = Apps.mFilterStatusSchedule;
        // This flips isModeEnabled rather than setting it. As with onClickFilterOn, FilterService
        // saves the status that it is started with.
        status.isModeEnabled ^= true;
        startFilterService(status, true, true, false, 0, 10);
    }

    // Handles bottom-tab selection. The tab ids map to modes: manual 0, schedule 1, auto 2.
    // setFilterMode swaps the visible card and starts the service when the mode changes. Unknown
    // ids only redraw.
    private void onBottomNavigationSelected(int i) {
        if (FilterSettingLiteActivity.apps == null) {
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
                setFilterMode(2);
                break;
            case R.id.bottomnavigation_manual:
                setFilterMode(0);
                break;
            case R.id.bottomnavigation_schedule:
                setFilterMode(1);
                break;
            default:
                break;
        }
        refreshScreen();
    }

    // Opens the store listing of another package, passing a referrer string from resources.
    final void onClickInhouseAd() {
        AppLog.log("FilterSettingLiteActivity", "onClickInhouseAd");
        AppUtils.openPlayStore(this,
                getString(R.string.package_name_taskmanager),
                getString(R.string.play_store_ref_inhouse_no_connection));
    }

    // Stores the auto step (0 to 2), which refreshScreen shows as the accent tint on one of the
    // three step buttons, and starts the service (code 2003).
    final void onAutoModeStepChanged(int auto_mode_step) {
        if (apps == null) {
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
        startFilterService(status, true, true, false, 0, 2003);
        refreshScreen();
    }

    // Switches to manual mode without redrawing; setFilterMode still starts the service when the
    // mode changes. The status must not be null, as setFilterMode does not check it.
    final void onClickFirstTab() {
        setFilterMode(0);
    }

    // Creates an "on" shortcut with a fixed opacity, labelled with the percent value. Example: i =
    // 40 gives the label "40%", enable code 1 and opacity 40. Free users get the paid dialog
    // instead.
    final void onClickShortcutOnWithOpacity(int i) {
        if (FilterSettingLiteActivity.apps == null) {
            return;
        }
        if (Apps.mFilterStatusSchedule == null) {
            return;
        }
        AppLog.log("FilterSettingLiteActivity", "onClickShortcutON");
        if (Apps.mFilterStatusSchedule.user == 0) {
            openPaidDialog();
        } else {
            createShortcut(i + "%", R.mipmap.ic_launcher_main_on, 1, i);
        }
    }

    final void onClickSdInstalled() {
        AppLog.log("FilterSettingLiteActivity", "onClickSDInstalled");
        AppUtils.showSdInstalledInfo(this);
    }

    // Copies entry i into the first slot whose scheduleEnabled is false, then sorts and redraws.
    // With all ten slots in use, nothing is copied, but the animation, sort and redraw still run.
    final void onClickScheduleCopy(int i) {
        if (FilterSettingLiteActivity.apps == null) {
            AppLog.log("FilterSettingLiteActivity", "onFilterSettingChanged mApps");
            return;
        }
        if (Apps.mFilterStatusSchedule == null) {
            AppLog.log("FilterSettingLiteActivity",
                    "onFilterSettingChanged Apps.mFilterStatusSchedule");
            return;
        }
        // Copy the schedule into the first unused slot
        for (int slot = 0; slot < 10; slot++) {
            FilterSchedule[] mFilterScheduleDetails = Apps.mFilterStatusSchedule.mFilterScheduleDetails;
            if (!mFilterScheduleDetails[slot].scheduleEnabled) {
                mFilterScheduleDetails[slot] = mFilterScheduleDetails[i].clone();
                break;
            }
        }
        // The animation is keyed to slot i, not to the copy. Because the copy has the same time
        // and the sort keeps equal times in order, the copy lands right after the original.
        // Example: copying slot 1 (09:00) into slot 4 puts the copy in slot 2 after sorting, and
        // the slide-in plays on row 1.
        animatedRowIndex = i;
        sortScheduleDetails();
        updateSchedule(i);
        refreshScreen();
    }

    // Selects the simple on and off schedule (schedule_mode 0) and starts the service (code 2002).
    // Unlike onScheduleModeCustom, it has no user check.
    final void onScheduleModeDefault() {
        if (apps == null) {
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
        startFilterService(status, true, true, false, 0, 2002);
        refreshScreen();
    }

    // Moves the colour of entry i one step around a fixed cycle, then checks the entry against the
    // current time and redraws.
    final void onClickScheduleColor(int i) {
        if (FilterSettingLiteActivity.apps == null) {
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
        // The cycle is 0, 4, 2, 3, 6, 1, 5 and back to 0, that is natural, black, brown, red,
        // orange, yellow, green, so seven taps bring an entry back to its colour. Any code outside
        // 0 to 6 restarts at natural.
        updateSchedule(i);
        refreshScreen();
    }

    // Selects the detailed schedule (schedule_mode 2) and sorts the entries for paying users. Free
    // users get the paid dialog and the mode stays as it was, but the service is still started
    // (code 2003) and the screen redrawn.
    final void onScheduleModeCustom() {
        if (FilterSettingLiteActivity.apps == null) {
            AppLog.log("FilterSettingLiteActivity", "onFilterSettingChanged mApps");
            return;
        }
        FilterStatusSchedule status = Apps.mFilterStatusSchedule;
        if (status == null) {
            AppLog.log("FilterSettingLiteActivity",
                    "onFilterSettingChanged Apps.mFilterStatusSchedule");
            return;
        }
        if (status.user == 0) {
            openPaidDialog();
        } else {
            status.schedule_mode = 2;
            sortScheduleDetails();
        }
        FilterStatusSchedule updatedStatus = Apps.mFilterStatusSchedule;
        startFilterService(updatedStatus, true, true, false, 0, 2003);
        refreshScreen();
    }

    // Deletes schedule entry i in two stages. The slide-out animation starts and the entry is
    // marked unused at once; then, 500 ms later, the posted runnable carries out the rest. Until
    // then no refresh is made, so the row stays on screen for the whole animation.
    final void onClickScheduleDelete(int i) {
        if (FilterSettingLiteActivity.apps == null) {
            AppLog.log("FilterSettingLiteActivity", "onFilterSettingChanged mApps");
            return;
        }
        if (Apps.mFilterStatusSchedule == null) {
            AppLog.log("FilterSettingLiteActivity",
                    "onFilterSettingChanged Apps.mFilterStatusSchedule");
            return;
        }
        Animation animation = AnimationUtils.loadAnimation(this, R.anim.slide_out);
        scheduleRows[i].startAnimation(animation);
        // Marking the entry unused is enough to delete it. sortScheduleDetails later moves it
        // after the enabled entries, and refreshScreen hides its row.
        Apps.mFilterStatusSchedule.mFilterScheduleDetails[i].scheduleEnabled = false;
        mHandler.postDelayed(mScheduleRemovedRunnable, 500L);
    }

    /**
     * Carries out a schedule change left pending, such as a row deleted once its slide-out has
     * played: the rows are put back in time order, handed to the service and redrawn, and a busy
     * dialog shown meanwhile is closed.
     */
    final void applyPendingChanges() {
        sortScheduleDetails();
        applyOpacity();
        refreshScreen();
        dismissBusyDialog();
    }

    // Creates the on/off shortcut with enable code 3 and no opacity (-1); free users get the paid
    // dialog.
    final void onClickShortcutChange() {
        if (FilterSettingLiteActivity.apps == null) {
            return;
        }
        if (Apps.mFilterStatusSchedule == null) {
            return;
        }
        AppLog.log("FilterSettingLiteActivity", "onClickShortcutChange");
        if (Apps.mFilterStatusSchedule.user == 0) {
            openPaidDialog();
        } else {
            String string = getString(R.string.default_label_on_off);
            createShortcut(string, R.mipmap.ic_launcher_main, 3, -1);
        }
    }

    // Only logs which check stopped it, or that it passed; the opacity of an entry is changed with
    // the up and down buttons instead.
    final void onClickDetailsOpacity(int i) {
        AppLog.log("FilterSettingLiteActivity",
                FilterSettingLiteActivity.apps == null ? "onFilterSettingChanged mApps"
                : Apps.mFilterStatusSchedule == null ? "onFilterSettingChanged Apps.mFilterStatusSchedule" : "onClick_Details_Opacity");
    }

    // Creates the "off" shortcut with enable code 2 and no opacity (-1); free users get the paid
    // dialog.
    final void onClickShortcutOff() {
        if (FilterSettingLiteActivity.apps == null) {
            return;
        }
        if (Apps.mFilterStatusSchedule == null) {
            return;
        }
        AppLog.log("FilterSettingLiteActivity", "onClickShortcutOFF");
        if (Apps.mFilterStatusSchedule.user == 0) {
            openPaidDialog();
        } else {
            String string = getString(R.string.default_label_off2);
            createShortcut(string, R.mipmap.ic_launcher_main_off, 2, -1);
        }
    }

    // Lowers the opacity of entry i by one step, not below 0, then checks the entry against the
    // current time and redraws. Unlike the up handler, it does not sort again, since only the
    // opacity changes.
    final void onClickScheduleOpacityDown(int i) {
        if (FilterSettingLiteActivity.apps == null) {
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
        int belowCurrent = mFilterScheduleDetails[i].opacity - 1;
        int opacity_step = status.opacity_step;
        int lowered = belowCurrent / opacity_step * opacity_step;
        if (lowered > 0) {
            mFilterScheduleDetails[i].opacity = lowered;
        } else {
            mFilterScheduleDetails[i].opacity = 0;
        }
        FilterSchedule[] scheduleDetails = Apps.mFilterStatusSchedule.mFilterScheduleDetails;
        // Reaching 0 switches the entry off (isEnabled false), and anything above 0 switches it
        // back on. Example: step 10 and opacity 10 give 9, then 0, and the entry turns off;
        // opacity 15 gives 14, then 10, and it stays on.
        if (scheduleDetails[i].opacity == 0) {
            scheduleDetails[i].isEnabled = false;
        } else {
            scheduleDetails[i].isEnabled = true;
        }
        updateSchedule(i);
        refreshScreen();
    }

    // Creates the plain "on" shortcut with enable code 1 and no opacity (-1); free users get the
    // paid dialog.
    final void onClickShortcutOn() {
        if (apps == null) {
            return;
        }
        if (Apps.mFilterStatusSchedule == null) {
            return;
        }
        AppLog.log("FilterSettingLiteActivity", "onClickShortcutON");
        if (Apps.mFilterStatusSchedule.user == 0) {
            openPaidDialog();
        } else {
            createShortcut(getString(R.string.default_label_on),
                    R.mipmap.ic_launcher_main_on, 1, -1);
        }
    }

    // Raises the opacity of entry i by one step, capped at 95, and switches the entry on. Example
    // with step 5: an entry at 0 goes to 5 and turns on; an entry at 93 would reach 95 through the
    // cap.
    final void onClickScheduleOpacityUp(int i) {
        if (FilterSettingLiteActivity.apps == null) {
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
        int raised = (opacity + opacity_step) / opacity_step * opacity_step;
        if (raised < 95) {
            mFilterScheduleDetails[i].opacity = raised;
        } else {
            mFilterScheduleDetails[i].opacity = 95;
        }
        Apps.mFilterStatusSchedule.mFilterScheduleDetails[i].isEnabled = true;
        // The entries are sorted again even though times have not changed; since the sort keeps
        // equal times in order, slot i still holds the same entry for the updateSchedule call
        // below.
        sortScheduleDetails();
        updateSchedule(i);
        refreshScreen();
    }

    // Opens the system details page for this app through openSettings.
    final void onClickSettings() {
        openSettings();
    }

    /**
     * Opens the system settings page of this app.
     */
    final void openSettings() {
        Intent intent = new Intent(android.provider.Settings.ACTION_APPLICATION_DETAILS_SETTINGS,
                Uri.parse("package:" + getPackageName()));
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        startActivity(intent);
    }

    /**
     * Opens the system's notification settings of this app; the button for it is shown from
     * Android O on, where notification channels exist.
     */
    final void openNotificationSettings() {
        Intent intent = new Intent(android.provider.Settings.ACTION_APP_NOTIFICATION_SETTINGS);
        intent.putExtra(android.provider.Settings.EXTRA_APP_PACKAGE, getPackageName());
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        startActivity(intent);
    }

    // Opens a 24-hour time picker set to entry i's current time. ScheduleTimeSetListener keeps i,
    // so the chosen time goes back to the same slot.
    final void onClickScheduleTime(int i) {
        if (FilterSettingLiteActivity.apps == null) {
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
        dialog = new TimePickerDialog(this, new ScheduleTimeSetListener(this, i), hour, minute, true);
        dialog.show();
    }

    // Opens a 24-hour picker set to the auto off time, entry 1 of mFilterScheduleAuto.
    final void onClickAutoEndTime() {
        if (apps == null) {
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
        int hour = mFilterScheduleAuto[1].hour;
        int minute = mFilterScheduleAuto[1].minute;
        new TimePickerDialog(this, new AutoEndTimeSetListener(this), hour, minute, true).show();
    }

    // Stores the notification position and pushes the status. Position 2 also sets the
    // notification icon value to 3. Example: choosing position 2 while the icon value is 0 stores
    // position 2 and icon 3.
    final void onNotificationPositionChanged(int notification_position) {
        if (apps == null) {
            return;
        }
        if (Apps.mFilterStatusSchedule == null) {
            return;
        }
        AppLog.log("FilterSettingLiteActivity",
                "onNotificationPositionChanged = " + notification_position);
        FilterStatusSchedule status = Apps.mFilterStatusSchedule;
        status.notification_position = notification_position;
        if (status.notification_position == 2) {
            status.notification = 3;
        }
        applyOpacity();
        refreshScreen();
    }

    // Opens a 24-hour picker set to the auto on time, entry 0 of mFilterScheduleAuto.
    final void onClickAutoStartTime() {
        if (apps == null) {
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

    // Stores the notification icon choice from the spinner position, pushes the status and
    // redraws. On API 18 to 20, refreshScreen then resets any value other than 0 or 1 to 0.
    final void onNotificationStateChanged(int notification) {
        if (apps == null) {
            return;
        }
        if (Apps.mFilterStatusSchedule == null) {
            return;
        }
        AppLog.log("FilterSettingLiteActivity",
                "onNotificationStateChanged = " + notification);
        Apps.mFilterStatusSchedule.notification = notification;
        applyOpacity();
        refreshScreen();
    }

	private static Calendar savedCalendar;
	// When true, refreshRequest skips its call to startFilterService.
	static boolean suppressRefresh = false;
	// When false and the service reports the filter as enabled, applyFilterServiceState shows a
	// "Filter OFF" message and sets filterTurnedOff.
	private static boolean keepFilterOnStart = true;
	private static boolean filterTurnedOff = false;
	// Cleared when applyFilterServiceState gets through without an exception.
	private static boolean waitingForService = false;
	// Set by onUserChanged for user 2 and consumed by showExpireRewardedDialog, which clears it
	// whether or not a dialog is shown.
	private static boolean pendingExpireDialog = false;
	// Set by onDayNightModeChanged before it finishes the activity or changes the system night
	// mode.
	private static boolean isRecreating = false;
	private static int lastSelectedMode = -1;
	private static int counter = 0;
	private static int dialogCount;
	private Button manualModeButton;
	private TextView opacityText;
	private ImageButton colorPickerButton;
	private SeekBar autoSpeedSeekBar;
	private ImageButton colorSwatch0IconButton;
	private ImageButton colorPickerCloseButton;

	// Reads the service's state through the bound interface and replaces both shared statuses with
	// it. It forces isEnabledTemp, redraws and then sends an empty start (null status, code 12) so
	// the service answers with its broadcasts. Any exception is logged, including a remote failure
	// or a null status, and waitingForService then keeps its old value.
	final void applyFilterServiceState() {
		AppLog.log("FilterSettingLiteActivity", "onFilterServiceConnected");
		try {
			// Both JSON strings come from the service, so the screen shows exactly what the
			// service holds.
			Apps.mFilterStatusSchedule = new Gson().fromJson(boundFilterService.getFilterStatusJson(), FilterStatusSchedule.class);
			Apps.userStatus = new Gson().fromJson(boundFilterService.getUserStatusJson(), UserStatus.class);
			AppLog.log("FilterSettingLiteActivity",
					"onFilterServiceConnected isEnabled           - " + Apps.mFilterStatusSchedule.isEnabled);
			AppLog.log("FilterSettingLiteActivity",
					"onFilterServiceConnected isEnabledTemp       - " + Apps.mFilterStatusSchedule.isEnabledTemp);
			AppLog.log("FilterSettingLiteActivity",
					"onFilterServiceConnected isNavigationBar     - " + Apps.mFilterStatusSchedule.isNavigationBar);
			AppLog.log("FilterSettingLiteActivity",
					"onFilterServiceConnected isNightModeEnabled  - " + Apps.mFilterStatusSchedule.isNightModeEnabled);
			AppLog.log("FilterSettingLiteActivity",
					"onFilterServiceConnected isSleep             - " + Apps.mFilterStatusSchedule.isSleep);
			AppLog.log("FilterSettingLiteActivity",
					"onFilterServiceConnected opacity             - " + Apps.mFilterStatusSchedule.opacity);
			AppLog.log("FilterSettingLiteActivity",
					"onFilterServiceConnected colorIdx            - " + Apps.mFilterStatusSchedule.colorIdx);
			AppLog.log("FilterSettingLiteActivity",
					"onFilterServiceConnected notification        - " + Apps.mFilterStatusSchedule.notification);
			AppLog.log("FilterSettingLiteActivity",
					"onFilterServiceConnected installer           - " + Apps.mFilterStatusSchedule.installer);
			AppLog.log("FilterSettingLiteActivity",
					"onFilterServiceConnected user                - " + Apps.mFilterStatusSchedule.user);
			AppLog.log("FilterSettingLiteActivity",
					"onFilterServiceConnected notification_type   - " + Apps.mFilterStatusSchedule.notification_type);
			// isEnabledTemp is set on the shared status before the redraw and before anything is
			// sent back.
			Apps.mFilterStatusSchedule.isEnabledTemp = true;
			if (Apps.mFilterStatusSchedule.isEnabled && !keepFilterOnStart) {
				AppLog.showMessage(this, "Filter OFF");
				filterTurnedOff = true;
			}
			// The redraw comes before the empty start, so the screen already shows the service's
			// state while the service replies.
			refreshScreen();
			startFilterService(null, true, false, false, 0, 12);
			waitingForService = false;
		} catch (Exception e) {
			AppLog.log("FilterSettingLiteActivity", "onFilterServiceConnected : " + e);
		}
	}

	// step is a spinner position, and the stored value is OpacitySteps.STEPS at that position. A
	// position outside the array throws ArrayIndexOutOfBoundsException, which is not caught here.
	final void onOpacityStepChanged(int step) {
		if (apps == null) return;
		if (Apps.mFilterStatusSchedule == null) return;

		AppLog.log("FilterSettingLiteActivity", "onOpacityStepChanged = " + step);
		Apps.mFilterStatusSchedule.opacity_step = OpacitySteps.STEPS[step];
		applyOpacity();
		refreshScreen();
	}

	// Stores the theme mode in Apps.themeMode and in preferences, then applies it. Picking the
	// mode that is already set does nothing.
	final void onDayNightModeChanged(int nightMode) {
		if (nightMode == Apps.themeMode) return;

		Apps.themeMode = nightMode;
		AppUtils.saveNightMode(this, Apps.themeMode);
		// Below API 23 the activity finishes so that it can be recreated with the new mode. From
		// API 23 on, the system UiModeManager applies it: 1 (no) and 2 (yes) pass through and any
		// other value becomes auto. Either way the recreating flag is set first.
		if (Build.VERSION.SDK_INT < 23) {
			isRecreating = true;
			finish();
		} else {
			isRecreating = true;
			uiModeManager = (UiModeManager) getSystemService(Context.UI_MODE_SERVICE);
			int mode = Apps.themeMode;
			if (mode == 1) {
				uiModeManager.setNightMode(UiModeManager.MODE_NIGHT_NO);
			} else if (mode == 2) {
				uiModeManager.setNightMode(UiModeManager.MODE_NIGHT_YES);
			} else {
				uiModeManager.setNightMode(UiModeManager.MODE_NIGHT_AUTO);
			}
		}
	}

	final void onFilterServiceConnectedPart() {
	}

	// Asks the service for its state by starting it with no status (code 12), unless
	// suppressRefresh is set. source only tags the two log lines.
	final void refreshRequest(int source) {
		AppLog.log("FilterSettingLiteActivity", "refreshRequest - start" + source);
		if (!suppressRefresh) {
			startFilterService(null, true, false, false, 0, 12);
		}
		AppLog.log("FilterSettingLiteActivity", "refreshRequest - end" + source);
	}

	// Opens the beta page from resources in an activity that can show it. The intent is first
	// checked with queryIntentActivities, so a device without a browser gets a message instead of
	// an ActivityNotFoundException.
	private void openBetaPage() {
		Intent intent = new Intent(Intent.ACTION_VIEW);
		intent.setData(android.net.Uri.parse(getString(R.string.beta_url)));
		intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		PackageManager pm = getPackageManager();
		List<ResolveInfo> list = pm.queryIntentActivities(intent, 0);
		if (list.size() > 0) {
			startActivity(intent);
		} else {
			AppLog.showMessage(this, "This device doesn't have browser");
		}
	}

	// Opens the store page of this package with an empty referrer.
	void openStoreListing() {
		String packageName = getPackageName();
		AppUtils.openStorePage(this, packageName, "");
	}

	/** The version-up screen, which offers the store or closing. */
	void showExpiredDialog() {
		startActivity(new Intent(this, NeedVersionUpActivity.class));
	}

	// Opens the store page of the lite package with an empty referrer.
	void openLiteStoreListing() {
		String packageName = getString(R.string.package_name_lite);
		AppUtils.openStorePage(this, packageName, "");
	}

	// Licensed users and users who have already rated go straight to the store page with a toast.
	// Everyone else gets the rating dialog, whose RatingDialogListener receives the dialog so it
	// can close it.
	void showRateReviewDialog() {
		if (AppUtils.isLicensed(this)
				|| AppUtils.isRated(this)) {
			openStoreListing();
			String message = getString(R.string.default_label_please_share_your_review_at_playStore);
			AppUtils.showToast(this, message, 1);
			return;
		}

		// Building and showing the dialog is wrapped in a try block, so a failure is only logged.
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

			RatingBar ratingbar = (RatingBar) view.findViewById(R.id.ratingbar_rate_review);
			ratingbar.setOnRatingBarChangeListener(new RatingDialogListener(this, dialog));
		} catch (Exception e) {
			AppLog.log("FilterSettingLiteActivity", "openRateReview Exception : " + e);
		}
	}

	void openFeedbackEmail() {
		AppUtils.openFeedbackEmail(this);
	}

	// Does nothing while a busy dialog is already shown. Otherwise it shows one and posts
	// scheduleRunnable with no delay, so the dialog is on screen before the posted work runs.
	// dismissBusyDialog clears dialog_busy, which lets the next call through.
	void showDeferredBusyDialog() {
		if (dialog_busy != null) return;

		showBusyDialog();
		scheduleHandler.postDelayed(scheduleRunnable, 0);
	}

	// Shows the shortcut picker as a promo dialog with id 1381; onDialogClick and
	// onDialogCancelled react to that same number by closing the consent dialog and redrawing. The
	// listeners are bound and the lock images set after show().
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

	// Resets consent to UNKNOWN, stores consent state 1 in preferences and calls startAdmob.
	// startAdmob acts only while adRequested is true, so after it has run once since the last
	// resume, no consent request is made until the next resume.
	void resetConsent() {
		ConsentInformation consentInformation = ConsentInformation.getInstance(this);
		if (consentInformation != null) {
			consentInformation.reset();
			consentInformation.setConsentStatus(ConsentStatus.UNKNOWN);
		}
		AppUtils.saveConsentState(this, 1);

		startAdmob();
	}

	// Shows the translation request as a promo dialog with id 1181; in onDialogClick a positive
	// answer with that id opens the translation e-mail.
	void showTranslationDialog() {
		PromoDialogBuilder builder = new PromoDialogBuilder(this);
		builder.setTitle(getString(R.string.translation_email_title));
		builder.setMessage(getString(R.string.translation_message));
		builder.setPromoId(1181);
		builder.setPositiveLabel(getString(R.string.default_label_ok));
		builder.setCancelLabel(getString(R.string.default_label_cancel));
		builder.show();
	}

	// Shows the version-up dialog once after each update. On the first run ever, the saved version
	// is 0, so the installed one is stored and the method returns. Example: saved 40 and installed
	// 41 stores 41 and shows the dialog; a later call sees 41 >= 41 and returns.
	void showVersionUpDialog() {
		int versionNew = AppUtils.getInstalledVersion(this);
		int prevVersion = AppUtils.getSavedVersion(this, 0);
		if (prevVersion == 0) {
			AppUtils.saveVersion(this, versionNew);
			prevVersion = versionNew;
		}
		if (prevVersion >= versionNew) return;

		AppUtils.saveVersion(this, versionNew);

		// A rewarded video ad is fetched in advance, in the same way as openPaidDialog, so the
		// video button in this dialog can play right away.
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

		view.findViewById(R.id.button_rate_review).setOnClickListener(new RateReviewClickListener(this));
		int promoReference = AppUtils.getPromoState(this, -1);
		// Promo states 1, 7 and 8 hide the trial and license offers; these are the same values
		// that make onCreate suppress in-app messages. The rewarded-video frame is then hidden
		// too, by the line at the end.
		if (promoReference == 1 || promoReference == 8 || promoReference == 7) {
			view.findViewById(R.id.framelayout_promo_trial).setVisibility(View.GONE);
			view.findViewById(R.id.framelayout_promo_license_key).setVisibility(View.GONE);
		} else {
			view.findViewById(R.id.button_promo_trial).setOnClickListener(new LicenseSubscriptionClickListener(this));
			view.findViewById(R.id.button_promo_license_key).setOnClickListener(new LicensePurchaseClickListener(this));
			// When the resource flag is on, the video frame is shown and the method returns early,
			// skipping the line that would hide it again.
			if (getResources().getBoolean(R.bool.reward_ad_enabled)) {
				view.findViewById(R.id.framelayout_promo_point).setVisibility(View.VISIBLE);
				view.findViewById(R.id.button_promo_point).setOnClickListener(new RewardedVideoClickListener(this));
				return;
			}
		}
		view.findViewById(R.id.framelayout_promo_point).setVisibility(View.GONE);
	}

	// The main opacity is the same value on all three cards. The texts are always rewritten, and
	// the two seek bars only when their progress differs; the auto card has no main seek bar.
	// onFilterOpacityChanged calls this in place of a full redraw.
	void updateOpacityLabels() {
		if (apps == null) return;
		if (Apps.mFilterStatusSchedule == null) return;

		String text = Apps.mFilterStatusSchedule.opacity + "%";
		manualOpacityText.setText(text);
		scheduleOpacityText.setText(text);
		autoOpacityText.setText(text);

		if (Apps.mFilterStatusSchedule.opacity != opacitySeekBar.getProgress()) {
			opacitySeekBar.setProgress(Apps.mFilterStatusSchedule.opacity);
		}
		if (Apps.mFilterStatusSchedule.opacity != scheduleOpacitySeekBar.getProgress()) {
			scheduleOpacitySeekBar.setProgress(Apps.mFilterStatusSchedule.opacity);
		}
	}

	// Redraws the five auto opacity steps: autoOpacity[0] to [4] map to the detail texts and seek
	// bars 1 to 5. It also redraws the main opacity first through updateOpacityLabels.
	void updateAutoOpacityViews() {
		if (apps == null) return;
		if (Apps.mFilterStatusSchedule == null) return;

		updateOpacityLabels();

		autoDetailsText1.setText(Apps.mFilterStatusSchedule.autoOpacity[0] + "%");
		autoDetailsText2.setText(Apps.mFilterStatusSchedule.autoOpacity[1] + "%");
		autoDetailsText3.setText(Apps.mFilterStatusSchedule.autoOpacity[2] + "%");
		autoDetailsText4.setText(Apps.mFilterStatusSchedule.autoOpacity[3] + "%");
		autoDetailsText5.setText(Apps.mFilterStatusSchedule.autoOpacity[4] + "%");

		if (Apps.mFilterStatusSchedule.autoOpacity[0] != autoDetailsSeekBar1.getProgress()) {
			autoDetailsSeekBar1.setProgress(Apps.mFilterStatusSchedule.autoOpacity[0]);
		}
		if (Apps.mFilterStatusSchedule.autoOpacity[1] != autoDetailsSeekBar2.getProgress()) {
			autoDetailsSeekBar2.setProgress(Apps.mFilterStatusSchedule.autoOpacity[1]);
		}
		if (Apps.mFilterStatusSchedule.autoOpacity[2] != autoDetailsSeekBar3.getProgress()) {
			autoDetailsSeekBar3.setProgress(Apps.mFilterStatusSchedule.autoOpacity[2]);
		}
		if (Apps.mFilterStatusSchedule.autoOpacity[3] != autoDetailsSeekBar4.getProgress()) {
			autoDetailsSeekBar4.setProgress(Apps.mFilterStatusSchedule.autoOpacity[3]);
		}
		if (Apps.mFilterStatusSchedule.autoOpacity[4] != autoDetailsSeekBar5.getProgress()) {
			autoDetailsSeekBar5.setProgress(Apps.mFilterStatusSchedule.autoOpacity[4]);
		}

		// The maximum is set after the progress, so a stored value above the previous maximum is
		// clamped by setProgress to that maximum.
		autoDetailsSeekBar1.setMax(95);
		autoDetailsSeekBar2.setMax(95);
		autoDetailsSeekBar3.setMax(95);
		autoDetailsSeekBar4.setMax(95);
		autoDetailsSeekBar5.setMax(95);
	}

	// Buys the first product id through requestPurchase.
	protected void applyFirstPreset() {
		requestPurchase(purchaseProductIds[0]);
	}

	// Subscribes to the first subscription id through requestSubscription.
	protected void applySecondPreset() {
		requestSubscription(subscriptionSkus[0]);
	}

	// Posts a scroll reset at once and a scroll to the top after 200 ms, both on the main
	// NestedScrollView.
	void scrollMainToTop() {
		NestedScrollView nestedScrollView = (NestedScrollView) findViewById(R.id.nested_scrollview_main);
		nestedScrollView.postDelayed(new ScrollTopRunnable(this, nestedScrollView), 200);
		nestedScrollView.post(new ScrollResetRunnable(this, nestedScrollView));
	}

	// Pushes the whole shared status to the service without notifying and without starting the
	// schedule (code 1020). Most edits that change stored settings call this, not
	// startFilterService directly. It reads Apps.mFilterStatusSchedule without a null check; a
	// null status simply leaves the status extra out.
	void applyOpacity() {
		startFilterService(Apps.mFilterStatusSchedule, false, false, false, 0, 1020);
	}

	void resetLastAutoMode() {
		lastAutoMode = -1;
	}

	// Picks the first ad size to try: 10-inch tablets and devices that cannot rotate get size 0
	// (smart banner), the rest size 1 (banner). onAdFailedToLoad moves to the next size when a
	// load fails.
	void applyLayoutForScreen() {
		if (getResources().getBoolean(R.bool.is_tablet_10inch)
				|| !AppUtils.canRotate(this)) {
			showAdMob(0);
		} else {
			showAdMob(1);
		}
	}

	// Shows the end-of-period dialog for a user whose period has been granted. It runs only while
	// pendingExpireDialog is set and the preference check allows it, and it is skipped while the
	// activity is finishing. The date shown is the stored day minus one, formatted as in
	// refreshScreen.
	void showExpireRewardedDialog() {
		AppLog.log("FilterSettingLiteActivity", "showDialogExpireRewarded");
		if (isFinishing()) return;

		if (pendingExpireDialog) {
			// There is no null check on Apps.userStatus inside this branch, so the user status
			// must exist by this point, as it does after onUserChanged.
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
				Date date = calendar.getTime();

				DateFormat dateFormat = android.text.format.DateFormat.getMediumDateFormat(getApplicationContext());

				AlertDialog.Builder builder = new AlertDialog.Builder(this);
				View view = LayoutInflater.from(this).inflate(R.layout.dialog_expire_date, null);
				builder.setView(view);

				String message = getString(R.string.promo_trial_message_get, dateFormat.format(date));
				builder.setMessage(message + "\n");

				builder.setPositiveButton(getString(android.R.string.ok), new ConfirmDialogClickListener(this));
				builder.setOnCancelListener(new ConfirmDialogCancelListener(this));
				// The dialog is kept in the static errorDialog. Its checkbox listener toggles the
				// "don't show again" preference, which isExpireDialogNeeded reads on the next
				// call.
				errorDialog = builder.show();

				view.findViewById(R.id.check_box_dont_show_again).setOnClickListener(new ToggleCheckBoxListener(this));
			}
			// Cleared after the check, so a dialog that the preference suppresses is not tried
			// again until onUserChanged sets the flag.
			pendingExpireDialog = false;
		}
	}
    private static       AlertDialog  key2Dialog             = null;
    private static       boolean      flagR                  = false;
    private static       boolean      flagV                  = false;
    FirebaseRemoteConfig remoteConfig;

    // Starts the ad flow once per resume. onResume sets adRequested, and the first call that finds
    // the status present clears it. Users other than 0 get every ad container hidden and go
    // straight to analytics; free users go to the consent request first. While the status is null
    // the request stays pending for a later call.
    void startAdmob() {
        AppLog.log(TAG, "admobStart");

        if (isFinishing()) {
            return;
        }
        if (!adRequested) {
            return;
        } else if (Apps.mFilterStatusSchedule != null) {
            adRequested = false;

            // users other than free ones see no ads
            if (Apps.mFilterStatusSchedule.user != 0) {
                findViewById(R.id.relativelayout_admob).setVisibility(View.GONE);
                findViewById(R.id.framelayout_inhouse_ad).setVisibility(View.GONE);
                findViewById(R.id.framelayout_native_ad_banner).setVisibility(View.GONE);
                findViewById(R.id.framelayout_native_ad).setVisibility(View.GONE);
                findViewById(R.id.cardview_native_ad).setVisibility(View.GONE);
                startFirebaseAnalytics();
                return;
            } else {
                showConsent(this);
            }
        }
    }

    // Fetches remote config, creating the instance first if needed. The cache expiration is 3600
    // seconds, or 0 in developer mode; initRemoteConfig turns developer mode off, so 3600 applies
    // unless something changes that setting. The result goes to FetchSuccessListener or
    // FetchFailureListener.
    void fetchRemoteConfig() {
        if (null == remoteConfig) {
            initRemoteConfig();
        }

        // no caching of fetched values in developer mode
        int defaultFetchInterval = 3600;
        if (remoteConfig.getInfo().getConfigSettings().isDeveloperModeEnabled()) {
            defaultFetchInterval = 0;
        }

        remoteConfig.fetch(defaultFetchInterval)
                .addOnSuccessListener(new FetchSuccessListener(this))
                .addOnFailureListener(new FetchFailureListener(this));
    }

    // Sets Firebase user properties describing the user type, signatures, ad unit, installer,
    // colour and opacity. Each property has its own try block, so one failure does not stop the
    // others. It then redraws and fetches remote config, even when analytics is null.
    void startFirebaseAnalytics() {
        AppLog.log(TAG, "startFirebaseAnalytics");
        if (apps == null) {
            return;
        } else if (Apps.mFilterStatusSchedule == null) {
            return;
        }

        if (analytics != null) {
            try {
                String value = "NO_DATA";
                if (AppUtils.isBetaUser(this)) {
                    value = "USER_BETA";
                } else {
                    // User codes as named here: 0 free, 1 paid, 2 reward, 3 promo code, 4 invite,
                    // 5 trial, 6 promo install, 7 subscribe, 8 premium. A beta user is reported as
                    // beta whatever the code, and a code outside 0 to 8 leaves "NO_DATA".
                    switch (Apps.mFilterStatusSchedule.user) {
                        case 0:
                            value = "USER_FREE";
                            break;
                        case 1:
                            value = "USER_PAID";
                            break;
                        case 2:
                            value = "USER_REWARD";
                            break;
                        case 3:
                            value = "USER_PROMO_CODE";
                            break;
                        case 4:
                            value = "USER_INVITE";
                            break;
                        case 5:
                            value = "USER_TRIAL";
                            break;
                        case 6:
                            value = "USER_PROMO_INSTALL";
                            break;
                        case 7:
                            value = "USER_SUBSCRIBE";
                            break;
                        case 8:
                            value = "USER_PREMIUM";
                            break;
                    }
                }

                analytics.setUserProperty(
                        "UserStatus", value);
            } catch (Exception e) {
                AppLog.log(TAG, "" + e);
            }

            try {
                final String signature = AppUtils.getAppSignature(this);
                String value = signature;
                // user property values are kept below 36 characters
                if (36 <= signature.length()) {
                    // Firebase limits user property values to 36 characters; cutting at 35 stays
                    // under that. Example: a 40-character signature keeps characters 0 to 34.
                    value = signature.substring(0, 36 - 1);
                }

                analytics.setUserProperty(
                        "AppSignature", "" + value);
            } catch (Exception e) {
                AppLog.log(TAG, "" + e);
            }

            try {
                String value;
                // The paid signature is read from the paid package only for user 1; every other
                // user is reported as not paid.
                if (Apps.mFilterStatusSchedule.user == 1) {
                    value = AppUtils.getPackageSignature(this, getString(R.string.package_name_paid));
                } else {
                    value = "NotPaidUser";
                }

                if (36 <= value.length()) {
                    value = value.substring(0, 36 - 1);
                }

                analytics.setUserProperty("Paid", "" + value);
            } catch (Exception e) {
                AppLog.log(TAG, "" + e);
            }

            // The ad unit property is set only once an AdView exists, so on the first call it may
            // be missing.
            try {
                if (adView != null) {
                    String value = adView.getAdUnitId();
                    if (36 <= value.length()) {
                        value = value.substring(0, 36 - 1);
                    }

                    analytics.setUserProperty("AdUnitID", "" + value);
                }
            } catch (Exception e) {
                AppLog.log(TAG, "" + e);
            }

            try {
                final String installer = AppUtils.getInstallerPackageName(this);
                String value = installer;
                if (36 <= installer.length()) {
                    value = installer.substring(0, 36 - 1);
                }

                analytics.setUserProperty(
                        "InstallerPackageName", "" + value);
            } catch (Exception e) {
                AppLog.log(TAG, "" + e);
            }

            try {
                int value = Apps.mFilterStatusSchedule.colorIdx;
                analytics.setUserProperty("FilterColor",
                        "" + value);
            } catch (Exception e) {
                AppLog.log(TAG, "" + e);
            }

            try {
                int value = Apps.mFilterStatusSchedule.opacity;
                analytics.setUserProperty("FilterOpacity",
                        "" + value);
            } catch (Exception e) {
                AppLog.log(TAG, "" + e);
            }
        }

        refreshScreen();
        fetchRemoteConfig();
    }

    // Plays the rewarded video if it has loaded. Otherwise it marks the request pending and shows
    // the connecting dialog; onRewardedVideoAdLoaded then retries, and a failed load, an opened ad
    // or a started video closes the dialog. With no ad instance at all, it only logs.
    void startRewardedVideoAd() {
        AppLog.log(TAG, "startRewardedVideoAd - start ");
        if (rewardedVideoAd != null) {
            if (rewardedVideoAd.isLoaded()) {
                PinkiePie.DianePie();
            } else {
                AppLog.log(TAG, "startRewardedVideoAd - mRewardedVideoAd.isLoaded() = false ");
                rewardedVideoPending = true;
                showConnectingDialog();
            }
        } else {
            AppLog.log(TAG, "startRewardedVideoAd - mRewardedVideoAd = null ");
        }
        AppLog.log(TAG, "startRewardedVideoAd - end ");
    }

    // Below 4.0 stars, opens an e-mail whose subject holds the app name, the rate label and the
    // rating, and asks for feedback. Example: 3.5 puts "3.5" at the end of the subject. 4.0 and
    // above opens the store page and asks for a store review.
    void showRatingDialog(float rating) {
        String message;
        if (rating < 4.0f) {
            sendEmail(getString(R.string.app_name_this)
                    + " "
                    + getString(R.string.default_label_rate_and_review)
                    + " "
                    + rating);
            message = getString(R.string.default_label_please_give_us_your_review);
        } else {
            openStoreListing();
            message = getString(R.string.default_label_please_share_your_review_at_playStore);
        }
        AppUtils.showToast(this, message, Toast.LENGTH_LONG);
    }

    void showMessage(int resId) {
        AppUtils.showMessage(this, resId);
    }

    // Hides every ad container for users other than 0. For free users it tries the next ad kind:
    // size 0 falls back to 1, size 1 to 2, and size 2 or any other value hides the AdMob layout
    // and loads the native banner. Reading the user throws while the status is null; the exception
    // is caught and the user treated as free.
    public void onAdFailedToLoad(int errorCode, int adSizeNum) {
        AppLog.log(TAG, "Admob - onFailedToReceiveAd " + errorCode);
        boolean noAdShown = false;
        try {
            // Any user code other than 0 counts as paying here, the same test as in startAdmob and
            // onAdReceived.
            if (Apps.mFilterStatusSchedule.user != 0) {
                noAdShown = true;
            }
        } catch (Exception e) {
            AppLog.log(TAG, "onFailedToReceiveAd : " + e);
            noAdShown = false;
        }

        if (noAdShown) {
            findViewById(R.id.relativelayout_admob).setVisibility(View.GONE);
            findViewById(R.id.framelayout_inhouse_ad).setVisibility(View.GONE);
            findViewById(R.id.framelayout_native_ad_banner).setVisibility(View.GONE);
            findViewById(R.id.framelayout_native_ad).setVisibility(View.GONE);
            findViewById(R.id.cardview_native_ad).setVisibility(View.GONE);
        } else {
            // fall back to the next kind of ad
            switch (adSizeNum) {
                case 0:
                    showAdMob(1);
                    break;
                case 1:
                    showAdMob(2);
                    break;
                default:
                    findViewById(R.id.relativelayout_admob).setVisibility(View.GONE);
                    admobHidden = false;
                    setupNativeAdBanner();
                    break;
            }
        }
        refreshScreen();
    }

    void logActivityResult(int requestCode, int resultCode, Intent data) {
        AppLog.log(TAG, "onActivityResult");
    }

    // Receives the result of a promo dialog by request code: 1081 is the about dialog, 1181 the
    // translation request, 1381 the shortcut picker and 1481 the version-up dialog, as set in this
    // file. Only 1181 with a positive answer and 1381 with a positive or negative answer do
    // anything.
    @Override
    public void onDialogClick(int requestCode, int resultCode, Bundle extras) {
        AppLog.log(TAG, "onDialogFragmentHelperSucceeded - start");
        AppLog.log(TAG, "onDialogFragmentHelperSucceeded - requestCode:" + requestCode
                + ", resultCode:" + resultCode);

        switch (requestCode) {
            case 1081:
                break;
            case 1181:
                if (Dialog.BUTTON_POSITIVE == resultCode) {
                    requestTranslation();
                }
                break;
            case 1381:
                if (Dialog.BUTTON_POSITIVE == resultCode || Dialog.BUTTON_NEGATIVE == resultCode) {
                    dismissDialogAndRefresh();
                }
                break;
            case 1481:
                break;
            default:
                AppLog.log(TAG, "onDialogFragmentHelperCancelled - No Request Code");
                break;
        }

        AppLog.log(TAG, "onDialogFragmentHelperSucceeded - end");
    }

    // Receives cancellation of a promo dialog. Only 1381, the shortcut picker, reacts, in the same
    // way as its close button in onDialogClick.
    @Override
    public void onDialogCancelled(int requestCode, Bundle extras) {
        AppLog.log(TAG, "onDialogFragmentHelperCancelled - start");
        AppLog.log(TAG, "onDialogFragmentHelperCancelled - requestCode:" + requestCode);

        switch (requestCode) {
            case 1081:
                break;
            case 1181:
                break;
            case 1381:
                dismissDialogAndRefresh();
                break;
            case 1481:
                break;
            default:
                AppLog.log(TAG, "onDialogFragmentHelperCancelled - No Request Code");
                break;
        }

        AppLog.log(TAG, "onDialogFragmentHelperCancelled - end");
    }

    // The live path of the main opacity seek bar while it is dragged. It returns when the value is
    // unchanged or did not come from the user. Otherwise it stores the value in memory, broadcasts
    // it with the opacity-only action instead of restarting the service, and asks AppUtils to
    // refresh the filter state. onOpacityStopTracking later sends the full status.
    public void onOpacityChanged(int opacity, boolean fromUser) {
        if (apps == null) {
            return;
        } else if (Apps.mFilterStatusSchedule == null) {
            return;
        }

        AppLog.log(TAG, "onSeekBarOpacityChanged="
                + opacity + " fromUser=" + fromUser);

        // The equality test runs before the user test, so a programmatic setProgress that matches
        // the stored value returns here as well.
        if (Apps.mFilterStatusSchedule.opacity == opacity) {
            return;
        }

        if (!fromUser) {
            return;
        }

        Apps.mFilterStatusSchedule.opacity = opacity;

        // A broadcast with only the opacity is lighter than a full service start; whatever
        // receives this action gets the value and the license flag false.
        Intent intent = new Intent();
        intent.setAction("jp.ne.belsania.bluelightfilter.fref.serviceFilter.Service.ACTION_FILTER_OPACITY_ONLY");
        intent.putExtra("jp.ne.belsania.bluelightfilter.fref.serviceFilter.Service.INTENT_EXTRA_FILTER_OPACITY",
                Apps.mFilterStatusSchedule.opacity);
        intent.putExtra("jp.ne.belsania.bluelightfilter.fref.serviceFilter.Service.INTENT_EXTRA_LICENSE", false);
        sendBroadcast(intent);

        refreshFilterState();
    }

    // The live path of the five auto opacity seek bars. idx 0 to 4 picks the step. Steps 1 to 4
    // are capped at 80. The value is broadcast only when the detailed auto mode (auto_mode 1) is
    // active; in the other modes it is only stored and redrawn.
    void onAutoDetailChanged(int opacity, boolean fromUser, int idx) {
        if (apps == null) {
            return;
        } else if (Apps.mFilterStatusSchedule == null) {
            return;
        }

        AppLog.log(TAG, "onSeekBarAutoDetailChanged="
                + opacity
                + " fromUser=" + fromUser + " idx=" + idx);

        // A value that the step already holds is not stored or broadcast again.
        if (Apps.mFilterStatusSchedule.autoOpacity[idx] == opacity) {
            return;
        }

        if (!fromUser) {
            return;
        }

        // every step after the first is capped at 80
        if (0 < idx && 80 < opacity) {
            // Example: dragging step 2 to 90 stores 80 and moves seek bar 3 back to 80. The
            // listener call caused by setProgress arrives with fromUser false and returns at the
            // check above.
            opacity = 80;
            switch (idx) {
                case 1:
                    autoDetailsSeekBar2.setProgress(80);
                    break;
                case 2:
                    autoDetailsSeekBar3.setProgress(80);
                    break;
                case 3:
                    autoDetailsSeekBar4.setProgress(80);
                    break;
                case 4:
                    autoDetailsSeekBar5.setProgress(80);
                    break;
            }
        }

        // Stored in memory only; the service gets the value through this broadcast or through a
        // later full start.
        Apps.mFilterStatusSchedule.autoOpacity[idx] = opacity;

        // The broadcast carries both the step index and the value, so the receiver can update a
        // single step.
        if (Apps.mFilterStatusSchedule.auto_mode == 1) {
            Intent intent = new Intent();
            intent.setAction("jp.ne.belsania.bluelightfilter.fref.serviceFilter.Service.ACTION_FILTER_OPACITY_AUTO");
            intent.putExtra("jp.ne.belsania.bluelightfilter.fref.serviceFilter.Service.INTENT_EXTRA_FILTER_OPACITY_INDEX",
                    idx);
            intent.putExtra("jp.ne.belsania.bluelightfilter.fref.serviceFilter.Service.INTENT_EXTRA_FILTER_OPACITY",
                    opacity);
            intent.putExtra("jp.ne.belsania.bluelightfilter.fref.serviceFilter.Service.INTENT_EXTRA_LICENSE", false);
            sendBroadcast(intent);
        }

        updateAutoOpacityViews();
    }

    // Asks the consent SDK for the consent status of this app's publisher id. The answer goes to
    // ConsentCallback, which gets both this activity and the given context.
    void showConsent(final Context context) {
        AppLog.log(TAG, "showConsent");

        ConsentInformation consentInformation = ConsentInformation.getInstance(this);

        String[] publisherIds = {"pub-0000000000000000"};
        ConsentCallback callback = new ConsentCallback(FilterSettingLiteActivity.this, context, consentInformation);
        consentInformation.requestConsentInfoUpdate(publisherIds, callback);
    }

    // Handles the service's user-status broadcast: both statuses are replaced, the status is sent
    // back (code 2), the user code is saved in preferences and the screen redrawn. User 2 also
    // sets the expire-dialog flag and the reward flag in preferences and tries to show the dialog
    // at once.
    void onUserChanged(Intent intent) {
        AppLog.log(TAG, "onUserChanged");

        String json = intent.getStringExtra("jp.ne.belsania.bluelightfilter.fref.serviceFilter.Service.INTENT_EXTRA_FILTER_STATUS");
        // The same parser instance is reused for both payloads. filterStatus is replaced before
        // userStatus, and both must be parsed before startFilterService runs.
        Gson parser = new Gson();
        Apps.mFilterStatusSchedule = parser.fromJson(json, FilterStatusSchedule.class);

        json = intent.getStringExtra("jp.ne.belsania.bluelightfilter.fref.serviceFilter.Service.INTENT_EXTRA_USER_STATUS");
        Apps.userStatus = parser.fromJson(json, UserStatus.class);

        startFilterService(Apps.mFilterStatusSchedule, false, false, false, 0, 2);

        // The user code is saved after the service start, so preferences hold the same code as the
        // status just sent.
        AppUtils.saveUserStatus(this, Apps.mFilterStatusSchedule.user);

        if (Apps.mFilterStatusSchedule.user == 2) {
            pendingExpireDialog = true;
            AppUtils.saveRewardFlag(this, true);
            showExpireRewardedDialog();
        }

        refreshScreen();
    }


  // Log tag used by most methods in the lower half of this file; the upper half writes the same
  // string inline.
  private static final String TAG = "FilterSettingLiteActivity";
  static final String[] SUBSCRIPTION_SKUS = {
    "license_key", 
    "bluelight_filter_subscription2", 
    "bluelight_filter_subscription3", 
    "bluelight_filter_subscription4", 
    "bluelight_filter_subscription5", 
    "bluelight_filter_subscription6", 
    "bluelight_filter_subscription7", 
    "bluelight_filter_subscription8", 
    "bluelight_filter_subscription9", 
    "bluelight_filter_subscription10"
    };
  // Request code passed to the billing helper's purchase flow; onActivityResult hands results back
  // to the helper, which matches them by this code.
  private static final int RC_REQUEST = 7332;
  // Receives the result of both purchase flows, from requestPurchase and from requestSubscription.
  private BillingHelper.BillingListener billingListener = new BillingPurchaseListener(this);
  private static boolean proVersion = false;
  private static boolean trialActive = false;
  private static boolean adLoaded = false;
  static boolean sharedFlag = false;
  private static boolean adsDisabled = false;
  private ImageButton settingsImageButton;
  private TextView description;
  private static int pendingScheduleIndex = -1;
  private static int activeScheduleIndex = -1;
  private static int defaultScheduleIndex = 0;

  private static AlertDialog expireDialog = null;
  private static int lastStatusCode;

  // Wires the shortcut picker buttons: on, off, on/off and opacity shortcuts from 5 to 95 in steps
  // of 5. Some opacity buttons use their own listener class and the rest the shared
  // ShortcutOpacityClickListener with the value passed in.
  void bindShortcutListeners(View alertLayout) {
    alertLayout.findViewById(R.id.button_shortcut_on).setOnClickListener(new ShortcutOnClickListener(this));
    alertLayout.findViewById(R.id.button_shortcut_off).setOnClickListener(new ShortcutOffClickListener(this));
    alertLayout.findViewById(R.id.button_shortcut_change).setOnClickListener(new ShortcutChangeClickListener(this));
    alertLayout.findViewById(R.id.button_shortcut_05).setOnClickListener(new ShortcutOpacity5ClickListener(this));
    alertLayout.findViewById(R.id.button_shortcut_10).setOnClickListener(new ShortcutOpacity10ClickListener(this));
    alertLayout.findViewById(R.id.button_shortcut_15).setOnClickListener(new ShortcutOpacityClickListener(this, 15));
    alertLayout.findViewById(R.id.button_shortcut_20).setOnClickListener(new ShortcutOpacityClickListener(this, 20));
    alertLayout.findViewById(R.id.button_shortcut_25).setOnClickListener(new ShortcutOpacityClickListener(this, 25));
    alertLayout.findViewById(R.id.button_shortcut_30).setOnClickListener(new ShortcutOpacityClickListener(this, 30));
    alertLayout.findViewById(R.id.button_shortcut_35).setOnClickListener(new ShortcutOpacityClickListener(this, 35));
    alertLayout.findViewById(R.id.button_shortcut_40).setOnClickListener(new ShortcutOpacityClickListener(this, 40));
    alertLayout.findViewById(R.id.button_shortcut_45).setOnClickListener(new ShortcutOpacityClickListener(this, 45));
    alertLayout.findViewById(R.id.button_shortcut_50).setOnClickListener(new ShortcutOpacityClickListener(this, 50));
    alertLayout.findViewById(R.id.button_shortcut_55).setOnClickListener(new ShortcutOpacityClickListener(this, 55));
    alertLayout.findViewById(R.id.button_shortcut_60).setOnClickListener(new ShortcutOpacity60ClickListener(this));
    alertLayout.findViewById(R.id.button_shortcut_65).setOnClickListener(new ShortcutOpacity65ClickListener(this));
    alertLayout.findViewById(R.id.button_shortcut_70).setOnClickListener(new ShortcutOpacity70ClickListener(this));
    alertLayout.findViewById(R.id.button_shortcut_75).setOnClickListener(new ShortcutOpacity75ClickListener(this));
    alertLayout.findViewById(R.id.button_shortcut_80).setOnClickListener(new ShortcutOpacityClickListener(this, 80));
    alertLayout.findViewById(R.id.button_shortcut_85).setOnClickListener(new ShortcutOpacityClickListener(this, 85));
    alertLayout.findViewById(R.id.button_shortcut_90).setOnClickListener(new ShortcutOpacityClickListener(this, 90));
    alertLayout.findViewById(R.id.button_shortcut_95).setOnClickListener(new ShortcutOpacity95ClickListener(this));
  }

  // Sets the auto-on button visibility in each preview inside the notification selector.
  // themeState 2 selects the black previews and anything else the white ones. Because every
  // preview holds a button with the same id, each lookup goes through the preview's container id
  // first. Below API 16, only the plain control preview is handled.
  void updateAutoOnButtons(View alertLayout, int themeState) {
    // Nothing is done until apps and the shared filter status exist, because every later step
    // reads Apps.mFilterStatusSchedule.
    if (apps == null || Apps.mFilterStatusSchedule == null)
      return;

    // The button shows when AppUtils reports auto-on as available and is GONE otherwise.
    int visibility = AppUtils.isAutoOnAvailable(FilterSettingLiteActivity.this) ? View.VISIBLE : View.GONE;
    if (themeState == 2) {
      alertLayout.findViewById(R.id.custom_notification_black_control)
              .findViewById(R.id.notification_button_auto_on).setVisibility(visibility);
      if (Build.VERSION.SDK_INT < 16)
        return;
      alertLayout.findViewById(R.id.custom_notification_black_default_control)
              .findViewById(R.id.notification_button_auto_on).setVisibility(visibility);
      alertLayout.findViewById(R.id.custom_notification_black_default_control_opacity)
              .findViewById(R.id.notification_button_auto_on).setVisibility(visibility);
      alertLayout.findViewById(R.id.custom_notification_black_default_control_color)
              .findViewById(R.id.notification_button_auto_on).setVisibility(visibility);
      alertLayout.findViewById(R.id.custom_notification_black_default_control_opacity_color)
              .findViewById(R.id.notification_button_auto_on).setVisibility(visibility);
      alertLayout.findViewById(R.id.custom_notification_black_quick_setting_control)
              .findViewById(R.id.notification_button_auto_on).setVisibility(visibility);
      alertLayout.findViewById(R.id.custom_notification_black_quick_setting_control_opacity)
              .findViewById(R.id.notification_button_auto_on).setVisibility(visibility);
      alertLayout.findViewById(R.id.custom_notification_black_quick_setting_control_color)
              .findViewById(R.id.notification_button_auto_on).setVisibility(visibility);
      alertLayout.findViewById(R.id.custom_notification_black_quick_setting_control_opacity_color)
              .findViewById(R.id.notification_button_auto_on).setVisibility(visibility);
      alertLayout.findViewById(R.id.custom_notification_black_control_opacity)
              .findViewById(R.id.notification_button_auto_on).setVisibility(visibility);
      alertLayout.findViewById(R.id.custom_notification_black_control_color)
              .findViewById(R.id.notification_button_auto_on).setVisibility(visibility);
      alertLayout.findViewById(R.id.custom_notification_black_control_opacity_color)
              .findViewById(R.id.notification_button_auto_on).setVisibility(visibility);
    } else {
      alertLayout.findViewById(R.id.custom_notification_white_control)
              .findViewById(R.id.notification_button_auto_on).setVisibility(visibility);

      if (Build.VERSION.SDK_INT < 16)
        return;
      alertLayout.findViewById(R.id.custom_notification_white_default_control)
              .findViewById(R.id.notification_button_auto_on).setVisibility(visibility);
      alertLayout.findViewById(R.id.custom_notification_white_default_control_opacity)
              .findViewById(R.id.notification_button_auto_on).setVisibility(visibility);
      alertLayout.findViewById(R.id.custom_notification_white_default_control_color)
              .findViewById(R.id.notification_button_auto_on).setVisibility(visibility);
      alertLayout.findViewById(R.id.custom_notification_white_default_control_opacity_color)
              .findViewById(R.id.notification_button_auto_on).setVisibility(visibility);
      alertLayout.findViewById(R.id.custom_notification_white_quick_setting_control)
              .findViewById(R.id.notification_button_auto_on).setVisibility(visibility);
      alertLayout.findViewById(R.id.custom_notification_white_quick_setting_control_opacity)
              .findViewById(R.id.notification_button_auto_on).setVisibility(visibility);
      alertLayout.findViewById(R.id.custom_notification_white_quick_setting_control_color)
              .findViewById(R.id.notification_button_auto_on).setVisibility(visibility);
      alertLayout.findViewById(R.id.custom_notification_white_quick_setting_control_opacity_color)
              .findViewById(R.id.notification_button_auto_on).setVisibility(visibility);
      alertLayout.findViewById(R.id.custom_notification_white_control_opacity)
              .findViewById(R.id.notification_button_auto_on).setVisibility(visibility);
      alertLayout.findViewById(R.id.custom_notification_white_control_color)
              .findViewById(R.id.notification_button_auto_on).setVisibility(visibility);
      alertLayout.findViewById(R.id.custom_notification_white_control_opacity_color)
              .findViewById(R.id.notification_button_auto_on).setVisibility(visibility);
    }
  }

  // Applies a notification type chosen in the selector. Free users (user 0) may only pick the four
  // plain types 100, 300, 500 and 600; any other type opens the paid dialog and leaves the stored
  // type unchanged. Example: a free user tapping 305 gets the paid dialog, while tapping 300
  // stores it.
  void applyNotificationType(View alertLayout, int notificationType, int themeState) {
    if (apps == null || Apps.mFilterStatusSchedule == null)
      return;

    boolean paid = Apps.mFilterStatusSchedule.user != 0;

    // Free users may not select any of these notification types
    boolean allow = paid ||
            !(notificationType == 101 || notificationType == 102
                    || notificationType == 103 || notificationType == 104
                    || notificationType == 105 || notificationType == 106
                    || notificationType == 107 || notificationType == 501
                    || notificationType == 502 || notificationType == 503
                    || notificationType == 504 || notificationType == 505
                    || notificationType == 506 || notificationType == 507
                    || notificationType == 200 || notificationType == 201
                    || notificationType == 202 || notificationType == 203
                    || notificationType == 301 || notificationType == 302
                    || notificationType == 303 || notificationType == 304
                    || notificationType == 305 || notificationType == 306
                    || notificationType == 307 || notificationType == 601
                    || notificationType == 602 || notificationType == 603
                    || notificationType == 604 || notificationType == 605
                    || notificationType == 606 || notificationType == 607
                    || notificationType == 400 || notificationType == 401
                    || notificationType == 402 || notificationType == 403);

    // The type is stored, the radios updated, the status pushed (code 10000) and the screen
    // redrawn, in that order. The redraw sees the new type and rebuilds the preview.
    if (!allow)
      openPaidDialog();
    else {
      // The type must be stored before the radios are updated and the schedule saved, since both
      // read it from Apps.mFilterStatusSchedule.
      Apps.mFilterStatusSchedule.notification_type = notificationType;
      updateNotificationRadios(alertLayout, themeState);
      startFilterService(Apps.mFilterStatusSchedule, false, false, false, 0, 10000);
      refreshScreen();
    }
  }

  // The listener keeps the selector layout, the type code and the theme, so a tap knows which
  // selector and which type it belongs to.
  void bindClickListener(View layout, int id, int notificationType, int themeState) {
    layout.findViewById(id).setOnClickListener(new NotificationTypeClickListener(this, layout, notificationType, themeState));
  }

  // Starts the purchase flow for sku when the billing helper is set up and idle. Any exception
  // ends in the "no service" toast, including the one a null billingClient causes after
  // tearDownBilling.
  protected void requestPurchase(String sku) {
    boolean isAvailable = false;
    try {
      // The flow is launched only while no other asynchronous billing call is running and setup
      // has finished; in either other case the toast below is shown.
      if (!billingClient.isAsyncInProgress() && billingClient.isSetupDone()) {
        billingClient.launchPurchaseFlow(this, sku, RC_REQUEST, billingListener);
        isAvailable = true;

        AppLog.log(TAG, "billing - requestPurchaseBilling - " + sku);
      }
    } catch (Exception e) {
      isAvailable = false;
    }

    if (!isAvailable)
      AppUtils.showToast(this, this.getString(R.string.default_label_no_service), Toast.LENGTH_SHORT);
  }

  void onOpacitySeekBarChanged(int opacity, int timeIndex) {
    if (apps == null || Apps.mFilterStatusSchedule == null)
      return;

    AppLog.log(TAG, "onSeekBarOpacityStartTracking - " + opacity);

    if (Apps.mFilterStatusSchedule.opacity == opacity)
      return;

    Apps.mFilterStatusSchedule.autoOpacity[timeIndex] = opacity;
    boolean currentActive = Apps.mFilterStatusSchedule.filterMode == 2;
    startFilterService(Apps.mFilterStatusSchedule, false, false, currentActive, 0, 1010);
    refreshScreen();
  }

  void applyNotificationSetting(int resId) {
    AppUtils.applyNotificationSetting(this, resId);
  }

  // Free users see either the AdMob layout or the in-house and native banner frames, chosen by
  // admobLoaded, with the native frame always shown; other users see no ads. The receive event is
  // logged with the ad unit id as its key, the screen is redrawn and the receive count saved as
  // number plus one.
  public void onAdReceived(boolean admobLoaded, int number) {
    AppLog.log(TAG, "Admob - onReceiveAd" + AppUtils.getAdDebugInfo(this));

    // premium stays false when reading the user throws, so a missing status is treated as a free
    // user, as in onAdFailedToLoad.
    boolean premium = false;
    try {
      if (Apps.mFilterStatusSchedule.user != 0)
        premium = true;
      else
        premium = false;
    } catch (Exception e) {
      AppLog.log(TAG, "onReceiveAd : " + e);
    }

    if (!premium) {
      // For free users the admobLoaded flag picks between the AdMob layout and the in-house and
      // native banner frames, which are shown exactly when the other is hidden.
      findViewById(R.id.relativelayout_admob).setVisibility(admobLoaded ? View.VISIBLE : View.GONE);
      findViewById(R.id.framelayout_inhouse_ad).setVisibility(!admobLoaded ? View.VISIBLE : View.GONE);
      findViewById(R.id.framelayout_native_ad_banner).setVisibility((!admobLoaded) ? View.VISIBLE : View.GONE);
      findViewById(R.id.framelayout_native_ad).setVisibility(View.VISIBLE);
    } else {
      findViewById(R.id.relativelayout_admob).setVisibility(View.GONE);
      findViewById(R.id.framelayout_inhouse_ad).setVisibility(View.GONE);
      findViewById(R.id.framelayout_native_ad_banner).setVisibility(View.GONE);
      findViewById(R.id.framelayout_native_ad).setVisibility(View.GONE);
      findViewById(R.id.cardview_native_ad).setVisibility(View.GONE);
    }

    if (adView != null) {
      Bundle bundle = new Bundle();
      bundle.putInt(adView.getAdUnitId(), 1);
      analytics.logEvent("receive_ad", bundle);
    }

    refreshScreen();

    // The count is saved after the redraw; the caller passes the previous count in number.
    AppUtils.saveAdReceiveCount(this, number + 1);
  }

  /**
   * Offers the app's store page to the share targets the device has.
   */
  void shareApp() {
    Intent intent = new Intent(Intent.ACTION_SEND);
    intent.setType("text/plain");
    intent.putExtra(Intent.EXTRA_TEXT, getString(R.string.app_name_this) + " market://details?id=" + getPackageName());
    startActivity(Intent.createChooser(intent, getString(R.string.app_name_this)));
  }

  // Serves both the drawer and the bottom navigation, since both listener interfaces declare this
  // same method. Drawer items run their action and then close the drawer. The bottom tab ids go to
  // onBottomNavigationSelected and return true at once, which lets the bottom view mark the tab as
  // selected.
  @Override
  public boolean onNavigationItemSelected(@NonNull MenuItem item) {
    AppLog.log(TAG, "onNavigationItemSelected");

    switch (item.getItemId()) {
      case R.id.drawer_review:
        showRateReviewDialog();
        break;
      case R.id.drawer_beta:
        openBetaPage();
        break;
      case R.id.drawer_translation:
        showTranslationDialog();
        break;
      case R.id.drawer_share:
        shareApp();
        break;
      case R.id.drawer_info:
        showAboutDialog();
        break;
      case R.id.drawer_tos:
        openLicenseScreen();
        break;
      // These ids come from the bottom view, so there is no drawer to close.
      case R.id.bottomnavigation_auto:
      case R.id.bottomnavigation_manual:
      case R.id.bottomnavigation_schedule:
        onBottomNavigationSelected(item.getItemId());

        return true;
      default:
        return true;
    }

    // Reached only by the drawer cases above, since the tab and default cases return early.
    drawerLayout.closeDrawer(Gravity.START);
    return true;
  }

	static final String[] billingItemIds = {"license_key", "bluelight_filter_subscription2", "bluelight_filter_subscription3",
			"bluelight_filter_subscription4", "bluelight_filter_subscription5", "bluelight_filter_subscription6",
			"bluelight_filter_subscription7", "bluelight_filter_subscription8", "bluelight_filter_subscription9",
			"bluelight_filter_subscription10"};
	private static AlertDialog secondAlertDialog = null;

	/**
	 * The paid shortcut icons are shown only when Apps.mFilterStatusSchedule.user is exactly 0; every
	 * other value hides all twenty-three of them. There is no null check on Apps.mFilterStatusSchedule,
	 * so this must only run once a schedule exists.
	 */
	void setPaidShortcutsVisibility(View bottom_sheet) {
		// There are twenty-two lock images: on, off, on/off and nineteen opacity steps from 5 to
		// 95.
		int visibility = View.GONE;
		if (Apps.mFilterStatusSchedule.user == 0) {
			visibility = View.VISIBLE;
		}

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

	// Binds a click listener to every type button in the selector. Theme 2 binds the black codes
	// 3xx, 4xx and 6xx, and anything else the white codes 1xx, 2xx and 5xx. Below API 16, only the
	// three plain types of the theme are bound.
	void setupNotificationButtons(View view, int filter_mode) {
		if (filter_mode == 2) {
			bindClickListener(view, R.id.button_notification_black_quick_setting, 600, filter_mode);
			bindClickListener(view, R.id.button_notification_black_default, 300, filter_mode);
			bindClickListener(view, R.id.button_notification_black_control, 400, filter_mode);

			// Returning here leaves the newer types without listeners on old devices, and the
			// other selector methods stop at the same limit.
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

	// Stores a main opacity that differs from the current value, pushes the status and redraws; an
	// unchanged value does nothing.
	public void setOpacity(int opacity) {
		if (apps == null) {
			return;
		}

		if (Apps.mFilterStatusSchedule == null) {
			return;
		}

		AppLog.log("FilterSettingLiteActivity", "onSeekBarOpacityStartTracking - " + opacity);

		FilterStatusSchedule schedule = Apps.mFilterStatusSchedule;
		if (schedule.opacity == opacity) {
			return;
		}

		schedule.opacity = opacity;
		// Mode 2 is passed as the boolean flag. 1000 is the tag that identifies a main-opacity
		// change to startFilterService; setAutoOpacity uses 1011 instead.
		startFilterService(schedule, false, false, schedule.filterMode == 2, 0, 1000);
		refreshScreen();
	}

	// Stores auto opacity step auto_id (0 to 4) when it differs, pushes the status (code 1011) and
	// redraws. An auto_id outside 0 to 4 throws.
	void setAutoOpacity(int opacity, int auto_id) {
		if (apps == null) {
			return;
		}

		if (Apps.mFilterStatusSchedule == null) {
			return;
		}

		AppLog.log("FilterSettingLiteActivity", "onSeekBarOpacityStopTracking - " + opacity);

		FilterStatusSchedule schedule = Apps.mFilterStatusSchedule;
		if (schedule.autoOpacity[auto_id] == opacity) {
			return;
		}

		schedule.autoOpacity[auto_id] = opacity;
		startFilterService(schedule, false, false, schedule.filterMode == 2, 0, 1011);
		refreshScreen();
	}

	// Checks exactly the radio whose code equals the stored notification_type. If the stored type
	// belongs to the other theme, no radio in this selector is checked. Like the other selector
	// methods, it stops after the three plain types below API 16.
	void updateNotificationRadios(View view, int filter_mode) {
		int notification_type = Apps.mFilterStatusSchedule.notification_type;
		if (filter_mode == 2) {
			((RadioButton) view.findViewById(R.id.radiobutton_notification_black_quick_setting)).setChecked(notification_type == 600);
			((RadioButton) view.findViewById(R.id.radiobutton_notification_black_default)).setChecked(notification_type == 300);
			((RadioButton) view.findViewById(R.id.radiobutton_notification_black_control)).setChecked(notification_type == 400);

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

	// Starts a subscription purchase for sku when the billing helper is connected, idle and
	// supports subscriptions. apps.prepareBilling runs just before the flow starts. Any failure
	// ends in the "no service" toast.
	protected void requestSubscription(String sku) {
		boolean result = false;

		try {
			if (billingClient.isConnected() && !billingClient.isBusy()) {
				if (billingClient.isSubscriptionSupported()) {
					apps.prepareBilling();
					// 7332 is the request code of the subscription purchase flow
					billingClient.launchSubscription(this, sku, 7332, billingListener);
					result = true;

					AppLog.log("FilterSettingLiteActivity", "billing - requestSubscriptionBilling - " + sku);
				}
			}
		} catch (Exception e) {
			result = false;
		}

		if (!result) {
			AppUtils.showToast(this, getString(R.string.default_label_no_service), 0);
		}
	}


    private static AlertDialog pendingDialog = null;
    static boolean flagX = false;

    private ImageButton imageButton;
    private SeekBar seekBar;

    // 1 = white notification selector, 2 = black notification selector
    private int selectedTabIndex = 0;

    // Used by openNotificationSelector(int) to post statusRunnable with no delay, so the loading
    // dialog appears before the selector is built.
    private Handler statusHandler = new Handler();
    private Runnable statusRunnable = new NotificationSelectorRunnable(this);

    // Opens an e-mail app addressed to the translation address from resources, with the given
    // subject and an empty body. If no app can handle the intent, the exception is only logged.
    void sendEmail(String subject) {
        try {
            String strTo = "mailto:" + getString(R.string.translation_email_address);
            Uri uri = Uri.parse(strTo);
            Intent intent = new Intent(android.content.Intent.ACTION_SENDTO, uri);
            intent.putExtra(Intent.EXTRA_SUBJECT, subject);
            intent.putExtra(Intent.EXTRA_TEXT, "");

            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            this.startActivity(intent);
        } catch (Exception ex) {
            AppLog.log("FilterSettingLiteActivity", "sendEmail : " + ex);
        }
    }

    // Commits the main opacity when the user lets go of the seek bar. Unlike onOpacityChanged
    // there is no equality check, so the service is started (code 1001) and the screen redrawn
    // even when the value is unchanged.
    public void onOpacityStopTracking(int opacity) {
        if (apps == null) return;
        if (Apps.mFilterStatusSchedule == null) return;

        AppLog.log("FilterSettingLiteActivity", "onSeekBarOpacityStopTracking - " + opacity);
        FilterStatusSchedule schedule = Apps.mFilterStatusSchedule;
        schedule.opacity = opacity;
        startFilterService(schedule, false, false, (schedule.filterMode == 2), 0, 1001);
        refreshScreen();
    }

    // Sets the screenshot button visibility in every preview inside the selector, using the same
    // rules as inflateNotificationView. Control previews use the button id; default and
    // quick-setting previews use the button below Android N and the frame from N on. Below API 16,
    // only the three plain previews are handled.
    void updateScreenshotButtons(View view, int filterMode) {
        if (apps == null) return;
        FilterStatusSchedule schedule = Apps.mFilterStatusSchedule;
        if (schedule == null) return;

        // Visible only when screenshots are on and the API is 21 or newer, the same rule as for
        // the preview on the main screen.
        int visibility = (schedule.isScreenshot && Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) ? View.VISIBLE : View.GONE;

        // 2 selects the black notification layouts, anything else the white ones
        if (filterMode == 2) {
            view.findViewById(R.id.custom_notification_black_control)
                    .findViewById(R.id.notification_button_screenshot).setVisibility(visibility);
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

            // The return comes after the plain previews have been set, so old devices still get
            // those three right.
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

            // The opacity and colour variants without control follow the same N switch as the
            // plain default and quick-setting previews.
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

    // Opens the notification selector. The loading dialog is stored in pendingDialog, which also
    // stops a second call while one is on its way. 1 forces the white selector and 2 the black
    // one; any other value picks the theme of the current type. The dialog is built by a runnable
    // posted with no delay.
    void openNotificationSelector(int selectorColorType) {
        if (apps == null) return;
        if (Apps.mFilterStatusSchedule == null) return;

        // pendingDialog is cleared by dismissPendingDialog, which onPause and onResume call, so a
        // stuck loading dialog does not block the selector after a resume.
        if(pendingDialog != null){
            return;
        }
        showLoadingDialog();

        switch (selectorColorType) {
            case 1: {
                this.colorMode = 1;
                break;
            }
            case 2: {
                this.colorMode = 2;
                break;
            }
            default: {
                int notifcationType = Apps.mFilterStatusSchedule.notification_type;
                // White types are the 1xx, 2xx and 5xx codes; every other code, including an
                // unknown one, opens the black selector. Example: type 603 gives colorMode 2.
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
                    this.colorMode = 1;
                } else {
                    this.colorMode = 2;
                }
                break;
            }
        }

        AppLog.log("FilterSettingLiteActivity", "openNotificationSelectorInBackground " + ((this.colorMode == 2) ? "NOTIFICATION_SELECTOR_COLOR_BLACK" : "NOTIFICATION_SELECTOR_COLOR_WHITE"));
        statusHandler.postDelayed(statusRunnable, 0L);

    }



    private static AlertDialog permissionDialog = null;

    // Shows or hides the type radios and the lock badges in the selector by user type. The
    // quick-setting and default radios are always visible and their badges always INVISIBLE,
    // matching the four types that applyNotificationType lets free users choose. Every other radio
    // is INVISIBLE for user 0.
    void updateNotificationVisibility(View view, int theme) {
        if (FilterSettingLiteActivity.apps == null) {
            return;
        }
        FilterStatusSchedule schedule = Apps.mFilterStatusSchedule;
        if (schedule == null) {
            return;
        }
        int user = schedule.user;
        int paidVisibility = View.VISIBLE;
        // Options beyond the default ones are hidden for free users
        int visibility;
        if (user == 0) {
            visibility = View.INVISIBLE;
        } else {
            visibility = View.VISIBLE;
        }
        int controlOpacityColorId;
        if (theme == 2) {
            // The two plain radios are set to VISIBLE explicitly, so they show even if the layout
            // hides them.
            view.findViewById(R.id.radiobutton_notification_black_quick_setting)
                    .setVisibility(View.VISIBLE);
            view.findViewById(R.id.radiobutton_notification_black_default)
                    .setVisibility(View.VISIBLE);
            view.findViewById(R.id.radiobutton_notification_black_control)
                    .setVisibility(visibility);
            if (Build.VERSION.SDK_INT >= 16) {
                view.findViewById(R.id.radiobutton_notification_black_default_control)
                        .setVisibility(visibility);
                view.findViewById(R.id.radiobutton_notification_black_default_opacity)
                        .setVisibility(visibility);
                view.findViewById(R.id.radiobutton_notification_black_default_color)
                        .setVisibility(visibility);
                view.findViewById(R.id.radiobutton_notification_black_default_control_opacity)
                        .setVisibility(visibility);
                view.findViewById(R.id.radiobutton_notification_black_default_control_color)
                        .setVisibility(visibility);
                view.findViewById(R.id.radiobutton_notification_black_default_opacity_color)
                        .setVisibility(visibility);
                view.findViewById(R.id.radiobutton_notification_black_default_control_opacity_color)
                        .setVisibility(visibility);
                view.findViewById(R.id.radiobutton_notification_black_quick_setting_control)
                        .setVisibility(visibility);
                view.findViewById(R.id.radiobutton_notification_black_quick_setting_opacity)
                        .setVisibility(visibility);
                view.findViewById(R.id.radiobutton_notification_black_quick_setting_color)
                        .setVisibility(visibility);
                view.findViewById(R.id.radiobutton_notification_black_quick_setting_control_opacity)
                        .setVisibility(visibility);
                view.findViewById(R.id.radiobutton_notification_black_quick_setting_control_color)
                        .setVisibility(visibility);
                view.findViewById(R.id.radiobutton_notification_black_quick_setting_opacity_color)
                        .setVisibility(visibility);
                view.findViewById(R.id.radiobutton_notification_black_quick_setting_control_opacity_color)
                        .setVisibility(visibility);
                view.findViewById(R.id.radiobutton_notification_black_control_opacity)
                        .setVisibility(visibility);
                view.findViewById(R.id.radiobutton_notification_black_control_color)
                        .setVisibility(visibility);
                controlOpacityColorId = R.id.radiobutton_notification_black_control_opacity_color;
                view.findViewById(controlOpacityColorId).setVisibility(visibility);
            }
        } else {
            view.findViewById(R.id.radiobutton_notification_white_quick_setting)
                    .setVisibility(View.VISIBLE);
            view.findViewById(R.id.radiobutton_notification_white_default)
                    .setVisibility(View.VISIBLE);
            view.findViewById(R.id.radiobutton_notification_white_control)
                    .setVisibility(visibility);
            if (Build.VERSION.SDK_INT >= 16) {
                view.findViewById(R.id.radiobutton_notification_white_default_control)
                        .setVisibility(visibility);
                view.findViewById(R.id.radiobutton_notification_white_default_opacity)
                        .setVisibility(visibility);
                view.findViewById(R.id.radiobutton_notification_white_default_color)
                        .setVisibility(visibility);
                view.findViewById(R.id.radiobutton_notification_white_default_control_opacity)
                        .setVisibility(visibility);
                view.findViewById(R.id.radiobutton_notification_white_default_control_color)
                        .setVisibility(visibility);
                view.findViewById(R.id.radiobutton_notification_white_default_opacity_color)
                        .setVisibility(visibility);
                view.findViewById(R.id.radiobutton_notification_white_default_control_opacity_color)
                        .setVisibility(visibility);
                view.findViewById(R.id.radiobutton_notification_white_quick_setting_control)
                        .setVisibility(visibility);
                view.findViewById(R.id.radiobutton_notification_white_quick_setting_opacity)
                        .setVisibility(visibility);
                view.findViewById(R.id.radiobutton_notification_white_quick_setting_color)
                        .setVisibility(visibility);
                view.findViewById(R.id.radiobutton_notification_white_quick_setting_control_opacity)
                        .setVisibility(visibility);
                view.findViewById(R.id.radiobutton_notification_white_quick_setting_control_color)
                        .setVisibility(visibility);
                view.findViewById(R.id.radiobutton_notification_white_quick_setting_opacity_color)
                        .setVisibility(visibility);
                view.findViewById(R.id.radiobutton_notification_white_quick_setting_control_opacity_color)
                        .setVisibility(visibility);
                view.findViewById(R.id.radiobutton_notification_white_control_opacity)
                        .setVisibility(visibility);
                view.findViewById(R.id.radiobutton_notification_white_control_color)
                        .setVisibility(visibility);
                controlOpacityColorId = R.id.radiobutton_notification_white_control_opacity_color;
                view.findViewById(controlOpacityColorId).setVisibility(visibility);
            }
        }
        // The badge rule is the inverse of the option rule. A user value of 0 shows the paid
        // badges next to the hidden options, and any other value hides them (INVISIBLE).
        if (Apps.mFilterStatusSchedule.user != 0) {
            paidVisibility = View.INVISIBLE;
        }
        int paidColorId;
        if (theme == 2) {
            view.findViewById(R.id.image_paid_notification_black_quick_setting)
                    .setVisibility(View.INVISIBLE);
            view.findViewById(R.id.image_paid_notification_black_default)
                    .setVisibility(View.INVISIBLE);
            view.findViewById(R.id.image_paid_notification_black_control)
                    .setVisibility(paidVisibility);
            if (Build.VERSION.SDK_INT < 16) {
                return;
            }
            view.findViewById(R.id.image_paid_notification_black_default_control)
                    .setVisibility(paidVisibility);
            view.findViewById(R.id.image_paid_notification_black_default_opacity)
                    .setVisibility(paidVisibility);
            view.findViewById(R.id.image_paid_notification_black_default_color)
                    .setVisibility(paidVisibility);
            view.findViewById(R.id.image_paid_notification_black_default_control_opacity)
                    .setVisibility(paidVisibility);
            view.findViewById(R.id.image_paid_notification_black_default_control_color)
                    .setVisibility(paidVisibility);
            view.findViewById(R.id.image_paid_notification_black_default_opacity_color)
                    .setVisibility(paidVisibility);
            view.findViewById(R.id.image_paid_notification_black_default_control_opacity_color)
                    .setVisibility(paidVisibility);
            view.findViewById(R.id.image_paid_notification_black_quick_setting_control)
                    .setVisibility(paidVisibility);
            view.findViewById(R.id.image_paid_notification_black_quick_setting_opacity)
                    .setVisibility(paidVisibility);
            view.findViewById(R.id.image_paid_notification_black_quick_setting_color)
                    .setVisibility(paidVisibility);
            view.findViewById(R.id.image_paid_notification_black_quick_setting_control_opacity)
                    .setVisibility(paidVisibility);
            view.findViewById(R.id.image_paid_notification_black_quick_setting_control_color)
                    .setVisibility(paidVisibility);
            view.findViewById(R.id.image_paid_notification_black_quick_setting_opacity_color)
                    .setVisibility(paidVisibility);
            view.findViewById(R.id.image_paid_notification_black_quick_setting_control_opacity_color)
                    .setVisibility(paidVisibility);
            view.findViewById(R.id.image_paid_notification_black_control_opacity)
                    .setVisibility(paidVisibility);
            view.findViewById(R.id.image_paid_notification_black_control_color)
                    .setVisibility(paidVisibility);
            paidColorId = R.id.image_paid_notification_black_control_opacity_color;
        } else {
            view.findViewById(R.id.image_paid_notification_white_quick_setting)
                    .setVisibility(View.INVISIBLE);
            view.findViewById(R.id.image_paid_notification_white_default)
                    .setVisibility(View.INVISIBLE);
            view.findViewById(R.id.image_paid_notification_white_control)
                    .setVisibility(paidVisibility);
            if (Build.VERSION.SDK_INT < 16) {
                return;
            }
            view.findViewById(R.id.image_paid_notification_white_default_control)
                    .setVisibility(paidVisibility);
            view.findViewById(R.id.image_paid_notification_white_default_opacity)
                    .setVisibility(paidVisibility);
            view.findViewById(R.id.image_paid_notification_white_default_color)
                    .setVisibility(paidVisibility);
            view.findViewById(R.id.image_paid_notification_white_default_control_opacity)
                    .setVisibility(paidVisibility);
            view.findViewById(R.id.image_paid_notification_white_default_control_color)
                    .setVisibility(paidVisibility);
            view.findViewById(R.id.image_paid_notification_white_default_opacity_color)
                    .setVisibility(paidVisibility);
            view.findViewById(R.id.image_paid_notification_white_default_control_opacity_color)
                    .setVisibility(paidVisibility);
            view.findViewById(R.id.image_paid_notification_white_quick_setting_control)
                    .setVisibility(paidVisibility);
            view.findViewById(R.id.image_paid_notification_white_quick_setting_opacity)
                    .setVisibility(paidVisibility);
            view.findViewById(R.id.image_paid_notification_white_quick_setting_color)
                    .setVisibility(paidVisibility);
            view.findViewById(R.id.image_paid_notification_white_quick_setting_control_opacity)
                    .setVisibility(paidVisibility);
            view.findViewById(R.id.image_paid_notification_white_quick_setting_control_color)
                    .setVisibility(paidVisibility);
            view.findViewById(R.id.image_paid_notification_white_quick_setting_opacity_color)
                    .setVisibility(paidVisibility);
            view.findViewById(R.id.image_paid_notification_white_quick_setting_control_opacity_color)
                    .setVisibility(paidVisibility);
            view.findViewById(R.id.image_paid_notification_white_control_opacity)
                    .setVisibility(paidVisibility);
            view.findViewById(R.id.image_paid_notification_white_control_color)
                    .setVisibility(paidVisibility);
            paidColorId = R.id.image_paid_notification_white_control_opacity_color;
        }
        view.findViewById(paidColorId).setVisibility(paidVisibility);
    }

    // Closes the permission dialog if one is held; a failure is logged. The field itself is not
    // cleared here.
    void dismissPermissionDialog() {
        AlertDialog dialog = permissionDialog;
        if (dialog != null) {
            try {
                dialog.dismiss();
            } catch (Exception e) {
                AppLog.log("FilterSettingLiteActivity", "" + e);
            }
        }
    }

    // Shows the card for filterMode (0 manual, 1 schedule, 2 auto) and hides the other two, with
    // fades. Any other mode returns before anything changes. When the mode differs from the stored
    // one, it is stored and the service started (code 2010). The status must not be null, as it is
    // read without a check.
    void setFilterMode(int filterMode) {
        AppLog.log("FilterSettingLiteActivity",
                "setMode - start : mode = " + filterMode);
        FrameLayout layout = null;
        FrameLayout layout1;
        FrameLayout layout2;
        View view;
        // The card lookups are cast to CardView, so the layout must keep these ids on CardViews.
        if (filterMode != 0) {
            if (filterMode == 1) {
                layout = (CardView) findViewById(R.id.cardview_settings_schedule);
                layout2 = (CardView) findViewById(R.id.cardview_settings_auto);
                layout1 = (CardView) findViewById(R.id.cardview_settings_manual);
            } else if (filterMode != 2) {
                layout1 = null;
                layout2 = null;
            } else {
                layout = (CardView) findViewById(R.id.cardview_settings_auto);
                view = findViewById(R.id.cardview_settings_manual);
                layout2 = (CardView) view;
                layout1 = (CardView) findViewById(R.id.cardview_settings_schedule);
            }
        } else {
            layout = (CardView) findViewById(R.id.cardview_settings_manual);
            view = findViewById(R.id.cardview_settings_auto);
            layout2 = (CardView) view;
            layout1 = (CardView) findViewById(R.id.cardview_settings_schedule);
        }
        // layout stays null only for a mode outside 0 to 2, the one path that returns before any
        // view changes.
        if (layout == null) {
            return;
        }
        Animation fadeIn = AnimationUtils.loadAnimation(this,
                R.anim.fade_in);
        Animation fadeOut = AnimationUtils.loadAnimation(this,
                R.anim.fade_out);
        // The fade-in is attached only when the card is currently GONE, so a card that is
        // already shown does not replay the animation.
        if (layout.getVisibility() == View.GONE) {
            layout.setAnimation(fadeIn);
        }
        // The fade-out is attached only to cards that are currently VISIBLE. Cards that are
        // already hidden stay still.
        if (layout2.getVisibility() == View.VISIBLE) {
            layout2.setAnimation(fadeOut);
        }
        if (layout1.getVisibility() == View.VISIBLE) {
            layout1.setAnimation(fadeOut);
        }
        // The visibility changes come after the animations are attached, so each animation runs as
        // the change happens. Hidden cards use GONE and give up their space.
        layout.setVisibility(View.VISIBLE);
        layout2.setVisibility(View.GONE);
        layout1.setVisibility(View.GONE);
        // The service is started only on a real change, so the tab sync in refreshScreen can call
        // this freely without extra starts.
        FilterStatusSchedule schedule = Apps.mFilterStatusSchedule;
        if (schedule.filterMode != filterMode) {
            schedule.filterMode = filterMode;
            startFilterService(schedule, true, true, false, 0, 2010);
        }
        AppLog.log("FilterSettingLiteActivity", "setMode - end ");
    }

    // Closes the loading dialog of the notification selector and clears pendingDialog, so
    // openNotificationSelector can run again.
    void dismissPendingDialog() {
        AlertDialog dialog = pendingDialog;
        if (dialog != null) {
            try {
                dialog.dismiss();
            } catch (Exception e) {
                AppLog.log("FilterSettingLiteActivity", "" + e);
            }
        }
        pendingDialog = null;
    }



    /******************
     * Static Members *
     ******************/

    static boolean autoStartEnabled = false;
    private static boolean filterEnabledFlag = true;
    private static boolean filterPausedByUser = false;

    // Set once the fallback ad has been shown instead of a native AdMob slot.
    static boolean adFallbackShown = false;

    // Counts taps that switch between the product and the developing version.
    private static int versionTapCount = 0;


    /************
     * Members  *
     ************/

    private ImageButton scheduleToggleButton;
    private ImageButton opacityButton;
    private HorizontalScrollView optionsScrollView;
    private Button scheduleDetailButton;
    private TextView labelText;
    private HorizontalScrollView presetScrollView;
    private Button presetButton;
    FirebaseRemoteConfig rc;
    private ImageButton scheduleOptionButtons[] = new ImageButton[10];

    /***************
     * Admob  Ads  *
     ***************/

    void showAdMob(int adSizeNum) {

        // Loads an AdView for the given size (0 smart banner, 1 banner, 2 fluid) into the AdMob
        // layout, or moves to the native banner. The ad id comes from the promo status, picked by
        // the saved ad index, and an entry may have the form "kind:id".
        AppLog.log("FilterSettingLiteActivity", "showAdMob - adSizeNum = " + adSizeNum);

        PromoStatus promoStatus = AppUtils.getPromoStatus(this);

        // applyPromoStatus writes this marker into entry 0 when it cannot read the ids from remote
        // config; it is replaced here before the entry is used.
        if (promoStatus.admob_ids[0].equals("ADMOB_ID_ERROR")) {

            promoStatus.admob_ids[0] = "Deleted By AllInOne";

        }

        // The saved index is taken modulo the array length, so any index works. Example: index 5
        // with 3 entries picks entry 2.
        final int ad_position = AppUtils.getAdIndex((Context) this,
                0);
        String[] admob_id = promoStatus.admob_ids[ad_position %
                promoStatus.admob_ids.length].split(":");

        AppLog.log("FilterSettingLiteActivity",
                "Admob - admob_ids : " + promoStatus.admob_ids[ad_position %
                        promoStatus.admob_ids.length]);

        final String admobStart;

        // With a colon, the part after it is the ad unit id and the part before it the kind;
        // without one, the whole entry is the id.
        if (admob_id.length > 1) {
            admobStart = admob_id[1];

            AppLog.log("FilterSettingLiteActivity",
                    "Admob - admob_ids : " + admob_id[0] + " " + admob_id[1]);

        } else {
            admobStart = admob_id[0];

            AppLog.log("FilterSettingLiteActivity",
                    "Admob - admob_ids : " + admob_id[0]);

        }

        AppLog.log("FilterSettingLiteActivity", "admobStart id=" + admobStart);

        // The native banner is used for an "ERROR" id, and for a native-kind entry only the first
        // time in a process, since adFallbackShown is static. Later calls with the same entry go
        // on to the AdView path.
        if (admobStart.equals("ERROR") ||
                (admob_id[0].equals("native") && !adFallbackShown)) {

            adFallbackShown = true;
            setupNativeAdBanner();

        } else {

            // The in-house and native banner frames are hidden while the AdMob layout takes their
            // place.
            findViewById(R.id.relativelayout_admob).setVisibility(View.VISIBLE);
            findViewById(R.id.framelayout_inhouse_ad).setVisibility(View.GONE);
            findViewById(R.id.framelayout_native_ad_banner).setVisibility(View.GONE);
            findViewById(R.id.framelayout_native_ad).setVisibility(View.VISIBLE);

            // Only one AdView is kept: the previous one is destroyed before the new one is
            // created.
            if (adView != null) {
                adView.destroy();

            }

            adView = new AdView(FilterSettingLiteActivity.this);
            adView.setAdUnitId(admobStart);

            // A size outside 0 to 2 leaves the AdView with no size set.
            switch (adSizeNum) {

                case 0: {
                    adView.setAdSize(AdSize.SMART_BANNER);

                    AppLog.log("FilterSettingLiteActivity", "Admob - AdSize - SMART_BANNER");

                    break;

                }
                case 1: {
                    adView.setAdSize(AdSize.BANNER);

                    AppLog.log("FilterSettingLiteActivity", "Admob - AdSize - BANNER");

                    break;

                }
                case 2: {
                    adView.setAdSize(AdSize.FLUID);

                    AppLog.log("FilterSettingLiteActivity", "Admob - AdSize - FLUID");

                    break;

                }

            }

            // The listener keeps the size and the ad index, so onAdFailedToLoad knows which size
            // to try next.
            adView.setAdListener(new AdStateListener(this, adSizeNum, ad_position));

            RelativeLayout r_layout_adview_parent =
                    (RelativeLayout) this.findViewById(R.id.relativelayout_admob);

            r_layout_adview_parent.setVisibility(View.VISIBLE);
            // The parent is cleared first, so it holds only the new AdView.
            r_layout_adview_parent.removeAllViews();

            r_layout_adview_parent.addView(adView);

            if (adView != null) {
                AppUtils.recordAdRequest(FilterSettingLiteActivity.this);

                PinkiePie.DianePie();

                adView.bringToFront();

                AppLog.log("FilterSettingLiteActivity", "admobStart - adRequest");

            }


        }

    }

    // Closes the static consent dialog if one is held and clears the field. The local variable has
    // the same name as the field, so the field is written through the class name.
    void dismissDialog() {

        AlertDialog consentDialog = FilterSettingLiteActivity.consentDialog;
        if (consentDialog != null) {
            try {
                consentDialog.dismiss();
            } catch (Exception e) {
                AppLog.log("FilterSettingLiteActivity", "" + e);
            }

        }

        FilterSettingLiteActivity.consentDialog = null;

    }

    // Reads any dynamic link from the launch intent. onCreate calls this on every branch,
    // including those that finish at once.
    void handleDynamicLink() {
        FirebaseDynamicLinks.getInstance().getDynamicLink(getIntent())
                .addOnSuccessListener(this, new DeepLinkSuccessListener(this))
                .addOnFailureListener(this, new DynamicLinkFailureListener(this));
    }

    void initMobileAds() {
        MobileAds.initialize(this, "Deleted By AllInOne");
    }

    // Creates the remote config instance with developer mode off and with defaults from XML, so
    // getString returns the default until a fetch has been activated.
    void initRemoteConfig() {
        remoteConfig = FirebaseRemoteConfig.getInstance();
        FirebaseRemoteConfigSettings.Builder settingsBuilder = new FirebaseRemoteConfigSettings.Builder();
        settingsBuilder.setDeveloperModeEnabled(false);
        FirebaseRemoteConfigSettings settings = settingsBuilder.build();
        remoteConfig.setConfigSettings(settings);
        remoteConfig.setDefaults(R.xml.remote_config_defaults);
    }

    // Every tenth call switches between the product and the developing version.
    void toggleDevelopingVersionOnTap() {
        // Only developers and testers take part; for everyone else the tap is ignored.
        if (AppUtils.isDeveloper(this)
                || AppUtils.isTester(this)) {
            int count = versionTapCount;
            // Taps 1 to 9 only count; the tenth resets the count, flips the version flag, shows a
            // toast and redraws.
            if (count < 9) {
                versionTapCount = count + 1;
            } else {
                versionTapCount = 0;
                String message;
                if (AppUtils.isDevelopingVersion(this, false)) {
                    AppUtils.setDevelopingVersion(this, false);
                    message = "Product version";
                } else {
                    AppUtils.setDevelopingVersion(this, true);
                    message = "Developing version";
                }
                Toast.makeText(this, message, Toast.LENGTH_SHORT).show();
                refreshScreen();
            }
        }
    }

    // Opens the translation e-mail with the translation title as subject.
    void requestTranslation() {
        sendEmail(getString(R.string.translation_email_title));
    }

    // Requests consent and then redraws.
    void openDialogAndRefresh() {
        showConsent(this);
        refreshScreen();
    }

    // Closes the consent dialog and then redraws.
    void dismissDialogAndRefresh() {
        dismissDialog();
        refreshScreen();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {

        AppLog.log("FilterSettingLiteActivity",
                "onActivityResult - start");
        // apps is refreshed before the billing helper sees the result.
        FilterSettingLiteActivity.apps.refresh();
        // Pass on the activity result to the helper for handling
        if (billingClient == null || !billingClient.handleActivityResult(requestCode, resultCode,
                data)) {
            // not handled by the billing helper, so handle it here
            super.onActivityResult(requestCode, resultCode, data);
            logActivityResult(requestCode, resultCode, data);

        } else {
            AppLog.log("FilterSettingLiteActivity", "onActivityResult handled by IABUtil.");
        }

        AppLog.log("FilterSettingLiteActivity",
                "onActivityResult - end");
    }

    @Override
    public void onBackPressed() {

        AppLog.log("FilterSettingLiteActivity", "onBackPressed - start");

        // An open drawer is closed first; the back press only leaves the activity when the drawer
        // is closed.
        if (drawerLayout.isDrawerOpen(GravityCompat.START)) {
            drawerLayout.closeDrawer(GravityCompat.START);
        } else {
            super.onBackPressed();
        }

        AppLog.log("FilterSettingLiteActivity", "onBackPressed - end");
    }

    @Override
    public void onConfigurationChanged(Configuration configuration) {

        super.onConfigurationChanged(configuration);

        AppLog.log("FilterSettingLiteActivity", "onConfigurationChanged - start");

        // The width is applied again before the redraw, since the fragment_width dimension can
        // differ by orientation, and the ad size is picked again after it.
        applyLayoutWidth();

        refreshScreen();

        applyLayoutForScreen();

        AppLog.log("FilterSettingLiteActivity", "onConfigurationChanged - end");

    }



    /**
     * The first entry is the one-time license key. The other nine are subscription ids, and their
     * order is kept as listed.
     * <p>
     * Ten product IDs, which are presumably checked together when looking for any active license
     * or subscription.
     */
    static final String[] subscriptionSkus = {
            "license_key",
            "bluelight_filter_subscription2",
            "bluelight_filter_subscription3",
            "bluelight_filter_subscription4",
            "bluelight_filter_subscription5",
            "bluelight_filter_subscription6",
            "bluelight_filter_subscription7",
            "bluelight_filter_subscription8",
            "bluelight_filter_subscription9",
            "bluelight_filter_subscription10"
    };
    private static AlertDialog firstDialog = null;
    // Holds the end-of-period dialog from showExpireRewardedDialog.
    private static AlertDialog errorDialog = null;
    private static AlertDialog thirdDialog = null;
    private static AlertDialog fourthDialog = null;
    private static AlertDialog alertDialog = null;

    /**
     * Static and shared. Most handlers do nothing while it is null.
     * <p>
     * Shared across instances. setOpacity and setAutoOpacity do nothing while this is null, but
     * requestSubscription dereferences it without a check.
     * <p>
     * Every entry point checks apps for null before touching Apps.mFilterStatusSchedule.
     */
    static Apps apps = null;

    // Cleared in onCreate. loadFilterStatus binds the service while this is null and reads through
    // applyFilterServiceState once it is set.
    IFilterService boundFilterService;

    // ad
    private static AdView adView = null;
    // Set on every onResume and cleared by startAdmob once the status exists, which limits ad
    // setup to once per resume.
    private static boolean adRequested = false;
    // Filled in onCreate from AppUtils.isServiceRunning, and set to true when the launch intent
    // carries the service extra.
    private static boolean filterServiceRunning = true;
    private static boolean adsLoaded = false;

    // flags
    private static boolean pendingAction = false;
    private static boolean firstRun = false;
    private static boolean justCreated = false;
    private static boolean needUpgrade = false;
    private static boolean paidPageForManualHelp = false;
    private static boolean paidPageForAutoHelp = false;
    private static boolean paidPageForAutoDetails = false;
    static boolean needRefresh = false;

    // Cleared on every resume and create; onAdFailedToLoad also clears it before it moves to the
    // native banner.
    static boolean admobHidden = false;

    private static Calendar calendar;
    // Reset on every resume and by resetLastAutoMode.
    private static int lastAutoMode = -1;

    private Toolbar toolbar;

    // The drawer that onBackPressed closes and onNavigationItemSelected closes after a drawer
    // item.
    private DrawerLayout drawerLayout;
    private ActionBarDrawerToggle drawerToggle;
    private TextView drawerDescription;
    // The floating action button toggles the filter through ToggleActionClickListener.
    FloatingActionButton fab;

    // layout
    private LinearLayout controlsLayout;

    // manual
    private Button manualOnEnableButton;
    private Button manualOffEnableButton;
    private Button manualOnDisableButton;
    private Button manualOffDisableButton;
    private TextView manualOpacityText;
    private SeekBar opacitySeekBar;
    private ImageButton manualUpButton;
    private ImageButton manualDownButton;
    private ImageButton manualNaturalButton;
    private ImageButton manualBrownButton;
    private ImageButton manualYellowButton;
    private ImageButton manualBlackButton;
    private ImageButton manualRedButton;
    private ImageButton manualGreenButton;
    private ImageButton manualOrangeButton;
    private ImageButton colorSwatch0CheckButton;
    private ImageButton colorSwatch2CheckButton;
    private ImageButton colorSwatch1CheckButton;
    private ImageButton colorSwatch4CheckButton;
    private ImageButton colorSwatch3CheckButton;
    private ImageButton colorSwatch5CheckButton;
    private ImageButton colorSwatch6CheckButton;
    private HorizontalScrollView colorCheckScroll;

    // schedule
    private Button scheduleEnableButton;
    private Button scheduleOffEnableButton;
    private Button scheduleDisableButton;
    private Button scheduleOffDisableButton;
    private TextView scheduleOpacityText;
    private SeekBar scheduleOpacitySeekBar;
    private ImageButton scheduleUpButton;
    private ImageButton scheduleDownButton;
    private ImageButton scheduleNaturalButton;
    private ImageButton scheduleBrownButton;
    private ImageButton scheduleYellowButton;
    private ImageButton scheduleBlackButton;
    private ImageButton scheduleRedButton;
    private ImageButton scheduleGreenButton;
    private ImageButton scheduleOrangeButton;
    private ImageButton colorSwatch0SelectIcon;
    private ImageButton colorSwatch2SelectIcon;
    private ImageButton colorSwatch1SelectButton;
    private ImageButton colorSwatch4SelectButton;
    private ImageButton colorSwatch3SelectButton;
    private ImageButton colorSwatch5SelectButton;
    private ImageButton colorSwatch6SelectButton;
    private HorizontalScrollView colorSelectScroll;

    // auto
    private Button autoEnableButton;
    private Button autoOffEnableButton;
    private Button autoDisableButton;
    private Button autoOffDisableButton;
    private TextView autoOpacityText;
    private ImageButton autoNaturalButton;
    private ImageButton autoBrownButton;
    private ImageButton autoYellowButton;
    private ImageButton autoBlackButton;
    private ImageButton autoRedButton;
    private ImageButton autoGreenButton;
    private ImageButton autoOrangeButton;
    private ImageButton autoCheckNaturalButton;
    private ImageButton autoCheckBrownButton;
    private ImageButton autoCheckYellowButton;
    private ImageButton autoCheckBlackButton;
    private ImageButton autoCheckRedButton;
    private ImageButton autoCheckGreenButton;
    private ImageButton autoCheckOrangeButton;
    private HorizontalScrollView autoColorScroll;
    private Spinner autoSpeedSpinner;
    private ImageButton autoStep1Button;
    private ImageButton autoStep2Button;
    private ImageButton autoStep3Button;
    private SeekBar autoDetailsSeekBar1;
    private SeekBar autoDetailsSeekBar2;
    private SeekBar autoDetailsSeekBar3;
    private SeekBar autoDetailsSeekBar4;
    private SeekBar autoDetailsSeekBar5;
    private TextView autoDetailsText1;
    private TextView autoDetailsText2;
    private TextView autoDetailsText3;
    private TextView autoDetailsText4;
    private TextView autoDetailsText5;
    private Button autoStepButton;
    private Button autoDetailsButton;
    private RadioButton autoStepRadio;
    private RadioButton autoDetailRadio;
    private ImageView paidAutoDetailImage;
    private Button scheduleAutoButton;
    private Button scheduleDetailsButton;
    private RadioButton scheduleAutoRadio;
    private RadioButton scheduleDetailRadio;
    private ImageView paidScheduleDetailImage;
    private TextView scheduleOnText;
    private TextView scheduleOffText;
    private Button scheduleOnButton;
    private Button scheduleOffButton;
    private LinearLayout[] scheduleRows = new LinearLayout[10];
    private Button[] timeButtons = new Button[10];
    private TextView[] timeTexts = new TextView[10];
    private Button[] opacityButtons = new Button[10];
    private TextView[] opacityTexts = new TextView[10];
    private Button[] colorButtons = new Button[10];
    private ImageButton[] detailNaturalButtons = new ImageButton[10];
    private ImageButton[] detailBrownButtons = new ImageButton[10];
    private ImageButton[] detailYellowButtons = new ImageButton[10];
    private ImageButton[] detailBlackButtons = new ImageButton[10];
    private ImageButton[] detailRedButtons = new ImageButton[10];
    private ImageButton[] detailGreenButtons = new ImageButton[10];
    private ImageButton[] scheduleColor6Icons = new ImageButton[10];
    private ImageButton[] scheduleDeleteButtons = new ImageButton[10];
    private ImageButton[] scheduleOpacityUpButtons = new ImageButton[10];
    private ImageButton[] scheduleOpacityDownButtons = new ImageButton[10];

    // more app
    private Button moreAppLiteButton;
    private Button subscriptionButton;
    private Button purchaseButton;
    private Button freeTrialButton;
    private Button tapjoyCoverButton;
    private Button inhouseAdButton;
    private Button removeAdsButton;

    // settings
    private Spinner bootStartSpinner;
    private Spinner opacityStepSpinner;
    private LinearLayout bootStartSdLayout;
    private Spinner notificationIconSpinner;
    private Spinner notificationPositionSpinner;
    private LinearLayout notificationLayoutOld;
    private LinearLayout notificationLayoutNew;
    private CardView openViewerCard;
    private Button notificationSettingsButton;
    Switch screenshotSwitch;
    Switch viewerSwitch;

    private ImageView paidViewerImage;
    private Button notificationSelectCoverButton;
    private Button shortcutSettingsButton;

    LinearLayout adLayout;
    private Spinner themeSpinner;
    private LinearLayout tryLayout;

    private FirebaseAnalytics analytics;

    // Sets the theme mode, then routes the launch. When the app is blocked or needs an update past
    // a fixed cut-off, the version-up screen opens; when the agreement is pending, AgreeActivity;
    // on Android O while the news is due, OreoNewsActivity; when the license check fails,
    // PermissionActivity. Each of these finishes this activity. Only the licensed path looks up
    // the views and sets up billing, ads and Firebase.
    @SuppressWarnings("ResultOfMethodCallIgnored")
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Loading AsyncTask here runs its static initializer on the main thread; any failure is
        // only logged.
        try {
            Class.forName("android.os.AsyncTask");
        } catch (Throwable t) {
            AppLog.log("FilterSettingLiteActivity", "AsyncTask : " + t);
        }
        // Theme mode 1 is the default, and a stored -1 is written back as 1.
        Apps.themeMode = AppUtils.loadThemeMode(this, 1);
        if (Apps.themeMode == -1) {
            AppUtils.saveThemeMode(this, 1);
            Apps.themeMode = 1;
        }

        // Below API 23 the AppCompat default night mode is set here. Modes other than 1 and 2
        // follow the hour: 6 to 17 is day, anything else night. Example: at 18:00 night mode is
        // chosen. From API 23 on, onDayNightModeChanged uses UiModeManager instead.
        if (android.os.Build.VERSION.SDK_INT < android.os.Build.VERSION_CODES.M) {
            switch (Apps.themeMode) {
                case 1:
                    AppCompatDelegate.setDefaultNightMode(AppCompatDelegate.MODE_NIGHT_NO);
                    break;
                case 2:
                    AppCompatDelegate.setDefaultNightMode(AppCompatDelegate.MODE_NIGHT_YES);
                    break;
                default:
                    int hour = Calendar.getInstance().get(Calendar.HOUR_OF_DAY);
                    if (6 <= hour && hour < 18) {
                        AppCompatDelegate.setDefaultNightMode(AppCompatDelegate.MODE_NIGHT_NO);
                    } else {
                        AppCompatDelegate.setDefaultNightMode(AppCompatDelegate.MODE_NIGHT_YES);
                    }
                    break;
            }
        }

        // apps is set before super.onCreate, so any handler that runs during creation already
        // passes the apps check.
        apps = (Apps) this.getApplication();
        AppLog.log("FilterSettingLiteActivity","onCreate - start");
        super.onCreate(savedInstanceState);
        FirebaseApp.initializeApp(this);
        setTheme(R.style.AppTheme);
        setContentView(R.layout.activity_filter_setting_lite);

        // the app stops working after this date when an update is required or the app is blocked
        Calendar calenderAppBlocked = Calendar.getInstance();
        calenderAppBlocked.set(2020, Calendar.JANUARY, 1, 23, 59, 59);
        // Both conditions must hold: the current time is past the fixed cut-off, and AppUtils
        // reports that an update is required or the app is blocked.
        if (Calendar.getInstance().after(calenderAppBlocked) && (AppUtils.isUpdateRequired(this) || AppUtils.isAppBlocked(this))) {
            showExpiredDialog();
            AppUtils.showNotice(this, "Download the latest version.", Toast.LENGTH_LONG);
            handleDynamicLink();
            finish();
        } else if (AppUtils.getAgreementStatus(this, 1) == 1) {
            Intent intent = new Intent(this, AgreeActivity.class);
            startActivity(intent);
            handleDynamicLink();
            finish();
        } else if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O && AppUtils.shouldShowOreoNews(this, true)) {
            Intent intent = new Intent(this, OreoNewsActivity.class);
            startActivity(intent);
            handleDynamicLink();
            finish();
        } else if (AppUtils.checkLicense(this, false)) {
            if (AppUtils.isPaidAppInstalled(this, this.getString(R.string.package_name_paid))) {
                // differing results for the two defaults mean the extra is absent: hand over to the paid app
                boolean lvl1 = getIntent().getBooleanExtra("FilterSettingLiteActivity.INTENT_EXTRA_LVL", true);
                boolean lvl2 = getIntent().getBooleanExtra("FilterSettingLiteActivity.INTENT_EXTRA_LVL", false);
                String packageName = this.getString(R.string.package_name_paid);
                if (lvl1 != lvl2) {
                    try {
                        Intent intent = new Intent();
                        intent.setClassName(packageName, packageName + ".MainActivity");
                        startActivity(intent);
                        finish();
                        return;
                    } catch (Exception e) {
                        // pass
                    }
                } else {
                    // The extra is present here, and needUpgrade is its inverse. Example: an extra
                    // of false sets needUpgrade to true.
                    needUpgrade = !getIntent().getBooleanExtra("FilterSettingLiteActivity.INTENT_EXTRA_LVL", true);
                }
            }

            // Remote config is created early, so applyPromoStatus and fetchRemoteConfig find an
            // instance.
            this.initRemoteConfig();
            filterServiceRunning = AppUtils.isServiceRunning(this, FilterService.class);

            this.drawerLayout = (DrawerLayout) findViewById(R.id.drawer_layout);

            // toolbar
            this.toolbar = (Toolbar) findViewById(R.id.toolbar);
            this.setSupportActionBar(this.toolbar);

            // drawer
            NavigationView navigationView = (NavigationView) findViewById(R.id.navigation);
            navigationView.setNavigationItemSelectedListener(this);
            this.drawerDescription = (TextView) navigationView.getHeaderView(0).findViewById(R.id.textview_drawer_description);

            // FilterDrawerToggle is given this activity twice, once as the activity and once as a
            // second argument.
            this.drawerToggle = new FilterDrawerToggle(
                    this,
                    this,
                    this.drawerLayout,
                    this.toolbar,
                    R.string.open,
                    R.string.close
            );
            this.drawerLayout.addDrawerListener(this.drawerToggle);
            this.drawerToggle.syncState();

            // The filter mode is loaded from preferences with 1 as the default.
            Apps.filterMode = AppUtils.loadFilterMode((Context) this, 1);

            // bottom navigation
            this.bottomNavigation = (AppUtils.isLightSensorAvailable(this)) ?
                    (BottomNavigationView) findViewById(R.id.bottomnavigation_main) : (BottomNavigationView) findViewById(R.id.bottomnavigation_main_no_light_sensor);
            this.fab = (FloatingActionButton) findViewById(R.id.fab);
            // bottomNavigation is one of two layouts, picked by whether a light sensor is
            // available; only the picked one is made visible and gets the listener.
            this.bottomNavigation.setVisibility(View.VISIBLE);
            this.bottomNavigation.setOnNavigationItemSelectedListener(this);

            // The scroll behaviours let the bottom navigation and the FAB react to scrolling of
            // the main content.
            CoordinatorLayout.LayoutParams layoutParams = (CoordinatorLayout.LayoutParams) this.bottomNavigation.getLayoutParams();
            layoutParams.setBehavior(new BottomNavigationScrollBehavior());
            this.bottomNavigation.setLayoutParams(layoutParams);
            CoordinatorLayout.LayoutParams layoutParamsFab = (CoordinatorLayout.LayoutParams) this.fab.getLayoutParams();
            layoutParamsFab.setBehavior(new ScrollFABBehavior());
            this.fab.setLayoutParams(layoutParamsFab);

            // main
            this.controlsLayout = (LinearLayout) findViewById(R.id.linearlayout_main);
            // Hidden until refreshScreen has data to show.
            this.controlsLayout.setVisibility(View.GONE);

            // manual
            this.manualOnEnableButton = (Button) findViewById(R.id.filter_setting_manual).findViewById(R.id.button_filter_on_enable);
            // Each mode card includes the same child layout, so every lookup goes through the
            // card's container id first to get that card's copy of the view.
            this.manualOffEnableButton = (Button) findViewById(R.id.filter_setting_manual).findViewById(R.id.button_filter_off_enable);
            this.manualOnDisableButton = (Button) findViewById(R.id.filter_setting_manual).findViewById(R.id.button_filter_on_disable);
            this.manualOffDisableButton = (Button) findViewById(R.id.filter_setting_manual).findViewById(R.id.button_filter_off_disable);
            this.manualOpacityText = (TextView) findViewById(R.id.filter_setting_manual).findViewById(R.id.textveiw_filter_opacity);
            this.opacitySeekBar = (SeekBar) findViewById(R.id.filter_setting_manual).findViewById(R.id.seekbar_filter_setting);
            this.manualUpButton = (ImageButton) findViewById(R.id.filter_setting_manual).findViewById(R.id.imagebutton_filter_up);
            this.manualDownButton = (ImageButton) findViewById(R.id.filter_setting_manual).findViewById(R.id.imagebutton_filter_down);
            this.manualNaturalButton = (ImageButton) findViewById(R.id.filter_setting_manual).findViewById(R.id.imagebutton_filter_color_natural);
            this.manualBrownButton = (ImageButton) findViewById(R.id.filter_setting_manual).findViewById(R.id.imagebutton_filter_color_brown);
            this.manualYellowButton = (ImageButton) findViewById(R.id.filter_setting_manual).findViewById(R.id.imagebutton_filter_color_yellow);
            this.manualBlackButton = (ImageButton) findViewById(R.id.filter_setting_manual).findViewById(R.id.imagebutton_filter_color_black);
            this.manualRedButton = (ImageButton) findViewById(R.id.filter_setting_manual).findViewById(R.id.imagebutton_filter_color_red);
            this.manualGreenButton = (ImageButton) findViewById(R.id.filter_setting_manual).findViewById(R.id.imagebutton_filter_color_green);
            this.manualOrangeButton = (ImageButton) findViewById(R.id.filter_setting_manual).findViewById(R.id.imagebutton_filter_color_orange);

            this.colorSwatch0CheckButton = (ImageButton) findViewById(R.id.filter_setting_manual).findViewById(R.id.imagebutton_check_filter_color_natural);
            this.colorSwatch2CheckButton = (ImageButton) findViewById(R.id.filter_setting_manual).findViewById(R.id.imagebutton_check_filter_color_brown);
            this.colorSwatch1CheckButton = (ImageButton) findViewById(R.id.filter_setting_manual).findViewById(R.id.imagebutton_check_filter_color_yellow);
            this.colorSwatch4CheckButton = (ImageButton) findViewById(R.id.filter_setting_manual).findViewById(R.id.imagebutton_check_filter_color_black);
            this.colorSwatch3CheckButton = (ImageButton) findViewById(R.id.filter_setting_manual).findViewById(R.id.imagebutton_check_filter_color_red);
            this.colorSwatch5CheckButton = (ImageButton) findViewById(R.id.filter_setting_manual).findViewById(R.id.imagebutton_check_filter_color_green);
            this.colorSwatch6CheckButton = (ImageButton) findViewById(R.id.filter_setting_manual).findViewById(R.id.imagebutton_check_filter_color_orange);
            this.colorCheckScroll = (HorizontalScrollView) findViewById(R.id.filter_setting_manual).findViewById(R.id.scrollview_filter_color);

            // schedule
            this.scheduleEnableButton = (Button) findViewById(R.id.filter_setting_schedule).findViewById(R.id.button_filter_schedule_enable);
            this.scheduleOffEnableButton = (Button) findViewById(R.id.filter_setting_schedule).findViewById(R.id.button_filter_off_enable);
            this.scheduleDisableButton = (Button) findViewById(R.id.filter_setting_schedule).findViewById(R.id.button_filter_schedule_disable);
            this.scheduleOffDisableButton = (Button) findViewById(R.id.filter_setting_schedule).findViewById(R.id.button_filter_off_disable);
            this.scheduleOpacityText = (TextView) findViewById(R.id.filter_setting_schedule).findViewById(R.id.textveiw_filter_opacity);
            this.scheduleOpacitySeekBar = (SeekBar) findViewById(R.id.filter_setting_schedule).findViewById(R.id.seekbar_filter_setting);
            this.scheduleUpButton = (ImageButton) findViewById(R.id.filter_setting_schedule).findViewById(R.id.imagebutton_filter_up);
            this.scheduleDownButton = (ImageButton) findViewById(R.id.filter_setting_schedule).findViewById(R.id.imagebutton_filter_down);
            this.scheduleNaturalButton = (ImageButton) findViewById(R.id.filter_setting_schedule).findViewById(R.id.imagebutton_filter_color_natural);
            this.scheduleBrownButton = (ImageButton) findViewById(R.id.filter_setting_schedule).findViewById(R.id.imagebutton_filter_color_brown);
            this.scheduleYellowButton = (ImageButton) findViewById(R.id.filter_setting_schedule).findViewById(R.id.imagebutton_filter_color_yellow);
            this.scheduleBlackButton = (ImageButton) findViewById(R.id.filter_setting_schedule).findViewById(R.id.imagebutton_filter_color_black);
            this.scheduleRedButton = (ImageButton) findViewById(R.id.filter_setting_schedule).findViewById(R.id.imagebutton_filter_color_red);
            this.scheduleGreenButton = (ImageButton) findViewById(R.id.filter_setting_schedule).findViewById(R.id.imagebutton_filter_color_green);
            this.scheduleOrangeButton = (ImageButton) findViewById(R.id.filter_setting_schedule).findViewById(R.id.imagebutton_filter_color_orange);

            this.colorSwatch0SelectIcon = (ImageButton) findViewById(R.id.filter_setting_schedule).findViewById(R.id.imagebutton_check_filter_color_natural);
            this.colorSwatch2SelectIcon = (ImageButton) findViewById(R.id.filter_setting_schedule).findViewById(R.id.imagebutton_check_filter_color_brown);
            this.colorSwatch1SelectButton = (ImageButton) findViewById(R.id.filter_setting_schedule).findViewById(R.id.imagebutton_check_filter_color_yellow);
            this.colorSwatch4SelectButton = (ImageButton) findViewById(R.id.filter_setting_schedule).findViewById(R.id.imagebutton_check_filter_color_black);
            this.colorSwatch3SelectButton = (ImageButton) findViewById(R.id.filter_setting_schedule).findViewById(R.id.imagebutton_check_filter_color_red);
            this.colorSwatch5SelectButton = (ImageButton) findViewById(R.id.filter_setting_schedule).findViewById(R.id.imagebutton_check_filter_color_green);
            this.colorSwatch6SelectButton = (ImageButton) findViewById(R.id.filter_setting_schedule).findViewById(R.id.imagebutton_check_filter_color_orange);
            this.colorSelectScroll = (HorizontalScrollView) findViewById(R.id.filter_setting_schedule).findViewById(R.id.scrollview_filter_color);

            // auto
            this.autoEnableButton = (Button) findViewById(R.id.filter_setting_auto).findViewById(R.id.button_filter_auto_enable);
            this.autoOffEnableButton = (Button) findViewById(R.id.filter_setting_auto).findViewById(R.id.button_filter_off_enable);
            this.autoDisableButton = (Button) findViewById(R.id.filter_setting_auto).findViewById(R.id.button_filter_auto_disable);
            this.autoOffDisableButton = (Button) findViewById(R.id.filter_setting_auto).findViewById(R.id.button_filter_off_disable);
            this.autoOpacityText = (TextView) findViewById(R.id.filter_setting_auto).findViewById(R.id.textveiw_filter_opacity);
            this.autoNaturalButton = (ImageButton) findViewById(R.id.filter_setting_auto).findViewById(R.id.imagebutton_filter_color_natural);
            this.autoBrownButton = (ImageButton) findViewById(R.id.filter_setting_auto).findViewById(R.id.imagebutton_filter_color_brown);
            this.autoYellowButton = (ImageButton) findViewById(R.id.filter_setting_auto).findViewById(R.id.imagebutton_filter_color_yellow);
            this.autoBlackButton = (ImageButton) findViewById(R.id.filter_setting_auto).findViewById(R.id.imagebutton_filter_color_black);
            this.autoRedButton = (ImageButton) findViewById(R.id.filter_setting_auto).findViewById(R.id.imagebutton_filter_color_red);
            this.autoGreenButton = (ImageButton) findViewById(R.id.filter_setting_auto).findViewById(R.id.imagebutton_filter_color_green);
            this.autoOrangeButton = (ImageButton) findViewById(R.id.filter_setting_auto).findViewById(R.id.imagebutton_filter_color_orange);

            this.autoCheckNaturalButton = (ImageButton) findViewById(R.id.filter_setting_auto).findViewById(R.id.imagebutton_check_filter_color_natural);
            this.autoCheckBrownButton = (ImageButton) findViewById(R.id.filter_setting_auto).findViewById(R.id.imagebutton_check_filter_color_brown);
            this.autoCheckYellowButton = (ImageButton) findViewById(R.id.filter_setting_auto).findViewById(R.id.imagebutton_check_filter_color_yellow);
            this.autoCheckBlackButton = (ImageButton) findViewById(R.id.filter_setting_auto).findViewById(R.id.imagebutton_check_filter_color_black);
            this.autoCheckRedButton = (ImageButton) findViewById(R.id.filter_setting_auto).findViewById(R.id.imagebutton_check_filter_color_red);
            this.autoCheckGreenButton = (ImageButton) findViewById(R.id.filter_setting_auto).findViewById(R.id.imagebutton_check_filter_color_green);
            this.autoCheckOrangeButton = (ImageButton) findViewById(R.id.filter_setting_auto).findViewById(R.id.imagebutton_check_filter_color_orange);
            this.autoColorScroll = (HorizontalScrollView) findViewById(R.id.filter_setting_auto).findViewById(R.id.scrollview_filter_color);
            this.autoSpeedSpinner = (Spinner) findViewById(R.id.spinner_auto_speed);
            this.autoStep1Button = (ImageButton) findViewById(R.id.imagebutton_auto_step1);
            this.autoStep2Button = (ImageButton) findViewById(R.id.imagebutton_auto_step2);
            this.autoStep3Button = (ImageButton) findViewById(R.id.imagebutton_auto_step3);
            this.autoDetailsSeekBar1 = (SeekBar) findViewById(R.id.seekbar_auto_details_1);
            this.autoDetailsSeekBar2 = (SeekBar) findViewById(R.id.seekbar_auto_details_2);
            this.autoDetailsSeekBar3 = (SeekBar) findViewById(R.id.seekbar_auto_details_3);
            this.autoDetailsSeekBar4 = (SeekBar) findViewById(R.id.seekbar_auto_details_4);
            this.autoDetailsSeekBar5 = (SeekBar) findViewById(R.id.seekbar_auto_details_5);
            this.autoDetailsText1 = (TextView) findViewById(R.id.textview_auto_details_1);
            this.autoDetailsText2 = (TextView) findViewById(R.id.textview_auto_details_2);
            this.autoDetailsText3 = (TextView) findViewById(R.id.textview_auto_details_3);
            this.autoDetailsText4 = (TextView) findViewById(R.id.textview_auto_details_4);
            this.autoDetailsText5 = (TextView) findViewById(R.id.textview_auto_details_5);
            this.autoStepButton = (Button) findViewById(R.id.button_auto_step);
            this.autoDetailsButton = (Button) findViewById(R.id.button_auto_details);
            this.autoStepRadio = (RadioButton) findViewById(R.id.radiobutton_auto_step);
            this.autoDetailRadio = (RadioButton) findViewById(R.id.radiobutton_auto_detail);
            this.paidAutoDetailImage = (ImageView) findViewById(R.id.image_paid_auto_detail);

            this.scheduleAutoButton = (Button) findViewById(R.id.button_schedule_auto);
            this.scheduleDetailsButton = (Button) findViewById(R.id.button_schedule_details);
            this.scheduleAutoRadio = (RadioButton) findViewById(R.id.radiobutton_schedule_auto);
            this.scheduleDetailRadio = (RadioButton) findViewById(R.id.radiobutton_schedule_detail);
            this.paidScheduleDetailImage = (ImageView) findViewById(R.id.image_paid_schedule_detail);
            this.scheduleOnText = (TextView) findViewById(R.id.textview_schedule_on);
            this.scheduleOffText = (TextView) findViewById(R.id.textview_schedule_off);
            this.scheduleOnButton = (Button) findViewById(R.id.button_schedule_on);
            this.scheduleOffButton = (Button) findViewById(R.id.button_schedule_off);

            // One row per entry of scheduleDetailIds; see that field for how the slots line up.
            for (int i = 0; i < 10; i++) {
                this.scheduleRows[i] = (LinearLayout) findViewById(scheduleDetailIds[i]).findViewById(R.id.layout_timeline);
                this.timeButtons[i] = (Button) findViewById(scheduleDetailIds[i]).findViewById(R.id.button_details_time);
                this.timeTexts[i] = (TextView) findViewById(scheduleDetailIds[i]).findViewById(R.id.textview_details_time);

                this.opacityButtons[i] = (Button) findViewById(scheduleDetailIds[i]).findViewById(R.id.button_details_opacity);
                this.opacityTexts[i] = (TextView) findViewById(scheduleDetailIds[i]).findViewById(R.id.textview_details_opacity);
                this.colorButtons[i] = (Button) findViewById(scheduleDetailIds[i]).findViewById(R.id.button_details_color);
                this.detailNaturalButtons[i] = (ImageButton) findViewById(scheduleDetailIds[i]).findViewById(R.id.schedule_detail_color_natural);
                this.detailBrownButtons[i] = (ImageButton) findViewById(scheduleDetailIds[i]).findViewById(R.id.schedule_detail_color_brown);
                this.detailYellowButtons[i] = (ImageButton) findViewById(scheduleDetailIds[i]).findViewById(R.id.schedule_detail_color_yellow);
                this.detailBlackButtons[i] = (ImageButton) findViewById(scheduleDetailIds[i]).findViewById(R.id.schedule_detail_color_black);
                this.detailRedButtons[i] = (ImageButton) findViewById(scheduleDetailIds[i]).findViewById(R.id.schedule_detail_color_red);
                this.detailGreenButtons[i] = (ImageButton) findViewById(scheduleDetailIds[i]).findViewById(R.id.schedule_detail_color_green);
                this.scheduleColor6Icons[i] = (ImageButton) findViewById(scheduleDetailIds[i]).findViewById(R.id.schedule_detail_color_orange);
                this.scheduleAddButtons[i] = (ImageButton) findViewById(scheduleDetailIds[i]).findViewById(R.id.imagebutton_timeline_add);
                this.scheduleDeleteButtons[i] = (ImageButton) findViewById(scheduleDetailIds[i]).findViewById(R.id.imagebutton_timeline_delete);
                this.scheduleOpacityUpButtons[i] = (ImageButton) findViewById(scheduleDetailIds[i]).findViewById(R.id.imagebutton_timeline_opacity_up);
                this.scheduleOpacityDownButtons[i] = (ImageButton) findViewById(scheduleDetailIds[i]).findViewById(R.id.imagebutton_timeline_opacity_down);
            }

            // more app
            this.moreAppLiteButton = (Button) findViewById(R.id.button_more_app_lite);
            this.subscriptionButton = (Button) findViewById(R.id.button_subscription);
            this.purchaseButton = (Button) findViewById(R.id.button_purchase);
            this.freeTrialButton = (Button) findViewById(R.id.button_free_trial);
            this.tapjoyCoverButton = (Button) findViewById(R.id.button_tapjoy_cover);
            this.inhouseAdButton = (Button) findViewById(R.id.button_inhouse_ad);
            this.removeAdsButton = (Button) findViewById(R.id.button_remove_ads);

            // settings
            this.bootStartSpinner = (Spinner) findViewById(R.id.spinner_boot_start);
            this.opacityStepSpinner = (Spinner) findViewById(R.id.spinner_opacity_step);
            this.bootStartSdLayout = (LinearLayout) findViewById(R.id.linearlayout_boot_start_sd);

            this.notificationIconSpinner = (Spinner) findViewById(R.id.spinner_notification_icon);
            this.notificationPositionSpinner = (Spinner) findViewById(R.id.spinner_notification_position);
            this.notificationLayoutOld = (LinearLayout) findViewById(R.id.linearlayout_notification_position);
            this.notificationLayoutNew = (LinearLayout) findViewById(R.id.linearlayout_notification_settings);
            this.openViewerCard = (CardView) findViewById(R.id.cardview_open_viewer);

            this.notificationSettingsButton = (Button) findViewById(R.id.button_notification_settings);
            this.screenshotSwitch = (Switch) findViewById(R.id.switch_screenshot_button);
            this.viewerSwitch = (Switch) findViewById(R.id.switch_viewer_button);
            this.paidViewerImage = (ImageView) findViewById(R.id.image_paid_viewer);
            this.notificationSelectCoverButton = (Button) findViewById(R.id.button_notification_select_cover);
            this.shortcutSettingsButton = (Button) findViewById(R.id.button_shortcut_settings);

            // banner ad
            this.adLayout = (LinearLayout) findViewById(R.id.linearlayout_ad);

            this.themeSpinner = (Spinner) findViewById(R.id.spinner_theme);
            // The theme spinner position equals the theme mode, so mode 1 selects position 1.
            this.themeSpinner.setSelection(Apps.themeMode);
            this.tryLayout = (LinearLayout) findViewById(R.id.linearlayout_try);
            this.textTrialMessage = (TextView) findViewById(R.id.textview_trial_message);
            this.spinnerOption = (Spinner) findViewById(R.id.spinner_option);
            this.spinnerSubOption = (Spinner) findViewById(R.id.spinner_sub_option);
            this.layoutOptionPlaceholder = (LinearLayout) findViewById(R.id.linearlayout_option_placeholder);

            if (getIntent().getBooleanExtra("FilterSettingLiteActivity.INTENT_EXTRA_FILTER_SERVICE", false)) {
                filterServiceRunning = true;
            }

            // Static flags are reset on every create, since earlier instances may have left them
            // set.
            justCreated = true;
            paidPageForManualHelp = false;
            paidPageForAutoHelp = false;
            paidPageForAutoDetails = false;
            needRefresh = false;

            admobHidden = false;
            pendingAction = false;

            // Cleared before loadFilterStatus runs in onResume, so the first resume binds the
            // service.
            boundFilterService = null;

            // The listeners need the views found above, and billing needs the native key.
            // openSystemAppSetting may show its dialog now; its result is ignored.
            bindClickListeners();
            setupBilling();
            openSystemAppSetting();

            // A launch from a promo shows the paid dialog straight away.
            if (getIntent().getBooleanExtra("FilterSettingLiteActivity.INTENT_EXTRA_PROMO", false)) {
                openPaidDialog();
            }

            this.initMobileAds();

            this.analytics = FirebaseAnalytics.getInstance(this);

            firstRun = AppUtils.isFirstRun(this);

            // User types 1, 7 and 8 suppress Firebase in-app messages; every other type, including
            // -1 when nothing is stored, allows them.
            int userType = AppUtils.getMessagingUserType(this, -1);
            AppLog.log("FilterSettingLiteActivity", "InAppMessaging - user " + userType);
            if (userType == 1 ||
                    userType == 8 ||
                    userType == 7) {
                FirebaseInAppMessaging.getInstance().setMessagesSuppressed(true);
                AppLog.log("FilterSettingLiteActivity", "InAppMessaging - setMessagesSuppressed true");
            } else {
                FirebaseInAppMessaging.getInstance().setMessagesSuppressed(false);
                AppLog.log("FilterSettingLiteActivity", "InAppMessaging - setMessagesSuppressed false");
            }
            handleDynamicLink();
        } else {
            // The license check failed, so PermissionActivity opens and this activity finishes.
            Intent intent = new Intent(this, PermissionActivity.class);
            startActivity(intent);
            handleDynamicLink();
            finish();
        }

        // Runs on every path, including those that have already called finish.
        calendar = Calendar.getInstance();
        AppLog.log("FilterSettingLiteActivity","onCreate - end");
    }

    private static AlertDialog dialog_error = null;
    // The connecting dialog shown while a rewarded video loads. The rewarded callbacks close it.
    private static AlertDialog connectingDialog = null;
    private static AlertDialog loadingDialog = null;
    // The busy dialog that showDeferredBusyDialog checks and dismissBusyDialog clears.
    private static AlertDialog dialog_busy = null;
    private static boolean isServiceConnected = false;
    private static boolean isDialogShowing = false;
    private static boolean isAdLoaded = false;
    private static boolean isAdShowing = false;
    private static boolean isPurchasePending = false;
    private static boolean isConsentChecked = false;
    static boolean isPremiumUser = false;

    private ImageButton autoFilterButton;
    private ImageButton colorManualButton;

    private ImageButton grayScaleButton;
    // Remote config key for the ad id list, which applyPromoStatus splits on ';'.
    private static final String ADMOB_ID_PREF_KEY = "admob_id_blf_v3_1_release";

    // Frees billing, the rewarded ad and the AdView, then relaunches the activity if a time picker
    // was still marked open.
    @Override
    public void onDestroy() {
        AppLog.log(TAG, "onDestroy - start");

        // Billing is torn down first, so a late result in onActivityResult goes to the superclass.
        tearDownBilling();

        if (rewardedVideoAd != null) {
            rewardedVideoAd.destroy(this);
        }
        // adView is static: it is released here, unless a newer screen has already replaced it.
        if (adView != null && adView.getContext() == this) {
            adView.destroy();
            adView = null;
        }

        // Relaunch the activity in a fresh task
        if (isTimePickerOpen) {
            Intent intent = new Intent(this, FilterSettingLiteActivity.class);
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
            startActivity(intent);
        }
        AppLog.log(TAG, "onDestroy - end");
        super.onDestroy();
    }

    @Override
    public void onLowMemory() {
        super.onLowMemory();
        AppLog.log(TAG, "onLowMemory - start");
        AppLog.log(TAG, "onLowMemory - end");
    }

    @Override
    protected void onNewIntent(Intent intent) {
        AppLog.log(TAG, "onNewIntent - start");
        AppLog.log(TAG, "onNewIntent - end");
        super.onNewIntent(intent);
    }

    // Undoes what onResume set up: the service binding and the receiver. It also clears the
    // purchase ids and helper in Apps and closes the busy and loading dialogs.
    @Override
    public void onPause() {
        AppLog.log(TAG, "onPause - start");

        // unbindService throws if the connection was never bound, for example when the service was
        // never bound at all, so the call is wrapped and only logged.
        try {
            unbindService(filterServiceConnection);
            AppLog.log(TAG, "onFilterServiceConnected - unbindService try");
        } catch (Exception e) {
            AppLog.log(TAG, "onFilterServiceConnected - unbindService catch : " + e);
        }

        // Cleared on every pause. onResume reads purchaseProductIds afterwards, so a null there
        // sends it down the refreshRequest(3) path unless something repopulates the ids in between.
        Apps.purchaseProductIds = null;
        Apps.purchaseHelper = null;

        // Also wrapped, as unregisterReceiver throws for a receiver that is not registered.
        try {
            unregisterReceiver(filterStatusReceiver);
        } catch (Exception e) {
            AppLog.log(TAG, "unregisterReceiver : " + e);
        }

        // The dialogs are static, so they are closed here instead of being left attached to a
        // window that is going away.
        dismissBusyDialog();
        dismissPendingDialog();

        AppLog.log(TAG, "onPause - end");
        super.onPause();
    }

    // Registers the receiver, resets the per-resume flags, loads the state from the service and
    // redraws. It then asks the service for its state when purchase data is missing, posts the
    // refresh runnable, resumes the rewarded ad, starts the ad flow and schedules DelayedShowTask
    // for one second later.
    @Override
    protected void onResume() {
        super.onResume();
        AppLog.log(TAG, "onResume - start");

        // The same receiver is registered once for each of the three actions.
        registerReceiver(filterStatusReceiver, new IntentFilter("jp.ne.belsania.bluelightfilter.fref.serviceFilter.Service.ACTION_FILTER_STATUS_CHANGE"));
        registerReceiver(filterStatusReceiver, new IntentFilter("jp.ne.belsania.bluelightfilter.fref.serviceFilter.Service.ACTION_FILTER_OPACITY_CHANGE"));
        registerReceiver(filterStatusReceiver, new IntentFilter("jp.ne.belsania.bluelightfilter.fref.serviceFilter.Service.ACTION_USER_STATUS_CHANGE"));

        // A resume clears the time-picker mark, so onDestroy relaunches only when the activity is
        // destroyed without resuming in between.
        isTimePickerOpen = false;
        // adRequested lets the next startAdmob call run; admobHidden is cleared for the new ad
        // attempt.
        adRequested = true;
        admobHidden = false;
        // The -1 values force refreshScreen to sync the tab and card again on this resume.
        lastFilterMode = -1;
        lastAutoMode = -1;

        // loadFilterStatus runs before the redraws, so on a first resume the statuses are null and
        // the redraws only log.
        loadFilterStatus();
        applyLayoutWidth();

        // Clears the preview cache, so the first complete redraw rebuilds the notification
        // preview.
        refreshButtons();

        AppUtils.refresh((Context) this);
        refreshScreen();

        // The purchase ids are cleared in onPause, so after a pause this normally takes the
        // refreshRequest(3) path. A null apps takes refreshRequest(4).
        if (apps != null) {
            if (Apps.purchaseProductIds != null) {
                refreshScreen();
            } else {
                refreshRequest(3);
            }
        } else {
            refreshRequest(4);
        }

        // Posted with no delay on the handler field declared at the end of the class.
        handler.postDelayed(refreshRunnable, 0L);

        if (rewardedVideoAd != null) {
            rewardedVideoAd.resume(this);
        }

        // Dialogs left over from before the pause are closed again before the ad flow starts.
        dismissBusyDialog();
        dismissPendingDialog();
        startAdmob();

        Handler handlerShowAd = new Handler();
        // DelayedShowTask runs one second later, when the first redraws have had time to finish.
        handlerShowAd.postDelayed(new DelayedShowTask(this), 1000L);

        AppLog.log(TAG, "onResume - end");
    }

    // After a rewarded video the service is started with no status and a balance of 10 (code 11),
    // then asked for its state.
    @Override
    public void onRewarded(RewardItem reward) {
        AppLog.log(TAG, "onRewarded - start ");
        AppLog.log(TAG,"onRewarded! currency: " + reward.getType() + "  amount: " + reward.getAmount());

        startFilterService(null, true, false, false, 10, 11);

        refreshRequest(1000);
        AppLog.log(TAG, "onRewarded - end ");
    }

    @Override
    public void onRewardedVideoAdClosed() {
        AppLog.log(TAG, "onRewardedVideoAdClosed - start ");
        refreshRequest(1001);
        AppLog.log(TAG, "onRewardedVideoAdClosed - end ");
    }

    // A failed load closes the connecting dialog, so the user is not left waiting;
    // rewardedVideoPending stays set until a later load or fetch changes it.
    @Override
    public void onRewardedVideoAdFailedToLoad(int errorCode) {
        AppLog.log(TAG, "onRewardedVideoAdFailedToLoad - start ");
        AppLog.log(TAG, "onRewardedVideoAdFailedToLoad - errorCode " + errorCode);
        dismissConnectingDialog();
        AppLog.log(TAG, "onRewardedVideoAdFailedToLoad - end ");
    }

    @Override
    public void onRewardedVideoAdLeftApplication() {
        AppLog.log(TAG, "onRewardedVideoAdLeftApplication - start ");
        AppLog.log(TAG, "onRewardedVideoAdLeftApplication - end ");
    }

    // A load that finishes while the user is waiting plays the video at once through
    // startRewardedVideoAd.
    @Override
    public void onRewardedVideoAdLoaded() {
        AppLog.log(TAG, "onRewardedVideoAdLoaded - start ");
        if (rewardedVideoPending) {
            startRewardedVideoAd();
        }
        AppLog.log(TAG, "onRewardedVideoAdLoaded - end ");
    }

    // The video is on screen, so the connecting dialog closes.
    @Override
    public void onRewardedVideoAdOpened() {
        AppLog.log(TAG, "onRewardedVideoAdOpened - start ");
        dismissConnectingDialog();
        AppLog.log(TAG, "onRewardedVideoAdOpened - end ");
    }

    @Override
    public void onRewardedVideoCompleted() {
        AppLog.log(TAG, "onRewardedVideoCompleted - start ");
        AppLog.log(TAG, "onRewardedVideoCompleted - end ");
    }

    @Override
    public void onRewardedVideoStarted() {
        AppLog.log(TAG, "onRewardedVideoStarted - start ");
        dismissConnectingDialog();
        AppLog.log(TAG, "onRewardedVideoStarted - end ");
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        AppLog.log(TAG, "onSaveInstanceState - start");
        AppLog.log(TAG, "onSaveInstanceState - end");
    }

    @Override
    public void onStart() {
        super.onStart();
        AppLog.log(TAG, "onStart - start");
        AppLog.log(TAG, "onStart - end");
    }

    // The rewarded ad is paused on stop and resumed in onResume.
    @Override
    public void onStop() {
        AppLog.log(TAG, "onStop - start");
        if (rewardedVideoAd != null) {
            rewardedVideoAd.pause(this);
        }
        AppLog.log(TAG, "onStop - end");
        super.onStop();
    }

    @Override
    public void onUserLeaveHint() {
        AppLog.log(TAG, "onUserLeaveHint - start");
        AppLog.log(TAG, "onUserLeaveHint - end");
        super.onUserLeaveHint();
    }

    // Rebuilds the ad id list from remote config and saves the promo status. If loading the saved
    // status fails, a new PromoStatus is used. If reading or splitting the config value fails,
    // entry 0 is set to ADMOB_ID_ERROR, which showAdMob replaces. It does nothing while the
    // activity is finishing.
    void applyPromoStatus() {
        AppLog.log(TAG, "onCompleteDataDownload");

        if (isFinishing()) {
            return;
        }

        PromoStatus promoStatus = new PromoStatus();
        try {
            promoStatus = AppUtils.loadPromoStatus(this);
        } catch (Exception e) {
            AppLog.log(TAG, "" + e);
        }

        try {
            // The config string is split on ';', so each entry of admob_ids is one id, possibly in
            // the "kind:id" form that showAdMob reads.
            String prefKey = remoteConfig.getString(ADMOB_ID_PREF_KEY);
            promoStatus.admob_ids = prefKey.split(";");
            AppLog.log(TAG, "onCompleteDataDownload : 更新 admob_ids " + promoStatus.admob_ids.toString());
        } catch (Exception e) {
            promoStatus.admob_ids[0] = "ADMOB_ID_ERROR";
        }

        // The status is saved in both the success and the error case.
        AppUtils.savePromoStatus(this, promoStatus);
    }

    public void onAdDismissed() {
        AppLog.log(TAG, "Admob - onDismissScreen");
    }

    void showPromoDialog() {
        AppUtils.showPromo(this, true);
    }

    public void onAdLeftApplication() {
        AppLog.log(TAG, "Admob - onLeaveApplication");
    }

    void refreshFilterState() {
        AppUtils.refreshFilterState(this);
    }

    public void onAdOpened() {
        AppLog.log(TAG, "Admob - onPresentScreen");
    }

    // Shown while a rewarded video loads; kept in the static connectingDialog so that any rewarded
    // callback can close it.
    void showConnectingDialog() {
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        builder.setMessage(getString(R.string.default_label_connecting));
        connectingDialog = builder.show();
    }

    // The about dialog shows the version and a thank-you list; its id 1081 is one that
    // onDialogClick ignores.
    void showAboutDialog() {
        PromoDialogBuilder promoDialogBuilder = new PromoDialogBuilder(this);
        promoDialogBuilder.setTitle(getString(R.string.app_name_this));
        promoDialogBuilder.setMessage(getString(R.string.default_label_version_x, AppUtils.getVersionName(this)) + "\n\n" + getString(R.string.thankyou_list));
        promoDialogBuilder.setIcon(R.drawable.ic_launcher_main);
        promoDialogBuilder.setDialogId(1081);
        promoDialogBuilder.setButtonText(getString(R.string.default_label_close));
        promoDialogBuilder.show();
    }

    /**
     * Called each time the drawer opens; the header shows the installed version.
     */
    void refreshDrawer() {
        drawerDescription.setText(getString(R.string.default_label_version_x, AppUtils.getVersionName(this)));
    }

    // Kept in pendingDialog, which openNotificationSelector(int) checks to refuse a second open.
    void showLoadingDialog() {
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        builder.setMessage(getString(R.string.default_label_loading));
        pendingDialog = builder.show();
    }

    // Kept in dialog_busy, which showDeferredBusyDialog checks to avoid showing two.
    void showBusyDialog() {
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        builder.setMessage(getString(R.string.default_label_loading));
        dialog_busy = builder.show();
    }

    // Closes the busy dialog if one is held and clears the field, so showDeferredBusyDialog can
    // run again.
    void dismissBusyDialog() {
        AlertDialog dialog = dialog_busy;
        if (dialog != null) {
            try {
                dialog.dismiss();
            } catch (Exception e) {
                AppLog.log(TAG, "" + e);
            }
        }
        dialog_busy = null;
    }

    // Closes the connecting dialog if one is held and clears the field.
    void dismissConnectingDialog() {
        AlertDialog dialog = connectingDialog;
        if (dialog != null) {
            try {
                dialog.dismiss();
            } catch (Exception e) {
                AppLog.log(TAG, "" + e);
            }
        }
        connectingDialog = null;
    }

    // Builds and shows the notification selector for colorMode, then prepares it in five passes:
    // listeners, radios, screenshot buttons, auto-on buttons and the visibility of radios and
    // badges. All five need the inflated view, so they run after show().
    void openNotificationSelector() {
        AppLog.log(TAG, "openNotificationSelectorInBackground");

        View view;
        AlertDialog create;
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        if (colorMode == 2) {
            view = LayoutInflater.from(this).inflate(R.layout.dialog_notification_selector_black, null, false);
        } else {
            view = LayoutInflater.from(this).inflate(R.layout.dialog_notification_selector_white, null, false);
        }
        builder.setView(view);
        builder.setPositiveButton(getString(R.string.default_label_close), new DialogDismissListener(this));
        builder.setOnCancelListener(new DialogCancelDismissListener(this));
        create = builder.create();
        create.show();

        // In landscape the dialog is widened to MATCH_PARENT (-1), so the wide grid of previews
        // fits.
        if (getResources().getBoolean(R.bool.is_landscape)) {
            WindowManager.LayoutParams layoutParams = create.getWindow().getAttributes();
            layoutParams.width = -1;
            create.getWindow().setAttributes(layoutParams);
        }

        // The theme button of the current selector opens the other theme's selector, and the
        // dialog is passed along so it can be closed.
        if (colorMode == 2) {
            view.findViewById(R.id.button_filter_color_white).setOnClickListener(new WhiteNotificationSelectorClickListener(this, create));
        } else {
            view.findViewById(R.id.button_filter_color_black).setOnClickListener(new BlackNotificationSelectorClickListener(this, create));
        }
        setupNotificationButtons(view, colorMode);
        updateNotificationRadios(view, colorMode);
        updateScreenshotButtons(view, colorMode);
        updateAutoOnButtons(view, colorMode);
        updateNotificationVisibility(view, colorMode);
    }

    // onResume posts refreshRunnable on this handler.
    private Handler handler = new Handler();
}
