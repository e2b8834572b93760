package jp.ne.belsania.bluelightfilter.fref.ui.activity;

import android.app.AlertDialog;
import android.app.UiModeManager;
import android.os.Build;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.design.widget.BottomNavigationView;
import android.support.design.widget.FloatingActionButton;
import android.support.design.widget.NavigationView;
import android.support.v4.widget.DrawerLayout;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.view.Gravity;
import android.view.MenuItem;
import android.view.View;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.SeekBar;
import android.widget.TextView;
import android.widget.Toast;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.reward.RewardedVideoAdListener;
import com.google.firebase.analytics.FirebaseAnalytics;
import java.util.Calendar;

import jp.ne.belsania.bluelightfilter.fref.AppLog;
import jp.ne.belsania.bluelightfilter.fref.Apps;
import jp.ne.belsania.bluelightfilter.fref.R;
import jp.ne.belsania.bluelightfilter.fref.ads.banner.AdBannerManager;
import jp.ne.belsania.bluelightfilter.fref.util.AppUtils;
import jp.ne.belsania.bluelightfilter.fref.util.billing.BillingHelper;

public class FilterSettingLiteActivity extends AppCompatActivity
  implements NavigationView.OnNavigationItemSelectedListener,
        BottomNavigationView.OnNavigationItemSelectedListener, RewardedVideoAdListener, AdBannerManager.AdListener
{
  private static final String TAG = "FilterSettingLiteActivity";
  /**
   * The first entry differs in naming from the numbered subscription ids that follow; order in
   * this array is kept as given.
   */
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
  /**
   * Request code passed to the purchase flow so the billing result can be matched back to this
   * activity.
   */
  private static final int RC_REQUEST = 7332;
  private static Calendar calendar = null;
  static Apps apps = null;
  BillingHelper billingHelper;
  private BillingHelper.BillingListener billingListener = new BillingPurchaseListener(this);
  private FirebaseAnalytics analytics;
  private static boolean proVersion = false;
  private static boolean trialActive = false;
  private static boolean adLoaded = false;
  static boolean sharedFlag = false;
  private static boolean adsDisabled = false;
  private ImageButton colorSwatch1SelectButton;
  private ImageButton colorSwatch2SelectIcon;
  private ImageButton colorSwatch6SelectButton;
  private SeekBar opacitySeekBar;
  private ImageButton settingsImageButton;
  private TextView description;
  private TextView drawerDescription;
  
  private Button autoModeButton2;
  private Button manualModeButton;
  private Button manualOnEnableButton;
  private Button manualOffDisableButton;
  FloatingActionButton fab;
  /**
   * -1 marks no schedule index chosen.
   */
  private static int pendingScheduleIndex = -1;
  private static int activeScheduleIndex = -1;
  private static int defaultScheduleIndex = 0;

  private static AlertDialog expireDialog = null;
  private static AdView adView = null;
  private UiModeManager uiModeManager;
  private Toolbar toolbar;
  private DrawerLayout drawerLayout;
  private LinearLayout controlsLayout;
  private Button autoModeButton;


  private static boolean rewardEarned = false;
  private static int lastStatusCode;

  /**
   * Each shortcut button in the dialog layout gets its own listener instance bound to this
   * activity.
   */
  void bindShortcutListeners(View alertLayout) {
    alertLayout.findViewById(R.id.button_shortcut_on).setOnClickListener(new FilterSettingLiteResetClick(this));
    alertLayout.findViewById(R.id.button_shortcut_off).setOnClickListener(new ShortcutOffClickListener(this));
    alertLayout.findViewById(R.id.button_shortcut_change).setOnClickListener(new ShortcutChangeClickListener(this));
    alertLayout.findViewById(R.id.button_shortcut_05).setOnClickListener(new FilterSettingLiteFiveClick(this));
    alertLayout.findViewById(R.id.button_shortcut_10).setOnClickListener(new FilterSettingLiteTenClick(this));
    alertLayout.findViewById(R.id.button_shortcut_15).setOnClickListener(new Shortcut15ClickListener(this));
    alertLayout.findViewById(R.id.button_shortcut_20).setOnClickListener(new Shortcut20ClickListener(this));
    alertLayout.findViewById(R.id.button_shortcut_25).setOnClickListener(new Shortcut25ClickListener(this));
    alertLayout.findViewById(R.id.button_shortcut_30).setOnClickListener(new Shortcut30ClickListener(this));
    alertLayout.findViewById(R.id.button_shortcut_35).setOnClickListener(new Shortcut35ClickListener(this));
    alertLayout.findViewById(R.id.button_shortcut_40).setOnClickListener(new Shortcut40ClickListener(this));
    alertLayout.findViewById(R.id.button_shortcut_45).setOnClickListener(new Shortcut45ClickListener(this));
    alertLayout.findViewById(R.id.button_shortcut_50).setOnClickListener(new Shortcut50ClickListener(this));
    alertLayout.findViewById(R.id.button_shortcut_55).setOnClickListener(new Shortcut55ClickListener(this));
    alertLayout.findViewById(R.id.button_shortcut_60).setOnClickListener(new Intensity60ClickListener(this));
    alertLayout.findViewById(R.id.button_shortcut_65).setOnClickListener(new Intensity65ClickListener(this));
    alertLayout.findViewById(R.id.button_shortcut_70).setOnClickListener(new Intensity70ClickListener(this));
    alertLayout.findViewById(R.id.button_shortcut_75).setOnClickListener(new Intensity75ClickListener(this));
    alertLayout.findViewById(R.id.button_shortcut_80).setOnClickListener(new Shortcut80ClickListener(this));
    alertLayout.findViewById(R.id.button_shortcut_85).setOnClickListener(new Shortcut85ClickListener(this));
    alertLayout.findViewById(R.id.button_shortcut_90).setOnClickListener(new Shortcut90ClickListener(this));
    alertLayout.findViewById(R.id.button_shortcut_95).setOnClickListener(new ResetButtonClickListener(this));
  }

  void updateNotificationVisibility(View alertLayout, int themeState) {
    // Nothing is done until apps and the shared filter status exist, because every later step
    // reads Apps.filterStatus.
    if (apps == null || Apps.filterStatus == null)
      return;

    // One visibility value is computed and applied to the auto-on button of every notification
    // layout in the chosen theme.
    int visibility = AppUtils.isAutoOnAvailable(FilterSettingLiteActivity.this) ? View.VISIBLE : View.GONE;
    // themeState 2 selects the black notification layouts; every other value falls through to the
    // white ones.
    if (themeState == 2) {
      alertLayout.findViewById(R.id.custom_notification_black_control)
              .findViewById(R.id.notification_button_auto_on).setVisibility(visibility);
      // Below API 16 only the plain control layout is updated and the method returns early, so the
      // default, quick setting, opacity and color variants are left untouched.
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

      // Same early return as in the black branch: before API 16 only the plain white control is
      // updated.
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

  void applyNotificationType(View alertLayout, int notificationType, int themeState) {
    // Same guard as the other handlers: with no filter status loaded the selection is ignored.
    if (apps == null || Apps.filterStatus == null)
      return;

    // user value 0 is treated as free; any non-zero value counts as paid here and in onAdReceived.
    boolean paid = Apps.filterStatus.user != 0;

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

    // A free user picking a restricted type gets the paid dialog and the stored notification_type
    // is left unchanged, so nothing is saved or redrawn.
    if (!allow)
      openPaidDialog();
    else {
      // The type must be stored before the radios are updated and the schedule saved, since both
      // read it from Apps.filterStatus.
      Apps.filterStatus.notification_type = notificationType;
      updateNotificationRadios(alertLayout, themeState);
      saveSchedule(Apps.filterStatus, false, false, false, 0, 10000);
      refreshScreen();
    }
  }

  /**
   * The listener keeps the layout, type and theme so that a click can call applyNotificationType
   * with them later.
   */
  void bindClickListener(View layout, int id, int notificationType, int themeState) {
    layout.findViewById(id).setOnClickListener(new FilterValueClickListener(this, layout, notificationType, themeState));
  }

  protected void requestPurchase(String sku) {
    boolean isAvailable = false;
    // The purchase flow is only started when billing setup has finished and no other async billing
    // call is running; in any other case, or if the launch throws, the user gets the no-service
    // toast instead.
    try {
      if (!billingHelper.isAsyncInProgress() && billingHelper.isSetupDone()) {
        billingHelper.launchPurchaseFlow(this, sku, RC_REQUEST, billingListener);
        isAvailable = true;

        AppLog.d(TAG, "billing - requestPurchaseBilling - " + sku);
      }
    } catch (Exception e) {
      // Any exception from the billing helper is swallowed here and reported to the user only
      // through the toast below.
      isAvailable = false;
    }

    if (!isAvailable)
      AppUtils.showToast(this, this.getString(R.string.default_label_no_service), Toast.LENGTH_SHORT);
  }

  void onOpacitySeekBarChanged(int opacity, int timeIndex) {
    if (apps == null || Apps.filterStatus == null)
      return;

    AppLog.d(TAG, "onSeekBarOpacityStartTracking - " + opacity);

    // This compares against the current opacity field but writes into autoOpacity at timeIndex, so
    // a new value equal to the current opacity is dropped even when that slot holds something
    // else.
    if (Apps.filterStatus.opacity == opacity)
      return;

    // timeIndex must be a valid index into autoOpacity or this throws.
    Apps.filterStatus.autoOpacity[timeIndex] = opacity;
    // The filter is only passed as active when filterMode is 2.
    boolean currentActive = Apps.filterStatus.filterMode == 2;
    saveSchedule(Apps.filterStatus, false, false, currentActive, 0, 1010);
    refreshScreen();
  }

  void applyNotificationSetting(int resId) {
    AppUtils.applyNotificationSetting(this, resId);
  }

  public void onAdReceived(boolean authenticating, int number) {
    AppLog.d(TAG, "Admob - onReceiveAd" + AppUtils.getAdDebugInfo(this));

    boolean premium = false;
    // If filterStatus is null the exception is logged and premium stays false, so ad containers
    // are shown as for a free user.
    try {
      if (Apps.filterStatus.user != 0)
        premium = true;
      else
        premium = false;
    } catch (Exception e) {
      AppLog.d(TAG, "onReceiveAd : " + e);
    }

    if (!premium) {
      // For free users the authenticating flag picks between the AdMob layout and the in-house and
      // native banner frames, which are shown exactly when the other is hidden.
      findViewById(R.id.relativelayout_admob).setVisibility(authenticating ? View.VISIBLE : View.GONE);
      findViewById(R.id.framelayout_inhouse_ad).setVisibility(!authenticating ? View.VISIBLE : View.GONE);
      findViewById(R.id.framelayout_native_ad_banner).setVisibility((!authenticating) ? View.VISIBLE : View.GONE);
      findViewById(R.id.framelayout_native_ad).setVisibility(View.VISIBLE);
    } else {
      findViewById(R.id.relativelayout_admob).setVisibility(View.GONE);
      findViewById(R.id.framelayout_inhouse_ad).setVisibility(View.GONE);
      findViewById(R.id.framelayout_native_ad_banner).setVisibility(View.GONE);
      findViewById(R.id.framelayout_native_ad).setVisibility(View.GONE);
      findViewById(R.id.cardview_native_ad).setVisibility(View.GONE);
    }

    // adView is static and may be unset; the analytics event is only logged when it exists, keyed
    // by its ad unit id.
    if (adView != null) {
      Bundle bundle = new Bundle();
      bundle.putInt(adView.getAdUnitId(), 1);
      analytics.logEvent("receive_ad", bundle);
    }

    refreshScreen();
    updateScheduleDetail();

    // The stored receive count becomes the passed-in number plus one, so callers pass the previous
    // count, e.g. 4 is stored as 5.
    AppUtils.saveAdReceiveCount(this, number + 1);
  }

  @Override
  public boolean onNavigationItemSelected(@NonNull MenuItem item2) {
    AppLog.d(TAG, "onNavigationItemSelected");

    // Drawer items fall through to closing the drawer; the bottom navigation and unknown items
    // return early and leave the drawer as it is.
    switch (item2.getItemId()) {
      case R.id.drawer_review:
        openReviewPage();
        break;
      case R.id.drawer_beta:
        openBetaPage();
        break;
      case R.id.drawer_translation:
        openTranslationPage();
        break;
      case R.id.drawer_share:
        shareApp();
        break;
      case R.id.drawer_info:
        showAboutDialog();
        break;
      case R.id.drawer_tos:
        openTermsPage();
        break;
      // All three bottom navigation items share one handler that branches on the item id.
      case R.id.bottomnavigation_auto:
      case R.id.bottomnavigation_manual:
      case R.id.bottomnavigation_schedule:
        selectFilterMode(item2.getItemId());

        return true;
      default:
        return true;
    }

    drawerLayout.closeDrawer(Gravity.START);
    return true;
  }
}
