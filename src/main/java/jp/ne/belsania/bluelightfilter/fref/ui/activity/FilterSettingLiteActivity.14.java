package jp.ne.belsania.bluelightfilter.fref.ui.activity;

import android.app.AlertDialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.ServiceConnection;
import android.os.Bundle;
import android.os.Handler;
import android.support.design.widget.BottomNavigationView;
import android.support.design.widget.NavigationView;
import android.support.v4.widget.DrawerLayout;
import android.support.v7.app.AppCompatActivity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.widget.ImageButton;
import android.widget.TextView;
import com.google.android.gms.ads.reward.RewardItem;
import com.google.android.gms.ads.reward.RewardedVideoAd;
import com.google.android.gms.ads.reward.RewardedVideoAdListener;
import com.google.firebase.remoteconfig.FirebaseRemoteConfig;

import jp.ne.belsania.bluelightfilter.fref.Apps;
import jp.ne.belsania.bluelightfilter.fref.AppLog;
import jp.ne.belsania.bluelightfilter.fref.R;
import jp.ne.belsania.bluelightfilter.fref.util.AppUtils;
import jp.ne.belsania.bluelightfilter.fref.lib.dialog.promo.PromoDialogBuilder;
import jp.ne.belsania.bluelightfilter.fref.lib.dialog.promo.AdListener2;
import jp.ne.belsania.bluelightfilter.fref.model.PromoStatus;

/**
 * Settings screen for the lite build. It owns the rewarded video ad lifecycle, binds the filter
 * service and listens for filter status broadcasts while resumed, and shows the notification
 * selector and the promo, about, loading and busy dialogs.
 */
public class FilterSettingLiteActivity extends AppCompatActivity implements NavigationView.OnNavigationItemSelectedListener, BottomNavigationView.b_2,
        RewardedVideoAdListener, AdListener2 {
    private static final String TAG = "FilterSettingLiteActivity";

    static final String[] subscriptionSkus = {"license_key", "bluelight_filter_subscription2", "bluelight_filter_subscription3", "bluelight_filter_subscription4", "bluelight_filter_subscription5", "bluelight_filter_subscription6", "bluelight_filter_subscription7", "bluelight_filter_subscription8", "bluelight_filter_subscription9", "bluelight_filter_subscription10"};

    /**
     * These dialogs and flags are static, so they outlive any single instance. A recreated
     * activity sees the values the previous instance left behind.
     */
    private static AlertDialog alertDialog = null;
    private static AlertDialog dialog_error = null;
    private static AlertDialog connectingDialog = null;
    private static AlertDialog loadingDialog = null;
    private static AlertDialog dialog_busy = null;

    static Apps apps = null;
    private static boolean adRequested = false;
    private static boolean isInitialized = false;
    private static boolean isServiceConnected = false;
    private static boolean isDialogShowing = false;
    private static boolean isTimePickerOpen = false;
    private static boolean isAdLoaded = false;
    private static boolean isAdShowing = false;
    private static boolean isPurchasePending = false;
    private static boolean isConsentChecked = false;
    static boolean isPremiumUser = false;
    static boolean admobHidden = false;

    /**
     * -1 means no mode has been seen yet. onResume sets both back to -1 so the next status update
     * is never taken as unchanged.
     */
    private static int lastFilterMode = -1;
    private static int lastAutoMode = -1;

    private ImageButton autoFilterButton;
    private ImageButton colorManualButton;

    private DrawerLayout drawerLayout;

    private ImageButton grayScaleButton;
    private ImageButton autoNaturalButton;
    private ImageButton helpButton;

    private FirebaseRemoteConfig remoteConfig;
    private RewardedVideoAd rewardedVideoAd;
    private static final String ADMOB_ID_PREF_KEY = "admob_id_blf_v3_1_release";

    private int colorMode = 0;
    /**
     * Holds ten views. Indexes outside 0 to 9 would throw.
     */
    private TextView[] filterTextViews = new TextView[10];

    private boolean rewardedVideoPending = false;

    @Override
    public void onDestroy() {
        AppLog.d(TAG, "onDestroy - start");

        // Runs before the ad is destroyed, and before the relaunch check that reads
        // isTimePickerOpen. onResume clears that flag, so it can only still be true if no resume
        // happened after it was set.
        cleanUp();

        if (rewardedVideoAd != null) {
            rewardedVideoAd.destroy(this);
        }

        // Relaunch the activity in a fresh task
        if (isTimePickerOpen) {
            // NEW_TASK together with CLEAR_TASK drops every activity left in the old task, so the
            // relaunched screen is the only one in it.
            Intent intent = new Intent(this, FilterSettingLiteActivity.class);
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
            startActivity(intent);
        }
        AppLog.d(TAG, "onDestroy - end");
        super.onDestroy();
    }

    @Override
    public void onLowMemory() {
        super.onLowMemory();
        AppLog.d(TAG, "onLowMemory - start");
        AppLog.d(TAG, "onLowMemory - end");
    }

    @Override
    protected void onNewIntent(Intent intent) {
        AppLog.d(TAG, "onNewIntent - start");
        AppLog.d(TAG, "onNewIntent - end");
        super.onNewIntent(intent);
    }

    @Override
    public void onPause() {
        AppLog.d(TAG, "onPause - start");

        // The service may not be bound at this point. The catch absorbs the
        // IllegalArgumentException that unbinding an unbound connection throws, so onPause always
        // finishes.
        try {
            unbindService(filterServiceConnection2);
            AppLog.d(TAG, "onFilterServiceConnected - unbindService try");
        } catch (Exception e) {
            AppLog.d(TAG, "onFilterServiceConnected - unbindService catch : " + e);
        }

        // Cleared on every pause. onResume reads purchaseProductIds afterwards, so a null there
        // sends it down the handleStatus(3) path unless something repopulates the ids in between.
        Apps.purchaseProductIds = null;
        Apps.purchaseHelper = null;

        // A receiver that was never registered makes unregisterReceiver throw. The exception is
        // logged and ignored.
        try {
            unregisterReceiver(filterStatusReceiver);
        } catch (Exception e) {
            AppLog.d(TAG, "unregisterReceiver : " + e);
        }

        dismissBusyDialog();
        dismissLoadingDialog();

        AppLog.d(TAG, "onPause - end");
        super.onPause();
    }

    @Override
    protected void onResume() {
        super.onResume();
        AppLog.d(TAG, "onResume - start");

        // The same receiver is registered once for each action. The single unregister call in
        // onPause removes it for all three.
        registerReceiver(filterStatusReceiver, new IntentFilter("jp.ne.belsania.bluelightfilter.fref.serviceFilter.Service.ACTION_FILTER_STATUS_CHANGE"));
        registerReceiver(filterStatusReceiver, new IntentFilter("jp.ne.belsania.bluelightfilter.fref.serviceFilter.Service.ACTION_FILTER_OPACITY_CHANGE"));
        registerReceiver(filterStatusReceiver, new IntentFilter("jp.ne.belsania.bluelightfilter.fref.serviceFilter.Service.ACTION_USER_STATUS_CHANGE"));

        // Runs before loadPreferences and setupViews, so those steps see the reset state rather
        // than values left over from an earlier visit.
        isTimePickerOpen = false;
        adRequested = true;
        admobHidden = false;
        lastFilterMode = -1;
        lastAutoMode = -1;

        loadPreferences();
        setupViews();

        updateButtons();

        AppUtils.refresh((Context) this);
        refreshScreen();

        // Branch order: with apps set and product ids present, the screen is refreshed a second
        // time. With apps set but no ids, status 3 is handled. With apps null, status 4 is
        // handled.
        if (apps != null) {
            if (Apps.purchaseProductIds != null) {
                refreshScreen();
            } else {
                handleStatus(3);
            }
        } else {
            handleStatus(4);
        }

        // A delay of 0 still runs refreshRunnable later on the main looper, after onResume
        // returns, not inline.
        handler.postDelayed(refreshRunnable, 0L);

        if (rewardedVideoAd != null) {
            rewardedVideoAd.resume(this);
        }

        dismissBusyDialog();
        dismissLoadingDialog();
        updateAdViews();

        Handler handlerShowAd = new Handler();
        // Uses a fresh Handler with a one second delay. The task is not removed in onPause, so it
        // can still run after the activity has paused.
        handlerShowAd.postDelayed(new DelayedShowTask(this), 1000L);

        AppLog.d(TAG, "onResume - end");
    }

    @Override
    public void onRewarded(RewardItem reward) {
        AppLog.d(TAG, "onRewarded - start ");
        AppLog.d(TAG,"onRewarded! currency: " + reward.getType() + "  amount: " + reward.getAmount());

        // A completed reward updates the filter status first, then handles status 1000.
        updateFilterStatus(null, true, false, false, 10, 11);

        handleStatus(1000);
        AppLog.d(TAG, "onRewarded - end ");
    }

    @Override
    public void onRewardedVideoAdClosed() {
        AppLog.d(TAG, "onRewardedVideoAdClosed - start ");
        handleStatus(1001);
        AppLog.d(TAG, "onRewardedVideoAdClosed - end ");
    }

    @Override
    public void onRewardedVideoAdFailedToLoad(int errorCode) {
        AppLog.d(TAG, "onRewardedVideoAdFailedToLoad - start ");
        AppLog.d(TAG, "onRewardedVideoAdFailedToLoad - errorCode " + errorCode);
        dismissConnectingDialog();
        AppLog.d(TAG, "onRewardedVideoAdFailedToLoad - end ");
    }

    @Override
    public void onRewardedVideoAdLeftApplication() {
        AppLog.d(TAG, "onRewardedVideoAdLeftApplication - start ");
        AppLog.d(TAG, "onRewardedVideoAdLeftApplication - end ");
    }

    @Override
    public void onRewardedVideoAdLoaded() {
        AppLog.d(TAG, "onRewardedVideoAdLoaded - start ");
        // Shows the ad only if one was asked for while it was still loading. A load that nobody
        // requested is kept for later.
        if (rewardedVideoPending) {
            showRewardedVideoAd();
        }
        AppLog.d(TAG, "onRewardedVideoAdLoaded - end ");
    }

    @Override
    public void onRewardedVideoAdOpened() {
        AppLog.d(TAG, "onRewardedVideoAdOpened - start ");
        dismissConnectingDialog();
        AppLog.d(TAG, "onRewardedVideoAdOpened - end ");
    }

    @Override
    public void onRewardedVideoCompleted() {
        AppLog.d(TAG, "onRewardedVideoCompleted - start ");
        AppLog.d(TAG, "onRewardedVideoCompleted - end ");
    }

    @Override
    public void onRewardedVideoStarted() {
        AppLog.d(TAG, "onRewardedVideoStarted - start ");
        dismissConnectingDialog();
        AppLog.d(TAG, "onRewardedVideoStarted - end ");
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        AppLog.d(TAG, "onSaveInstanceState - start");
        AppLog.d(TAG, "onSaveInstanceState - end");
    }

    @Override
    public void onStart() {
        super.onStart();
        AppLog.d(TAG, "onStart - start");
        AppLog.d(TAG, "onStart - end");
    }

    @Override
    public void onStop() {
        AppLog.d(TAG, "onStop - start");
        if (rewardedVideoAd != null) {
            rewardedVideoAd.pause(this);
        }
        AppLog.d(TAG, "onStop - end");
        super.onStop();
    }

    @Override
    public void onUserLeaveHint() {
        AppLog.d(TAG, "onUserLeaveHint - start");
        AppLog.d(TAG, "onUserLeaveHint - end");
        super.onUserLeaveHint();
    }

    void applyPromoStatus() {
        AppLog.d(TAG, "onCompleteDataDownload");

        // Skips saving promo data once the activity is closing.
        if (isFinishing()) {
            return;
        }

        // The default instance is kept if loading the saved status throws.
        PromoStatus promoStatus = new PromoStatus();
        try {
            promoStatus = AppUtils.loadPromoStatus(this);
        } catch (Exception e) {
            AppLog.d(TAG, "" + e);
        }

        try {
            // The remote value is a list of ids separated by ";". For example "a;b" gives
            // ["a","b"]. An empty string gives one empty element.
            String prefKey = remoteConfig.getString(ADMOB_ID_PREF_KEY);
            promoStatus.admob_ids = prefKey.split(";");
            AppLog.d(TAG, "onCompleteDataDownload : 更新 admob_ids " + promoStatus.admob_ids.toString());
        } catch (Exception e) {
            // In the catch path, whatever admob_ids the loaded status already holds has its first
            // slot overwritten with an error marker.
            promoStatus.admob_ids[0] = "ADMOB_ID_ERROR";
        }

        // Saved even when loading or the split failed, so the defaults or the error marker are
        // persisted.
        AppUtils.savePromoStatus(this, promoStatus);
    }

    public void onAdDismissed() {
        AppLog.d(TAG, "Admob - onDismissScreen");
    }

    void showPromoDialog() {
        AppUtils.showPromo(this, true);
    }

    public void onAdLeftApplication() {
        AppLog.d(TAG, "Admob - onLeaveApplication");
    }

    void refreshFilterState() {
        AppUtils.refreshFilterState(this);
    }

    public void onAdOpened() {
        AppLog.d(TAG, "Admob - onPresentScreen");
    }

    void showConnectingDialog() {
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        builder.setMessage(getString(R.string.default_label_connecting));
        // builder.show() creates and shows the dialog in one call. The static field keeps a handle
        // so the dismiss helpers can close it later.
        connectingDialog = builder.show();
    }

    void showAboutDialog() {
        PromoDialogBuilder promoDialogBuilder = new PromoDialogBuilder(this);
        promoDialogBuilder.setTitle(getString(R.string.app_name_this));
        promoDialogBuilder.setMessage(getString(R.string.default_label_version_x, AppUtils.getVersionName(this)) + "\n\n" + getString(R.string.thankyou_list));
        promoDialogBuilder.setIcon(R.drawable.ic_launcher_main);
        promoDialogBuilder.setDialogId(1081);
        promoDialogBuilder.setButtonText(getString(R.string.default_label_close));
        promoDialogBuilder.show();
    }

    void showLoadingDialog() {
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        builder.setMessage(getString(R.string.default_label_loading));
        loadingDialog = builder.show();
    }

    void showBusyDialog() {
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        builder.setMessage(getString(R.string.default_label_loading));
        dialog_busy = builder.show();
    }

    void openNotificationSelector() {
        AppLog.d(TAG, "openNotificationSelectorInBackground");

        View view;
        AlertDialog create;
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        // Mode 2 selects the dark selector layout. Every other value selects the light one.
        if (colorMode == 2) {
            view = LayoutInflater.from(this).inflate(R.layout.dialog_notification_selector_black, null, false);
        } else {
            view = LayoutInflater.from(this).inflate(R.layout.dialog_notification_selector_white, null, false);
        }
        builder.setView(view);
        builder.setPositiveButton(getString(R.string.default_label_close), new DialogDismissListener(this));
        builder.setOnCancelListener(new DialogCancelListener2(this));
        create = builder.create();
        create.show();

        if (getResources().getBoolean(R.bool.is_landscape)) {
            WindowManager.LayoutParams layoutParams = create.getWindow().getAttributes();
            // -1 is MATCH_PARENT, so in landscape the dialog spans the full screen width. This
            // only works after show(), because the window attributes are applied to an already
            // created window.
            layoutParams.width = -1;
            create.getWindow().setAttributes(layoutParams);
        }

        // Only the button that switches to the other color gets a listener. Its counterpart in the
        // inflated layout is left without one.
        if (colorMode == 2) {
            view.findViewById(R.id.button_filter_color_white).setOnClickListener(new WhiteColorClickListener(this, create));
        } else {
            view.findViewById(R.id.button_filter_color_black).setOnClickListener(new BlackColorClickListener(this, create));
        }
        setupNotificationIconButtons(view, colorMode);
        setupNotificationColorButtons(view, colorMode);
        setupNotificationStyleButtons(view, colorMode);
        setupNotificationPriorityButtons(view, colorMode);
        setupNotificationVisibilityButtons(view, colorMode);
    }

    /**
     * The handler is created during instance construction, so it binds to the main thread's
     * looper.
     */
    private Handler handler = new Handler();
    private Runnable refreshRunnable = new PendingStartRunnable(this);
    private BroadcastReceiver filterStatusReceiver = new FilterStatusReceiver(this);
    private ServiceConnection filterServiceConnection2 = new FilterServiceConnection(this);
}
