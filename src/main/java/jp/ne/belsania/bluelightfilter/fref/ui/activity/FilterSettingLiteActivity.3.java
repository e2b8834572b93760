package jp.ne.belsania.bluelightfilter.fref.ui.activity;

import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.content.ServiceConnection;
import android.content.pm.ShortcutInfo;
import android.content.pm.ShortcutManager;
import android.graphics.drawable.Icon;
import android.os.Build;
import android.os.Handler;
import android.support.design.widget.BottomNavigationView;
import android.support.design.widget.FloatingActionButton;
import android.support.design.widget.NavigationView;
import android.support.v7.app.ActionBarDrawerToggle;
import android.support.v7.app.AppCompatActivity;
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

import com.PinkiePie;
import com.google.android.gms.ads.AdLoader;
import com.google.android.gms.ads.VideoOptions;
import com.google.android.gms.ads.formats.NativeAdOptions;
import com.google.android.gms.ads.reward.RewardedVideoAdListener;
import java.util.Calendar;

import jp.ne.belsania.bluelightfilter.fref.Apps;
import jp.ne.belsania.bluelightfilter.fref.AppLog;
import jp.ne.belsania.bluelightfilter.fref.model.FilterSchedule;
import jp.ne.belsania.bluelightfilter.fref.model.FilterStatusSchedule;
import jp.ne.belsania.bluelightfilter.fref.service.FilterService;
import jp.ne.belsania.bluelightfilter.fref.service.IFilterService;
import jp.ne.belsania.bluelightfilter.fref.ui.shortcut.ShortcutActivity;
import jp.ne.belsania.bluelightfilter.fref.util.AppUtils;
import jp.ne.belsania.bluelightfilter.fref.util.billing.BillingHelper;

public class FilterSettingLiteActivity extends AppCompatActivity implements NavigationView.OnNavigationItemSelectedListener, BottomNavigationView.b_2, RewardedVideoAdListener, jp.ne.belsania.bluelightfilter.fref.ads.helper.AdHelper.AdListener2 {
    IFilterService filterServiceConnection;
    /**
     * These static fields outlive the activity instance and are shared by every instance in the
     * process.
     */
    static Apps apps = null;
    static boolean fromNotification = false;
    private static boolean firstLaunch = true;
    private static boolean filterStatusRequested = false, filterLvl = false;
    static boolean admobHidden = false;
    private static AlertDialog alertDialog = null, errorDialog = null;
    private static int lastAutoMode = -1;
    /**
     * The same connection object must be used for both binding and unbinding.
     */
    private ServiceConnection filterServiceConnection2 = new ServiceConnectionListener(this);
    BillingHelper billingClient;
    private ActionBarDrawerToggle drawerToggle;
    Switch overlaySwitch, screenshotSwitch;
    FloatingActionButton fab;
    /**
     * The handler is tied to the thread that creates the activity, so the refresh runs on the UI
     * thread.
     */
    private Handler handler2 = new Handler();
    private Runnable refreshRunnable = new RefreshRunnable(this);

    final void loadUnifiedNativeAd() {
        AdLoader.Builder builder = new AdLoader.Builder(this, "Deleted By AllInOne");
        builder.forUnifiedNativeAd(new NativeAdLoadedListener(this));
        int i = 6 >> 1;
        // Native ad video starts muted.
        VideoOptions videoOptions = new VideoOptions.Builder().setStartMuted(true).build();
        NativeAdOptions adOptions = new NativeAdOptions.Builder().setVideoOptions(videoOptions).build();
        builder.withNativeAdOptions(adOptions);
        builder.withAdListener(new NaiveAdListener(this)).build();
        AppUtils.initAds(this);
        PinkiePie.DianePie();
    }

    /**
     * ボタンのリスナーをセットアップする
     */
    private void bindClickListeners() {
        fab.setOnClickListener(new FabClickListener(this));
        autoModeButton2.setOnClickListener(new ServiceToggleListener(this));
        manualOffDisableButton.setOnClickListener(new ShowSettingClickListener(this));
        sliderSeekBar.setOnSeekBarChangeListener(new FilterSettingLiteSliderListener(this));
        imageButtonS.setOnClickListener(new SettingsClickListener(this));
        imageButtonT.setOnClickListener(new ActionButtonClickListener(this));
        imageButtonU.setOnClickListener(new CaptureClickListener(this));
        imageButtonV.setOnClickListener(new ToggleClickListener(this));
        helpButton.setOnClickListener(new ThemeClickListener2(this));
        manualBlackButton.setOnClickListener(new OpenScheduleClickListener(this));
        manualRedButton.setOnClickListener(new ShowColorClickListener(this));
        manualGreenButton.setOnClickListener(new ShowProfileClickListener(this));
        manualOrangeButton.setOnClickListener(new ShowOverlayClickListener(this));
        scheduleOffButton.setOnClickListener(new ShowBrightnessClickListener(this));
        inhouseAdButton2.setOnClickListener(new ShowCustomClickListener(this));
        opacitySeekBar.setOnSeekBarChangeListener(new OpacitySeekBarListener(this));
        addButton.setOnClickListener(new AddClickListener(this));
        removeButton.setOnClickListener(new RemoveClickListener(this));
        colorButton.setOnClickListener(new ColorClickListener(this));
        scheduleNaturalButton.setOnClickListener(new ScheduleNaturalClickListener(this));
        autoStartButton.setOnClickListener(new FilterSettingLiteAutoStartClick(this));
        autoEndButton.setOnClickListener(new FilterSettingLiteAutoEndClick(this));
        colorSwatch1SelectButton.setOnClickListener(new FilterSettingLiteBlackClick(this));
        colorSwatch3SelectButton.setOnClickListener(new FilterSettingLiteColorSwatch6Click(this));
        colorSwatch6SelectButton.setOnClickListener(new FilterSettingLiteColorSelectClick(this));
        autoModeButton.setOnClickListener(new FilterSettingLiteAutoModeClick(this));
        autoOffDisableButton.setOnClickListener(new FilterSettingLiteAutoOffClick(this));
        autoNaturalButton.setOnClickListener(new FilterSettingLiteAutoNaturalClick(this));
        autoBrownButton.setOnClickListener(new FilterSettingLiteAutoBrownClick(this));
        autoYellowButton.setOnClickListener(new FilterSettingLiteAutoYellowClick(this));
        autoBlackButton.setOnClickListener(new FilterSettingLiteAutoBlackClick(this));
        autoRedButton.setOnClickListener(new FilterSettingLiteAutoRedClick(this));
        autoGreenButton.setOnClickListener(new FilterSettingLiteAutoGreenClick(this));
        autoOrangeButton.setOnClickListener(new FilterSettingLiteAutoOrangeClick(this));
        autoStep1Button.setOnClickListener(new FilterSettingLiteAutoStep1Click(this));
        autoStep2Button.setOnClickListener(new FilterSettingLiteAutoStep2Click(this));
        autoStep3Button.setOnClickListener(new FilterSettingLiteAutoStep3Click(this));
        autoDetailsSeekBar1.setOnSeekBarChangeListener(
                new ColorSliderListener0(this)
        );
        autoDetailsSeekBar2.setOnSeekBarChangeListener(
                new ColorSliderListener1(this)
        );
        autoDetailsSeekBar3.setOnSeekBarChangeListener(
                new ColorSliderListener2(this)
        );
        autoDetailsSeekBar4.setOnSeekBarChangeListener(
                new ColorSliderListener3(this)
        );
        autoDetailsSeekBar5.setOnSeekBarChangeListener(
                new ColorSliderListener4(this)
        );
        optionSpinner.setOnItemSelectedListener(
                new SpinnerItemSelectedListener(this)
        );
        inhouseAdButton.setOnClickListener(new SettingClickListener(this));
        notificationSettingsButton.setOnClickListener(new ButtonClickListener(this));
        scheduleAutoButton.setOnClickListener(new OptionClickListener(this));
        scheduleDetailsButton.setOnClickListener(new PresetClickListener(this));
        scheduleOnButton.setOnClickListener(new ThemeClickListener(this));
        autoOnButton.setOnClickListener(new ScheduleClickListener(this));
        // All ten per-row arrays must be filled before this loop runs; each listener is given its
        // row index.
        for (int i = 0; i < 10; i++) {
            timeButtons[i].setOnClickListener(new IndexClickListener(this, i));
            opacityButtons[i].setOnClickListener(new ModeClickListener(this, i));
            colorButtons[i].setOnClickListener(new ProfileClickListener(this, i));
            scheduleAddButtons[i].setOnClickListener(new OptionIndexClickListener(this, i));
            imageButtons[i].setOnClickListener(new SettingIndexClickListener(this, i));
            valueButtons[i].setOnClickListener(new SettingValueClickListener(this, i));
            colorButtons3[i].setOnClickListener(new SettingStepClickListener(this, i));
        }
        moreAppLiteButton.setOnClickListener(new RefreshClickListener(this));
        freeTrialButton.setOnClickListener(new ResetConfirmClickListener(this));
        subscriptionButton.setOnClickListener(new ResetConfirmClickListener2(this));
        purchaseButton.setOnClickListener(new ApplyConfirmClickListener(this));
        tapjoyCoverButton.setOnClickListener(new SaveClickListener(this));
        inhouseAdButton3.setOnClickListener(new ShowTimerClickListener(this));
        removeAdsButton.setOnClickListener(new SaveConfirmClickListener(this));
        autoColorLayout.setOnClickListener(new AutoColorLayoutClickListener(this));
        bootStartSpinner.setOnItemSelectedListener(
                new FilterSettingLiteFirstSpinner(this)
        );
        opacityStepSpinner.setOnItemSelectedListener(
                new FilterSettingLiteSecondSpinner(this)
        );
        notificationIconSpinner.setOnItemSelectedListener(
                new FilterSettingLiteThirdSpinner(this)
        );
        notificationPositionSpinner.setOnItemSelectedListener(
                new FilterSettingLiteFourthSpinner(this)
        );
        screenshotSwitch.setOnClickListener(new FilterSettingLiteSwitchClick(this));
        overlaySwitch.setOnClickListener(new FilterSettingLiteOverlaySwitchClick(this));
        notificationSelectCoverButton.setOnClickListener(new FilterSettingLiteNotificationSelectClick(this));
        shortcutSettingsButton.setOnClickListener(new FilterSettingLiteShortcutSettingsClick(this));
        // The notification channel button gets a listener only on Android O and above, where
        // channels exist.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            notificationChannelButton.setOnClickListener(new FilterSettingLiteNotificationSettingsClick(this));
        }
        autoSpeedSpinnerSecondary.setOnItemSelectedListener(
                new FilterSettingLiteAutoSpeedSpinner(this)
        );
        tryLayout.setOnClickListener(new FilterSettingLiteTryLayoutClick(this));
    }

    /**
     * ナイティブバナー広告のイベントハンドラをセットアップする
     */
    private void setupNaiveAdBanner() {
        AppLog.log("FilterSettingLiteActivity", "Admob - setNaiveAdBanner");
        AppLog.log("FilterSettingLiteActivity", "Admob - setNaiveAdBanner First=" + admobHidden);
        // This branch is empty, so the ad request below runs regardless of admobHidden.
        if (admobHidden) {
        }
        AdLoader.Builder builder = new AdLoader.Builder(this, "Deleted By AllInOne");
        builder.forUnifiedNativeAd(new BannerNativeAdLoadedListener(this));
        int i = 7 & 1;
        VideoOptions videoOptions = new VideoOptions.Builder().setStartMuted(true).build();
        NativeAdOptions adOptions = new NativeAdOptions.Builder().setVideoOptions(videoOptions).build();
        builder.withNativeAdOptions(adOptions);
        builder.withAdListener(new BannerAdListener(this)).build();
        AppUtils.initAds(this);
        PinkiePie.DianePie();
    }

    private void setupBilling() {
        // The billing helper is built with the app key, and setup results arrive through the
        // listener, not synchronously.
        billingClient = new BillingHelper(this, getKey());
        billingClient.setSetupListener(new BillingSetupListener(this));
    }

    private void sortScheduleDetails() {
        Calendar now = Calendar.getInstance();
        // The array must not be null. A zero- or one-element array skips the loop and is left
        // unchanged.
        for (int i = 0; i < Apps.filterStatusSchedule.mFilterScheduleDetails.length - 1; i++) {
            for (int k = 0; k < (Apps.filterStatusSchedule.mFilterScheduleDetails.length - i - 1); k++) {
                // Both calendars start from the same "now", so only hour, minute and the one-year
                // push decide the order. Seconds and milliseconds are zeroed so that equal times
                // compare as equal.
                Calendar cal1 = (Calendar) now.clone();
                cal1.set(Calendar.HOUR_OF_DAY, Apps.filterStatusSchedule.mFilterScheduleDetails[k].hour);
                cal1.set(Calendar.MINUTE, Apps.filterStatusSchedule.mFilterScheduleDetails[k].minute);
                cal1.set(Calendar.SECOND, 0);
                cal1.set(Calendar.MILLISECOND, 0);
                if (!Apps.filterStatusSchedule.mFilterScheduleDetails[k].scheduleEnabled) {
                    cal1.add(Calendar.YEAR, 1);
                }
                Calendar cal2 = (Calendar) now.clone();
                cal2.set(Calendar.HOUR_OF_DAY, Apps.filterStatusSchedule.mFilterScheduleDetails[k + 1].hour);
                cal2.set(Calendar.MINUTE, Apps.filterStatusSchedule.mFilterScheduleDetails[k + 1].minute);
                cal2.set(Calendar.SECOND, 0);
                cal2.set(Calendar.MILLISECOND, 0);
                if (!Apps.filterStatusSchedule.mFilterScheduleDetails[k + 1].scheduleEnabled) {
                    cal2.add(Calendar.YEAR, 1);
                }
                // Bubble sort on the shared schedule array: entries are ordered by time of day,
                // and a disabled entry is pushed one year ahead so it always sorts after every
                // enabled one. For example, an enabled 23:00 sorts before a disabled 06:00. The
                // sort is stable: entries are swapped only when strictly earlier, so equal times
                // keep their order.
                if (cal2.before(cal1)) {
                    // The swap stores clones rather than references, so the two slots never end up
                    // pointing at the same FilterSchedule object.
                    FilterSchedule item1 = Apps.filterStatusSchedule.mFilterScheduleDetails[k].clone();
                    Apps.filterStatusSchedule.mFilterScheduleDetails[k] = Apps.filterStatusSchedule.mFilterScheduleDetails[k + 1].clone();
                    Apps.filterStatusSchedule.mFilterScheduleDetails[k + 1] = item1.clone();
                }
            }
        }
    }

    private void tearDownBilling() {
        // Disposal errors are logged and swallowed, and the field is nulled either way so teardown
        // can run twice.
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
        AppLog.log("FilterSettingLiteActivity", "loadFilterStatus - start");
        // The guard is static, so the service is started and bound at most once per process, not
        // once per activity instance. Both shared state fields are cleared so that later reads
        // wait for fresh data from the service.
        if (!filterStatusRequested) {
            AppLog.log("FilterSettingLiteActivity", "loadFilterStatus - start1");
            int i = 0 << 1;
            filterStatusRequested = true;
            Apps.filterStatusSchedule = null;
            Apps.userStatus = null;
            final Intent serviceIntent = new Intent(this, FilterService.class);
            serviceIntent.putExtra("jp.ne.belsania.bluelightfilter.fref.serviceFilter.Service.INTENT_EXTRA_LICENSE",
                    false);
            if (Build.VERSION.SDK_INT < Build.VERSION_CODES.O) {
                startService(serviceIntent);
            } else {
                startForegroundService(serviceIntent);
            }
            // With no service interface yet, the code binds and waits for the connection callback.
            // With one already present, it applies the service state directly.
            if (filterServiceConnection == null) {
                try {
                    final Intent bindIntent = new Intent(this, FilterService.class);
                    bindService(bindIntent, filterServiceConnection2, Context.BIND_AUTO_CREATE);
                } catch (Exception e) {
                    AppLog.log("FilterSettingLiteActivity", "bindService : " + e);
                }
            } else {
                applyFilterServiceState();
            }
        }
        AppLog.log("FilterSettingLiteActivity", "loadFilterStatus - end");
    }

    final void applyAutoFilterChange() {
        // Each handler returns quietly if the app state or schedule has not loaded yet, so a tap
        // before the service replies does nothing.
        if (apps == null) {
            AppLog.log("FilterSettingLiteActivity", "onFilterSettingChanged mApps");
            return;
        }
        if (Apps.filterStatusSchedule == null) {
            AppLog.log("FilterSettingLiteActivity", "onFilterSettingChanged Apps.mFilterStatusSchedule");
            return;
        }
        // A zero user value opens the paid dialog and leaves auto_mode as it is. The service is
        // still restarted with the current schedule either way.
        if (Apps.filterStatusSchedule.user == 0) {
            openPaidDialog();
        } else {
            // Auto mode re-sorts the schedule so the service receives entries in time order.
            Apps.filterStatusSchedule.auto_mode = 1;
            sortScheduleDetails();
        }
        startFilterService(Apps.filterStatusSchedule, true, true, false, 0, 2005);
        refreshScreen();
    }

    final void applyManualFilterChange() {
        if (apps == null) {
            AppLog.log("FilterSettingLiteActivity", "onFilterSettingChanged mApps");
            return;
        }
        if (Apps.filterStatusSchedule == null) {
            AppLog.log("FilterSettingLiteActivity", "onFilterSettingChanged Apps.mFilterStatusSchedule");
            return;
        }
        // Manual mode clears auto_mode; source codes 2005 and 2002 only tag the log line.
        Apps.filterStatusSchedule.auto_mode = 0;
        int i = 1 << 1;
        startFilterService(Apps.filterStatusSchedule, true, true, false, 0, 2002);
        refreshScreen();
    }

    final void selectBlackFilterColor() {
        if (apps == null) {
            return;
        }
        if (Apps.filterStatusSchedule == null) {
            return;
        }
        AppLog.log("FilterSettingLiteActivity", "onClickFilterColorBlack");
        // Index 4 is the colour applied by this black action. The opacity is reapplied next so the
        // overlay uses the new colour.
        Apps.filterStatusSchedule.colorIdx = 4;
        applyOpacity();
        refreshScreen();
    }

    private void setScheduleTime(int whichOne, int h1, int m1) {
        if (apps == null) {
            AppLog.log("FilterSettingLiteActivity", "onFilterSettingChanged mApps");
            return;
        }
        if (Apps.filterStatusSchedule == null) {
            AppLog.log("FilterSettingLiteActivity", "onFilterSettingChanged Apps.mFilterStatusSchedule");
            return;
        }
        Apps.filterStatusSchedule.mFilterScheduleDetails[whichOne].hour = h1;
        Apps.filterStatusSchedule.mFilterScheduleDetails[whichOne].minute = m1;
        // The array is sorted again after editing so it stays in time order. The edited entry can
        // then sit at a different index than whichOne.
        sortScheduleDetails();
        // This is passed the index the entry had before sorting, not where it lands after the
        // sort.
        setActiveScheduleIndex(whichOne);
        refreshScreen();
    }

    private void createShortcut(String name, int iconRes, int enable, int opacity) {
        Intent shortcutIntent = new Intent(Intent.ACTION_VIEW);
        shortcutIntent.setClass(
                this,
                ShortcutActivity.class
        );
        // The enable and opacity extras tell ShortcutActivity which filter state to apply when the
        // shortcut is launched.
        shortcutIntent.putExtra(
                "jp.ne.belsania.bluelightfilter.fref.serviceFilter.Service.INTENT_EXTRA_FILTER_ENABLE",
                enable
        );
        shortcutIntent.putExtra(
                "jp.ne.belsania.bluelightfilter.fref.serviceFilter.Service.INTENT_EXTRA_FILTER_OPACITY",
                opacity
        );

        // Before Android O the shortcut is requested through the launcher install broadcast. From
        // O on, ShortcutManager pinning is used, with the name doubling as the shortcut id, so
        // reusing a name targets the same shortcut.
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.O) {
            Intent shortcutIntent2 = new Intent();
            shortcutIntent2.putExtra(Intent.EXTRA_SHORTCUT_INTENT, shortcutIntent);
            shortcutIntent2.putExtra(Intent.EXTRA_SHORTCUT_ICON_RESOURCE,
                    Intent.ShortcutIconResource.fromContext(getApplicationContext(), iconRes));
            shortcutIntent2.putExtra(Intent.EXTRA_SHORTCUT_NAME, name);
            shortcutIntent2.setAction("com.android.launcher.action.INSTALL_SHORTCUT");
            sendBroadcast(shortcutIntent2);
        } else {
            final Icon myIcon = Icon.createWithResource(
                    this, iconRes);
            final ShortcutInfo pinShortcutInfo =
                    new ShortcutInfo.Builder(this, name).
                            setShortLabel(name).
                            setLongLabel(name).
                            setIcon(myIcon).
                            setIntent(shortcutIntent).
                            build();
            final ShortcutManager shortcutManager =
                    getSystemService(ShortcutManager.class);
            shortcutManager.requestPinShortcut(pinShortcutInfo, null);
        }
        // The activity closes right after the request, whether or not the launcher accepts it.
        finish();
    }

    private void startFilterService(FilterStatusSchedule status, boolean isNotify, boolean isEnableNow, boolean isSilently, int balance, int source) {
        AppLog.log(
                "FilterSettingLiteActivity",
                "filterSet " + source
        );
        Intent serviceIntent = new Intent(this, FilterService.class);
        if (status != null) {
            // This sets the flag on the shared status object before it is serialised, so the
            // caller's instance is changed too.
            status.isEnabledTemp = true;
            // The status travels to the service as a serialised string in an extra, not as a live
            // object.
            final Gson gson = new Gson();
            serviceIntent.putExtra("jp.ne.belsania.bluelightfilter.fref.serviceFilter.Service.INTENT_EXTRA_FILTER_STATUS",
                    gson.toJson(status)
            );
        }
        // The callback extra is attached only on the first notifying call during the process
        // lifetime, because fromNotification is static and is never reset here.
        if (!fromNotification & isNotify) {
            fromNotification = true;
            serviceIntent.putExtra("jp.ne.belsania.bluelightfilter.fref.serviceFilter.Service.INTENT_EXTRA_CALLBACK", true);
        }
        serviceIntent.putExtra("jp.ne.belsania.bluelightfilter.fref.serviceFilter.Service.INTENT_EXTRA_START_SCHEDULE", isEnableNow);
        serviceIntent.putExtra(
                "jp.ne.belsania.bluelightfilter.fref.serviceFilter.Service.INTENT_EXTRA_LICENSE",
                false
        );
        serviceIntent.putExtra(
                "jp.ne.belsania.bluelightfilter.fref.serviceFilter.Service.INTENT_EXTRA_FILTER_BALANCE",
                balance
        );
        serviceIntent.putExtra(
                "jp.ne.belsania.bluelightfilter.fref.serviceFilter.Service.INTENT_EXTRA_FILTER_LVL",
                filterLvl
        );
        serviceIntent.putExtra(
                "jp.ne.belsania.bluelightfilter.fref.serviceFilter.Service.INTENT_EXTRA_FILTER_USER",
                AppUtils.getFilterUser(this, -1)
        );
        // Before Android O a plain startService is enough. From O on, a background start needs
        // startForegroundService, and the service is then expected to call startForeground
        // promptly.
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.O) {
            startService(serviceIntent);
        } else {
            startForegroundService(serviceIntent);
        }
        // The refresh is posted to the handler with no delay, rather than run inline. It runs only
        // when a schedule is already loaded, because the runnable reads that state.
        if (apps != null && Apps.filterStatusSchedule != null) {
            handler2.postDelayed(refreshRunnable, 0);
        }
    }

    final void restartActivity() {
        Intent i=new Intent(FilterSettingLiteActivity.this, FilterSettingLiteActivity.class);
        // CLEAR_TASK together with NEW_TASK removes the whole existing task, so the fresh instance
        // becomes its only activity.
        i.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TASK|Intent.FLAG_ACTIVITY_NEW_TASK);
        startActivity(i);
        finish();
    }

    private ImageButton autoCheckNaturalButton;
    private Button autoOnButton;
    private ImageButton autoCheckBrownButton;
    private ImageButton autoCheckYellowButton;
    private ImageButton autoCheckBlackButton;
    private HorizontalScrollView colorSelectScroll;
    private Button autoEnableButton;
    private Button actionButton;
    private Button autoModeButton;
    private Button autoOffDisableButton;
    private TextView autoOpacityText;
    private ImageButton autoNaturalButton;
    private ImageButton autoBrownButton;
    private ImageButton autoYellowButton;
    private Button autoModeButton2;
    private ImageButton autoBlackButton;
    private Button manualOffDisableButton;
    private ImageButton autoRedButton;
    private ImageButton autoGreenButton;
    private SeekBar sliderSeekBar;
    private ImageButton autoOrangeButton;
    private ImageButton imageButtonS;
    private ImageButton autoCheckRedButton;
    private Button moreAppLiteButton;
    private ImageButton imageButtonT;
    private ImageButton autoCheckGreenButton;
    private Button purchaseButton;
    private ImageButton imageButtonU;
    private ImageButton autoCheckOrangeButton;
    private Button subscriptionButton;
    private ImageButton imageButtonV;
    private ImageButton autoCheckGreenStepButton;
    private Button freeTrialButton;
    private ImageButton helpButton;
    private ImageButton autoBrownStepButton;
    private Button tapjoyCoverButton;
    private ImageButton manualBlackButton;
    private Button inhouseAdButton3;
    private ImageButton manualRedButton;
    private ImageButton autoGreenStepButton;
    private Button removeAdsButton;
    private ImageButton manualGreenButton;
    private HorizontalScrollView timePresetScroll;
    private Spinner bootStartSpinner;
    private Spinner optionSpinner;
    private Spinner opacityStepSpinner;
    private ImageButton manualOrangeButton;
    private ImageButton autoStep1Button;
    private Spinner autoSpeedSpinnerSecondary;
    private ImageButton autoStep2Button;
    private LinearLayout autoColorLayout;
    private ImageButton autoStep3Button;
    private SeekBar autoDetailsSeekBar1;
    private Spinner notificationIconSpinner;
    private SeekBar autoDetailsSeekBar2;
    private Spinner notificationPositionSpinner;
    private SeekBar autoDetailsSeekBar3;
    private ImageButton colorSwatch0SelectButton;
    private SeekBar autoDetailsSeekBar4;
    private SeekBar autoDetailsSeekBar5;
    private Button notificationChannelButton;
    private TextView autoDetailsText1;
    private TextView autoDetailsText2;
    private TextView autoDetailsText3;
    private Button scheduleOffButton;
    private TextView autoDetailsText4;
    private Button inhouseAdButton2;
    private TextView autoDetailsText5;
    private Button notificationSelectCoverButton;
    private TextView scheduleOpacityText;
    private Button inhouseAdButton;
    private Button shortcutSettingsButton;
    private SeekBar opacitySeekBar;
    private Button notificationSettingsButton;
    private ImageButton addButton;
    private RadioButton scheduleAutoRadio;
    private LinearLayout tryLayout;
    private ImageButton removeButton;
    private RadioButton scheduleDetailRadio;
    private ImageButton colorButton;
    private ImageView paidScheduleDetailImage;
    private ImageButton scheduleNaturalButton;
    private Button scheduleAutoButton;
    private ImageButton autoStartButton;
    private Button scheduleDetailsButton;
    private ImageButton autoEndButton;
    private RadioButton autoOnRadio;
    private ImageButton colorSwatch1SelectButton;
    private RadioButton autoDetailRadio;
    private ImageButton colorSwatch3SelectButton;
    private ImageView autoDetailImage;
    private ImageButton colorSwatch6SelectButton;
    private TextView autoStartTimeText;
    private ImageButton scheduleBrownButton;
    private TextView autoEndTimeText;
    private ImageButton scheduleGreenButton;
    private Button scheduleOnButton;
    private LinearLayout[] scheduleRows = new LinearLayout[10];
    private Button[] timeButtons = new Button[10];
    private Button[] opacityButtons = new Button[10];
    private TextView[] opacityTexts = new TextView[10];
    private Button[] colorButtons = new Button[10];
    private ImageButton[] detailRedButtons = new ImageButton[10];
    private ImageButton[] scheduleAddButtons = new ImageButton[10];
    private ImageButton[] imageButtons = new ImageButton[10];
    private ImageButton[] valueButtons = new ImageButton[10];
    private ImageButton[] colorButtons3 = new ImageButton[10];

    /**
     * The first entry is the one-time license key. The other nine are subscription ids, and their
     * order is kept as listed.
     */
    static final String[] subscriptionSkus = {"license_key", "bluelight_filter_subscription2", "bluelight_filter_subscription3", "bluelight_filter_subscription4", "bluelight_filter_subscription5",
            "bluelight_filter_subscription6", "bluelight_filter_subscription7", "bluelight_filter_subscription8", "bluelight_filter_subscription9", "bluelight_filter_subscription10"};

}
