package jp.ne.belsania.bluelightfilter.fref.ui.activity;

import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.support.design.widget.BottomNavigationView;
import android.support.design.widget.CoordinatorLayout;
import android.support.design.widget.FloatingActionButton;
import android.support.design.widget.NavigationView;
import android.support.v4.widget.DrawerLayout;
import android.support.v7.app.ActionBarDrawerToggle;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.app.AppCompatDelegate;
import android.support.v7.widget.CardView;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.Button;
import android.widget.HorizontalScrollView;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.SeekBar;
import android.widget.Spinner;
import android.widget.Switch;
import android.widget.TextView;
import android.widget.Toast;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.reward.RewardedVideoAdListener;
import com.google.firebase.analytics.FirebaseAnalytics;
import com.google.firebase.inappmessaging.FirebaseInAppMessaging;
import java.util.Calendar;

import jp.ne.belsania.bluelightfilter.fref.Apps;
import jp.ne.belsania.bluelightfilter.fref.DebugLog;
import jp.ne.belsania.bluelightfilter.fref.R;
import jp.ne.belsania.bluelightfilter.fref.ad.helper.AdHelper;
import jp.ne.belsania.bluelightfilter.fref.service.FilterService;
import jp.ne.belsania.bluelightfilter.fref.service.IFilterService;
import jp.ne.belsania.bluelightfilter.fref.ui.behavior.BottomNavigationScrollBehavior;
import jp.ne.belsania.bluelightfilter.fref.ui.behavior.ScrollFABBehavior;
import jp.ne.belsania.bluelightfilter.fref.util.AppUtils;

@SuppressWarnings({"SpellCheckingInspection", "deprecation", "NullableProblems", "ConstantConditions"})
public class FilterSettingLiteActivity extends AppCompatActivity
        implements NavigationView.OnNavigationItemSelectedListener, BottomNavigationView.OnNavigationItemSelectedListener, RewardedVideoAdListener, AdHelper.AdListener2 {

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
    private static AlertDialog errorDialog = null;
    private static AlertDialog thirdDialog = null;
    private static AlertDialog fourthDialog = null;
    private static AlertDialog alertDialog = null;
    static Apps apps = null;

    IFilterService filterServiceConnection;

    // ad
    private static AdView adView = null;
    private static boolean adRequested = false;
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

    static boolean admobHidden = false;

    private static Calendar calendar;
    private static int lastAutoMode = -1;

    private Toolbar toolbar;

    private DrawerLayout drawerLayout;
    private ActionBarDrawerToggle drawerToggle;
    private TextView drawerDescription;
    private BottomNavigationView bottomNavigation;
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

    @SuppressWarnings("ResultOfMethodCallIgnored")
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Touches the AsyncTask class so it is loaded on this thread before any other code uses
        // it. A failure is only logged and does not stop creation.
        try {
            Class.forName("android.os.AsyncTask");
        } catch (Throwable t) {
            DebugLog.log("FilterSettingLiteActivity", "AsyncTask : " + t);
        }
        // If loadThemeMode returns -1, the default of 1 is written back so later reads find a
        // stored value.
        Apps.themeMode = AppUtils.loadThemeMode(this, 1);
        if (Apps.themeMode == -1) {
            AppUtils.saveThemeMode(this, 1);
            Apps.themeMode = 1;
        }

        // Below API level M the night mode is forced here from the saved theme. Mode 1 is always
        // day and 2 is always night. Any other value follows the clock: hours 6 through 17 are
        // day, so 5:59 is night and 18:00 is night again.
        if (android.os.Build.VERSION.SDK_INT < android.os.Build.VERSION_CODES.M) {
            switch (Apps.themeMode) {
                case 1:
                    AppCompatDelegate.setDefaultNightMode(AppCompatDelegate.MODE_NIGHT_NO);
                    break;
                case 2:
                    AppCompatDelegate.setDefaultNightMode(AppCompatDelegate.MODE_NIGHT_YES);
                    break;
                default:
                    // The hour is read only once, at creation, so a time-based theme does not
                    // switch while this activity stays open.
                    int hour = Calendar.getInstance().get(Calendar.HOUR_OF_DAY);
                    if (6 <= hour && hour < 18) {
                        AppCompatDelegate.setDefaultNightMode(AppCompatDelegate.MODE_NIGHT_NO);
                    } else {
                        AppCompatDelegate.setDefaultNightMode(AppCompatDelegate.MODE_NIGHT_YES);
                    }
                    break;
            }
        }

        apps = (Apps) this.getApplication();
        DebugLog.log("FilterSettingLiteActivity","onCreate - start");
        // Runs before super.onCreate so the default night mode chosen above applies when the
        // delegate first inflates this activity.
        super.onCreate(savedInstanceState);
        c.c.d.c_2.a(this);
        setTheme(R.style.AppTheme);
        setContentView(R.layout.activity_filter_setting_lite);

        // the app stops working after this date when an update is required or the app is blocked
        Calendar calenderAppBlocked = Calendar.getInstance();
        calenderAppBlocked.set(2020, Calendar.JANUARY, 1, 23, 59, 59);
        // Both conditions must hold: the current time is past the cutoff and the app is flagged as
        // needing an update or blocked. Either flag alone before the cutoff lets the app run.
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
                // The extra is present only when both lookups agree. When it is absent, control
                // hands off to the paid app's MainActivity. If that launch throws, execution falls
                // through and the lite UI is built instead.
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
                    // When the extra is present, its value is inverted: a false value marks that
                    // an upgrade is needed.
                    needUpgrade = !getIntent().getBooleanExtra("FilterSettingLiteActivity.INTENT_EXTRA_LVL", true);
                }
            }

            this.initRemoteConfig();
            // Whether the service is running is taken from the system first. The intent extra
            // further down can only force it to true, never to false.
            filterServiceRunning = AppUtils.isServiceRunning(this, FilterService.class);

            this.drawerLayout = (DrawerLayout) findViewById(R.id.drawer_layout);

            // toolbar
            this.toolbar = (Toolbar) findViewById(R.id.toolbar);
            this.setSupportActionBar(this.toolbar);

            // drawer
            NavigationView navigationView = (NavigationView) findViewById(R.id.navigation);
            navigationView.setNavigationItemSelectedListener(this);
            this.drawerDescription = (TextView) navigationView.getHeaderView(0).findViewById(R.id.textview_drawer_description);

            this.drawerToggle = new FilterDrawerToggle(
                    this,
                    this,
                    this.drawerLayout,
                    this.toolbar,
                    R.string.open,
                    R.string.close
            );
            this.drawerLayout.addDrawerListener(this.drawerToggle);
            // Must run after addDrawerListener so the toggle icon matches the drawer's restored
            // open or closed state.
            this.drawerToggle.syncState();

            Apps.filterMode = AppUtils.loadFilterMode((Context) this, 1);

            // bottom navigation
            this.bottomNavigation = (AppUtils.isLightSensorAvailable(this)) ?
                    (BottomNavigationView) findViewById(R.id.bottomnavigation_main) : (BottomNavigationView) findViewById(R.id.bottomnavigation_main_no_light_sensor);
            this.fab = (FloatingActionButton) findViewById(R.id.fab);
            this.bottomNavigation.setVisibility(View.VISIBLE);
            this.bottomNavigation.setOnNavigationItemSelectedListener(this);

            // The scroll behaviors are attached in code, which requires both views to be direct
            // children of a CoordinatorLayout. Otherwise the cast throws.
            CoordinatorLayout.LayoutParams layoutParams = (CoordinatorLayout.LayoutParams) this.bottomNavigation.getLayoutParams();
            layoutParams.setBehavior(new BottomNavigationScrollBehavior());
            this.bottomNavigation.setLayoutParams(layoutParams);
            CoordinatorLayout.LayoutParams layoutParamsFab = (CoordinatorLayout.LayoutParams) this.fab.getLayoutParams();
            layoutParamsFab.setBehavior(new ScrollFABBehavior());
            this.fab.setLayoutParams(layoutParamsFab);

            // main
            this.controlsLayout = (LinearLayout) findViewById(R.id.linearlayout_main);
            // The main controls start hidden and are shown later, once the state has been loaded.
            this.controlsLayout.setVisibility(View.GONE);

            // manual
            this.manualOnEnableButton = (Button) findViewById(R.id.filter_setting_manual).findViewById(R.id.button_filter_on_enable);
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

            // Exactly 10 schedule rows are resolved. scheduleDetailIds and every per-row array
            // must hold at least 10 entries, or this loop throws.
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
            // The saved theme mode is used directly as the spinner position, so the spinner's item
            // order must match the mode numbers.
            this.themeSpinner.setSelection(Apps.themeMode);
            this.tryLayout = (LinearLayout) findViewById(R.id.linearlayout_try);

            if (getIntent().getBooleanExtra("FilterSettingLiteActivity.INTENT_EXTRA_FILTER_SERVICE", false)) {
                filterServiceRunning = true;
            }

            // These flags are static and outlive any single instance, so they are reset here on
            // every creation to avoid carrying state over from a previous activity.
            justCreated = true;
            paidPageForManualHelp = false;
            paidPageForAutoHelp = false;
            paidPageForAutoDetails = false;
            needRefresh = false;

            admobHidden = false;
            pendingAction = false;

            filterServiceConnection = null;

            // The section initializers run after all views above are resolved and the flags are
            // reset, because they read both.
            initManualSection();
            initScheduleSection();
            initAutoSection();

            // The promo dialog opens after the manual, schedule and auto sections are set up, but
            // before ads and analytics are initialized.
            if (getIntent().getBooleanExtra("FilterSettingLiteActivity.INTENT_EXTRA_PROMO", false)) {
                openPaidDialog();
            }

            this.initMobileAds();

            this.analytics = FirebaseAnalytics.getInstance(this);

            firstRun = AppUtils.isFirstRun(this);

            int userType = AppUtils.getMessagingUserType(this, -1);
            DebugLog.log("FilterSettingLiteActivity", "InAppMessaging - user " + userType);
            // In-app messages are suppressed only for user types 1, 7 and 8. The default of -1 and
            // every other value leave messages enabled.
            if (userType == 1 ||
                    userType == 8 ||
                    userType == 7) {
                FirebaseInAppMessaging.getInstance().setMessagesSuppressed(true);
                DebugLog.log("FilterSettingLiteActivity", "InAppMessaging - setMessagesSuppressed true");
            } else {
                FirebaseInAppMessaging.getInstance().setMessagesSuppressed(false);
                DebugLog.log("FilterSettingLiteActivity", "InAppMessaging - setMessagesSuppressed false");
            }
        } else {
            Intent intent = new Intent(this, PermissionActivity.class);
            startActivity(intent);
            handleDynamicLink();
            finish();
        }

        // Runs on every path, including the branches that finished early, so the calendar is
        // always set when onCreate returns.
        calendar = Calendar.getInstance();
        DebugLog.log("FilterSettingLiteActivity","onCreate - end");
    }
}
