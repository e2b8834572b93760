package jp.ne.belsania.bluelightfilter.fref.ui.activity;

import android.app.AlertDialog;
import android.app.UiModeManager;
import android.content.BroadcastReceiver;
import android.content.ServiceConnection;
import android.os.Handler;
import android.support.design.widget.BottomNavigationView;
import android.support.design.widget.FloatingActionButton;
import android.support.design.widget.NavigationView;
import android.support.v4.widget.DrawerLayout;
import android.support.v7.app.ActionBarDrawerToggle;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.CardView;
import android.support.v7.widget.Toolbar;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.HorizontalScrollView;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.SeekBar;
import android.widget.Spinner;
import android.widget.Switch;
import android.widget.TextView;

import com.PinkiePie;
import com.google.ads.consent.ConsentForm;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.MobileAds;
import com.google.android.gms.ads.reward.RewardedVideoAd;
import com.google.android.gms.ads.reward.RewardedVideoAdListener;
import com.google.firebase.analytics.FirebaseAnalytics;
import java.util.Calendar;

import jp.ne.belsania.bluelightfilter.fref.AppLog;
import jp.ne.belsania.bluelightfilter.fref.Apps;
import jp.ne.belsania.bluelightfilter.fref.R;
import jp.ne.belsania.bluelightfilter.fref.ads.adapter.AdAdapter;
import jp.ne.belsania.bluelightfilter.fref.model.FilterSchedule;
import jp.ne.belsania.bluelightfilter.fref.model.FilterStatusSchedule;
import jp.ne.belsania.bluelightfilter.fref.service.IFilterService;
import jp.ne.belsania.bluelightfilter.fref.util.AppUtils;
import jp.ne.belsania.bluelightfilter.fref.util.billing.BillingHelper;

/**
 * Main settings screen for the filter. Much of its state is static, so it outlives any one
 * instance of the activity and is shared with the nested listeners and runnables created below.
 */
public class FilterSettingLiteActivity extends AppCompatActivity implements NavigationView.OnNavigationItemSelectedListener,
        BottomNavigationView.b, RewardedVideoAdListener, AdAdapter.AdListener {
    private static Calendar calendar;
    /**
     * Ten one-time purchase product IDs, listed in the same order as the ten subscription SKUs
     * below.
     */
    static final String[] purchaseProductIds = {"purchase_license_key", "bluelight_filter_purchase2", "bluelight_filter_purchase3",
            "bluelight_filter_purchase4", "bluelight_filter_purchase5", "bluelight_filter_purchase6",
            "bluelight_filter_purchase7", "bluelight_filter_purchase8", "bluelight_filter_purchase9",
            "bluelight_filter_purchase10"};
    static final String[] subscriptionSkus = {"license_key", "bluelight_filter_subscription2", "bluelight_filter_subscription3",
            "bluelight_filter_subscription4", "bluelight_filter_subscription5", "bluelight_filter_subscription6",
            "bluelight_filter_subscription7", "bluelight_filter_subscription8", "bluelight_filter_subscription9",
            "bluelight_filter_subscription10"};
    /**
     * One view ID per schedule row. Its length of ten matches the size of each per-row view array
     * declared further down.
     */
    private static final int[] scheduleDetailIds = {R.id.schedule_detail1, R.id.schedule_detail2,
            R.id.schedule_detail3, R.id.schedule_detail4, R.id.schedule_detail5, R.id.schedule_detail6,
            R.id.schedule_detail7, R.id.schedule_detail8, R.id.schedule_detail9, R.id.schedule_detail10};
    private static AlertDialog systemAppDialog = null;
    private static AlertDialog errorDialog = null;
    private static AlertDialog promoDialog = null;
    private static AlertDialog licenseDialog = null;
    private static AlertDialog consentDialog = null;
    static Apps apps = null;
    private static AdView adView = null;
    private static boolean adRequested = false;
    static boolean fromNotification = false;
    private static boolean adsEnabled = true;
    private static boolean adsLoaded = false;
    private static boolean dialogShown = false;
    private static boolean purchaseChecked = false;
    private static boolean consentChecked = false;
    private static boolean isTimePickerOpen = false;
    private static boolean serviceBound = false;
    private static boolean receiverRegistered = false;
    private static boolean rewardEarned = false;
    private static boolean settingsChanged = false;
    static boolean fromWidget = false;
    static boolean admobHidden = false;
    /**
     * Starts at -1 so that no filter mode read later can equal this initial value.
     */
    private static int lastFilterMode = -1;
    private static int lastAutoMode = -1;
    private static int launchCount = 0;
    private static int animatedRowIndex;
    private ImageButton autoOrangeCheck;
    private Button subscriptionButton;
    private ImageButton autoRedCheck;
    private ImageButton autoGreenCheck;
    IFilterService filterService;
    BillingHelper billingHelper;
    private ImageButton autoBlackCheck;
    private ImageButton autoCustomCheck;
    private UiModeManager uiModeManager;
    private HorizontalScrollView autoColorScroll;
    private Toolbar toolbar;
    private Button scheduleOnButton;
    FloatingActionButton fab;
    private Button scheduleOffButton;
    private DrawerLayout drawerLayout;
    private Button scheduleMoreButton;
    private ActionBarDrawerToggle drawerToggle;
    private Button scheduleDetailsButton;
    private TextView manualTitleText;
    private TextView scheduleTitleText;
    private LinearLayout controlsLayout;
    private ImageButton scheduleNaturalButton;
    private Button manualOnButton;
    private ImageButton scheduleBrownButton;
    private Button manualOffButton;
    private ImageButton scheduleYellowButton;
    private Button manualMoreButton;
    private ImageButton scheduleOrangeButton;
    private Button manualDetailsButton;
    private ImageButton scheduleRedButton;
    private TextView manualOpacityText;
    private ImageButton scheduleGreenButton;
    private SeekBar manualOpacitySeekBar;
    private ImageButton scheduleBlackButton;
    private ImageButton manualNaturalButton;
    private ImageButton scheduleNaturalCheck;
    private Button helpButton;
    private ImageButton manualBrownButton;
    private ImageButton scheduleBrownCheck;
    private Button removeAdsButton;
    private ImageButton manualYellowButton;
    private ImageButton scheduleYellowCheck;
    private Button moreAppLiteButton;
    private ImageButton manualOrangeButton;
    private ImageButton scheduleOrangeCheck;
    private Button moreAppDarkButton;
    private ImageButton manualRedButton;
    private ImageButton scheduleRedCheck;
    private Button moreAppExperiButton;
    private ImageButton manualGreenButton;
    private ImageButton scheduleGreenCheck;
    private Button inhouseAdButton;
    private ImageButton manualBlackButton;
    private ImageButton scheduleBlackCheck;
    private Button uninstallOldButton;
    private ImageButton manualCustomButton;
    private HorizontalScrollView scheduleColorScroll;
    private Spinner notificationIconSpinner;
    private Spinner opacityStepSpinner;
    private Spinner notificationPositionSpinner;
    private ImageButton manualNaturalCheck;
    private ImageButton customColorButton;
    private Spinner bootStartSpinner;
    private ImageButton manualBrownCheck;
    private ImageButton customColorResetButton;
    private LinearLayout bootStartLayout;
    private ImageButton manualYellowCheck;
    private ImageButton customColorApplyButton;
    LinearLayout tryLayout;
    private ImageButton manualOrangeCheck;
    private SeekBar autoDetailsSeekBar1;
    private Spinner autoSpeedSpinner;
    private ImageButton manualRedCheck;
    private SeekBar autoDetailsSeekBar2;
    private Spinner autoSpeedSpinnerSecondary;
    private ImageButton manualGreenCheck;
    private SeekBar autoDetailsSeekBar3;
    private LinearLayout notificationLayoutOld;
    private ImageButton manualBlackCheck;
    private SeekBar autoDetailsSeekBar4;
    private LinearLayout autoModeRow;
    private ImageButton manualCustomCheck;
    private SeekBar autoDetailsSeekBar5;
    private Button freeTrialButton;
    private HorizontalScrollView manualColorScroll;
    private TextView autoDetailsText1;
    private CardView adCardView;
    private Button autoOnButton;
    private TextView autoDetailsText2;
    Switch screenshotSwitch;
    private Button autoOffButton;
    private TextView autoDetailsText3;
    Switch overlaySwitch;
    private Button autoMoreButton;
    private TextView autoDetailsText4;
    private ImageView promoImage;
    private Button autoDetailsButton;
    private TextView autoDetailsText5;
    private Button purchaseInfoSubscriptionButton;
    private TextView autoOpacityText;
    private Button notificationSettingsButton;
    private Button purchaseInfoPurchaseButton;
    private SeekBar autoOpacitySeekBar;
    private Button notificationSelectButton;
    BottomNavigationView bottomNavigationView;
    private ImageButton autoNaturalButton;
    private RadioButton notificationOnRadio;
    private LinearLayout adContainerLayout;
    private ImageButton autoBrownButton;
    private RadioButton notificationOffRadio;
    private FirebaseAnalytics firebaseAnalytics;
    private ImageButton autoYellowButton;
    private ImageView notificationPreviewImage;
    com.google.firebase.remoteconfig.a remoteConfig;
    private ImageButton autoOrangeButton;
    private Button shortcutSettingsButton;
    private RewardedVideoAd rewardedVideoAd;
    private ImageButton autoRedButton;
    private Button shortcutCreateButton;
    private ImageButton autoGreenButton;
    private RadioButton shortcutOnRadio;
    ConsentForm consentForm;
    private ImageButton autoBlackButton;
    private RadioButton shortcutOffRadio;
    private ImageButton autoCustomButton;
    private ImageView shortcutPreviewImage;
    private ImageButton autoNaturalCheck;
    private TextView purchaseInfoText;
    private ImageButton autoBrownCheck;
    private TextView trialInfoText;
    private ImageButton autoYellowCheck;
    private Button purchaseButton;
    private int colorMode = 0;
    /**
     * Each per-row array holds ten slots, one for each entry in scheduleDetailIds.
     */
    private LinearLayout[] scheduleRows = new LinearLayout[10];
    private Button[] timeButtons = new Button[10];
    private TextView[] filterTextViews = new TextView[10];
    private Button[] opacityButtons = new Button[10];
    private TextView[] opacityTexts = new TextView[10];
    private Button[] colorButtons = new Button[10];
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
    private boolean rewardedVideoPending = false;
    private Handler refreshHandler = new Handler();
    private Runnable refreshRunnable = new PendingStartRunnable(this);
    private Handler scheduleHandler = new Handler();
    private Runnable scheduleRunnable = new ActivityRunnable(this);
    private Handler updateHandler = new Handler();
    private Runnable updateRunnable = new UpdateRunnable(this);
    private BroadcastReceiver filterStatusReceiver = new FilterStatusReceiver(this);
    private ServiceConnection serviceConnection = new ServiceConnectionListener(this);
    private Handler selectorHandler = new Handler();
    private Runnable openSelectorTask = new OpenSelectorTask(this);
    BillingHelper.InventoryListener inventoryListener = new InventoryFinishedListener(this);
    private BillingHelper.PurchaseListener purchaseListener = new PurchaseFinishedListener(this);

    static {
        // Runs once when the class loads, before any instance exists, so the native library is
        // available to every instance method.
        System.loadLibrary("native-lib");
        animatedRowIndex = -1;
    }

    /**
     * Applies schedule entry index if the current time falls inside its window, and otherwise
     * falls back to applyOpacity(). The window runs from the entry's start time until the next
     * enabled entry's time.
     */
    private void updateSchedule(int index) {
        Calendar now = Calendar.getInstance();
        int position = 0;
        int lastEnabledIndex = 0;
        // Walks the run of enabled entries starting at 0 and records the last enabled index. The
        // walk stops at the first disabled entry and never goes past length - 2. If entry 0 is
        // disabled, lastEnabledIndex stays 0.
        while (true) {
            FilterSchedule[] details = Apps.filterStatusSchedule.mFilterScheduleDetails;
            if (position >= details.length - 1 || !details[position].scheduleEnabled) {
                break;
            }
            lastEnabledIndex = position;
            position++;
        }
        FilterSchedule[] details = Apps.filterStatusSchedule.mFilterScheduleDetails;
        int startHour = details[index].hour;
        int startMinute = details[index].minute;
        // Clones "now" so the start and end times share today's date, and only the time of day is
        // replaced.
        Calendar calendarStart = (Calendar) now.clone();
        calendarStart.set(Calendar.HOUR_OF_DAY, startHour);
        calendarStart.set(Calendar.MINUTE, startMinute);
        calendarStart.set(Calendar.SECOND, 0);
        calendarStart.set(Calendar.MILLISECOND, 0);
        int nextScheduleHour;
        int nextScheduleMin;
        // The entry counts as last when it has no enabled successor. Its window then wraps around
        // midnight.
        if (index + 1 > lastEnabledIndex) {
            // At or after the last entry's start, the window runs to the end of today. For
            // example, with enabled entries at 07:00 and 22:00, at 23:30 entry 1 covers 22:00 to
            // 23:59:59.999.
            if (!now.before(calendarStart)) {
                nextScheduleHour = 23;
                nextScheduleMin = 59;
            } else {
                // Before the last entry's start today: it still runs from midnight until the first entry
                calendarStart.set(Calendar.HOUR_OF_DAY, 0);
                calendarStart.set(Calendar.MINUTE, 0);
                FilterSchedule[] firstDetails = Apps.filterStatusSchedule.mFilterScheduleDetails;
                // With the same entries, at 05:00 entry 1 covers 00:00 to 07:00:59.999, which is
                // the first entry's start minute.
                nextScheduleHour = firstDetails[0].hour;
                nextScheduleMin = firstDetails[0].minute;
            }
        } else {
            FilterSchedule[] nextDetails = Apps.filterStatusSchedule.mFilterScheduleDetails;
            nextScheduleHour = nextDetails[index + 1].hour;
            nextScheduleMin = nextDetails[index + 1].minute;
        }
        Calendar calendarEnd = (Calendar) now.clone();
        calendarEnd.set(Calendar.HOUR_OF_DAY, nextScheduleHour);
        calendarEnd.set(Calendar.MINUTE, nextScheduleMin);
        // Setting seconds and milliseconds to 59 and 999 makes the end minute itself part of the
        // window, while the start uses :00.000.
        calendarEnd.set(Calendar.SECOND, 59);
        calendarEnd.set(Calendar.MILLISECOND, 999);
        // Both comparisons are strict, so a time exactly equal to calendarStart does not count as
        // inside the window.
        if (calendarStart.before(now) && now.before(calendarEnd)) {
            FilterStatusSchedule schedule = Apps.filterStatusSchedule;
            applySchedule(schedule, true, true, false, 0, 2010);
        } else {
            applyOpacity();
        }
    }

    /**
     * Shows the dialog for paid-only features. It first makes sure a rewarded video ad is being
     * prepared, because the dialog can offer it as an option.
     */
    final void openPaidDialog() {
        int adLoaded = 1;
        // adLoaded is 0 when no rewarded ad instance exists yet or the current one has not
        // finished loading.
        if (this.rewardedVideoAd == null || !this.rewardedVideoAd.isLoaded()) {
            adLoaded = 0;
        }
        if (adLoaded == 0) {
            // Creates the ad instance and registers this activity as its listener before the
            // request is built, so load callbacks reach this class.
            this.rewardedVideoAd = MobileAds.getRewardedVideoAdInstance(this);
            this.rewardedVideoAd.setRewardedVideoAdListener(this);
            AppUtils.buildAdRequest(this);
            PinkiePie.DianePie();
            // Cleared so that a rewarded video left pending from an earlier request does not carry
            // over to this new request.
            this.rewardedVideoPending = false;
        }
        try {
            AlertDialog.Builder builder = new AlertDialog.Builder(this);
            builder.setTitle(getString(R.string.default_label_this_function_is_for_only_paid_version_users));
            LayoutInflater from = LayoutInflater.from(this);
            View inflate = from.inflate(R.layout.dialog_promo, null);
            builder.setView(inflate);
            builder.setNegativeButton(getString(android.R.string.cancel), new SettingDialogClickListener(this));
            builder.setOnCancelListener(new SettingDialogCancelListener(this));
            // The dialog is created and shown before the buttons are wired. Each button listener
            // receives the dialog so it can dismiss it.
            final AlertDialog show = builder.create();
            show.show();
            inflate.findViewById(R.id.button_promo_trial).setOnClickListener(new ShowDismissClickListener(this, show));
            inflate.findViewById(R.id.button_promo_license_key).setOnClickListener(new DismissClickListener(this, show));
            // The reward-point option appears only when the reward_ad_enabled resource is true.
            // Otherwise its frame is removed from the layout entirely.
            if (getResources().getBoolean(R.bool.reward_ad_enabled)) {
                inflate.findViewById(R.id.framelayout_promo_point).setVisibility(View.VISIBLE);
                inflate.findViewById(R.id.button_promo_point).setOnClickListener(new ConfirmDismissListener(this, show));
            } else {
                inflate.findViewById(R.id.framelayout_promo_point).setVisibility(View.GONE);
            }
        } catch (Exception e) {
            AppLog.log("FilterSettingLiteActivity", "openPaid : " + e);
        }
    }

    final void openLicenseScreen() {
        AppUtils.showLicenseScreen(this);
    }

    /**
     * Returns true only when the app is a system app and the dialog was shown. It returns false
     * when the app is not a system app or when showing the dialog throws.
     */
    private boolean openSystemAppSetting() {
        if (AppUtils.isSystemApp(this)) {
            try {
                AlertDialog.Builder builder = new AlertDialog.Builder(this);
                View inflate = LayoutInflater.from(this).inflate(R.layout.dialog_system_app, null);
                builder.setView(inflate);
                builder.setPositiveButton(getString(R.string.default_label_settings), new BackDialogClickListener(this));
                builder.setNegativeButton(getString(R.string.default_label_cancel), new NeutralDialogClickListener(this));
                builder.setOnCancelListener(new DialogCancelListener(this));
                // Kept in a static field, so the dialog can be reached from other code in this
                // class after this method returns.
                systemAppDialog = builder.show();
                // The layout's "don't show again" checkbox is hidden here, so this dialog never
                // offers that option.
                inflate.findViewById(R.id.check_box_dont_show_again).setVisibility(View.GONE);
                return true;
            } catch (Exception e) {
                AppLog.log("FilterSettingLiteActivity", "openSystemAppSetting : " + e);
            }
        }
        return false;
    }

    /**
     * Sets the width of the controls container from the fragment_width dimension, which can vary
     * with resource qualifiers.
     */
    private void applyLayoutWidth() {
        FrameLayout.LayoutParams layoutParams = (FrameLayout.LayoutParams) this.controlsLayout.getLayoutParams();
        float fragmentWidth = (int) getResources().getDimension(R.dimen.fragment_width);
        float matchParentWidth = (int) getResources().getDimension(R.dimen.match_parent);
        // A fragment width equal to the match_parent marker dimension means fill the parent
        layoutParams.width = (int) fragmentWidth == (int) matchParentWidth ? -1 : (int) fragmentWidth;
        this.controlsLayout.setLayoutParams(layoutParams);
    }
}
