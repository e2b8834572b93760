package jp.ne.belsania.bluelightfilter.fref.ui.activity;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.design.widget.BottomNavigationView;
import android.support.design.widget.NavigationView;
import android.support.v7.app.ActionBarDrawerToggle;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.SeekBar;
import android.widget.TextView;
import android.widget.Toast;

import com.PinkiePie;
import com.google.ads.consent.ConsentInformation;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.reward.RewardedVideoAd;
import com.google.android.gms.ads.reward.RewardedVideoAdListener;
import com.google.firebase.analytics.FirebaseAnalytics;
import com.google.firebase.remoteconfig.FirebaseRemoteConfig;

import jp.ne.belsania.bluelightfilter.fref.AppLog;
import jp.ne.belsania.bluelightfilter.fref.Apps;
import jp.ne.belsania.bluelightfilter.fref.R;
import jp.ne.belsania.bluelightfilter.fref.helper.dialog.DialogFragmentHelper;
import jp.ne.belsania.bluelightfilter.fref.model.FilterStatusSchedule;
import jp.ne.belsania.bluelightfilter.fref.model.UserStatus;
import jp.ne.belsania.bluelightfilter.fref.util.AppUtils;

public class FilterSettingLiteActivity extends AppCompatActivity implements NavigationView.OnNavigationItemSelectedListener,
        BottomNavigationView.b_2,
        RewardedVideoAdListener, DialogFragmentHelper.Callback {
    static final         String       TAG                    = "FilterSettingLiteActivity";
    private static       AlertDialog  key2Dialog             = null;
    private static       AlertDialog  fourthDialog           = null;
    static               Apps         apps                   = null;
    private static       AdView       adView                 = null;
    private static       boolean      adRequested            = false;
    static               boolean      fromNotification       = false;
    private static       boolean      adsLoaded              = false;
    private static       boolean      flagR                  = false;
    private static       boolean      flagV                  = false;
    static               boolean      admobHidden            = false;
    private static       int          lastAutoMode           = -1;
    private              ImageButton           colorSwatch6SelectButton;
    private              Button                actionButton;
    private              ActionBarDrawerToggle drawerToggle;
    private              TextView              drawerDescription;
    private              SeekBar               opacitySeekBar;
    private              ImageButton  imageButtonS;
    private              ImageButton  imageButtonT;
    private              ImageButton  imageButtonU;
    private              ImageButton  imageButtonV;
    private              SeekBar      autoDetailsSeekBar2;
    private              SeekBar      autoDetailsSeekBar3;
    private              SeekBar      autoDetailsSeekBar4;
    private              SeekBar      autoDetailsSeekBar5;
    private              FirebaseAnalytics analytics;
    FirebaseRemoteConfig remoteConfig;
    private              RewardedVideoAd   rewardedVideoAd;
    private              ImageButton  imageButtons[]         = new ImageButton[10];
    private              boolean           rewardedVideoPending = false;

    void startAdmob() {
        AppLog.log(TAG, "admobStart");

        if (isFinishing()) {
            return;
        }
        // The ad request flag is consumed only once filterStatus exists. If status is still null,
        // the flag stays set, so a later call can retry.
        if (!adRequested) {
            return;
        } else if (Apps.filterStatus != null) {
            adRequested = false;

            // users other than free ones see no ads
            if (Apps.filterStatus.user != 0) {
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

    void fetchRemoteConfig() {
        // remoteConfig is created lazily, so this may run before any other setup has made it.
        if (null == remoteConfig) {
            initRemoteConfig();
        }

        // no caching of fetched values in developer mode
        int defaultFetchInterval = 3600;
        // Developer mode fetches with a zero interval, so every call goes to the server. Otherwise
        // values up to 3600 seconds old are reused.
        if (remoteConfig.getInfo().getConfigSettings().isDeveloperModeEnabled()) {
            defaultFetchInterval = 0;
        }

        remoteConfig.fetch(defaultFetchInterval)
                .addOnSuccessListener(new FetchSuccessListener(this))
                .addOnFailureListener(new FetchFailureListener(this));
    }

    void startFirebaseAnalytics() {
        AppLog.log(TAG, "startFirebaseAnalytics");
        if (apps == null) {
            return;
        } else if (Apps.filterStatus == null) {
            return;
        }

        // Each property is set in its own try block. A failure in one, such as a null signature,
        // is logged and does not stop the others.
        if (analytics != null) {
            try {
                String value = "NO_DATA";
                // Beta users are labelled as beta whatever their stored user code is.
                if (AppUtils.isBetaUser(this)) {
                    value = "USER_BETA";
                } else {
                    // Any user code outside 0 to 8 keeps the "NO_DATA" label.
                    switch (Apps.filterStatus.user) {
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
                    // The cut uses 36 - 1, so the kept length is 35, not 36.
                    value = signature.substring(0, 36 - 1);
                }

                analytics.setUserProperty(
                        "AppSignature", "" + value);
            } catch (Exception e) {
                AppLog.log(TAG, "" + e);
            }

            try {
                String value;
                // Only user code 1 reads the paid package signature. Every other code reports a
                // fixed label.
                if (Apps.filterStatus.user == 1) {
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

            try {
                // The ad unit property is skipped when no banner view has been created.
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
                int value = Apps.filterStatus.colorIdx;
                analytics.setUserProperty("FilterColor",
                        "" + value);
            } catch (Exception e) {
                AppLog.log(TAG, "" + e);
            }

            try {
                int value = Apps.filterStatus.opacity;
                analytics.setUserProperty("FilterOpacity",
                        "" + value);
            } catch (Exception e) {
                AppLog.log(TAG, "" + e);
            }
        }

        // The screen is refreshed and config fetched even when analytics is null. These two steps
        // run whenever status is available.
        refreshScreen();
        fetchRemoteConfig();
    }

    void startRewardedVideoAd() {
        AppLog.log(TAG, "startRewardedVideoAd - start ");
        // When the video is not loaded yet, the pending flag records that the user asked for it,
        // and a connecting dialog is shown while loading continues. A null ad object only logs.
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

    void showRatingDialog(float rating) {
        String message;
        // Ratings below 4.0 go to email feedback. Ratings of 4.0 and above go to the store review
        // page. Exactly 4.0 counts as high.
        if (rating < 4.0f) {
            sendEmail(getString(R.string.app_name_this)
                    + " "
                    + getString(R.string.default_label_rate_and_review)
                    + " "
                    + rating);
            message = getString(R.string.default_label_please_give_us_your_review);
        } else {
            openPlayStoreReview();
            message = getString(R.string.default_label_please_share_your_review_at_playStore);
        }
        AppUtils.showToast(this, message, Toast.LENGTH_LONG);
    }

    void showMessage(int resId) {
        AppUtils.showMessage(this, resId);
    }

    public void onAdFailedToLoad(int errorCode, int param2) {
        AppLog.log(TAG, "Admob - onFailedToReceiveAd " + errorCode);
        boolean noAdShown = false;
        try {
            // If filterStatus is null, the exception leaves noAdShown false. The user is then
            // treated as free and the fallback chain runs.
            if (Apps.filterStatus.user != 0) {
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
            switch (param2) {
                case 0:
                    showAdMob(1);
                    break;
                case 1:
                    showAdMob(2);
                    break;
                default:
                    findViewById(R.id.relativelayout_admob).setVisibility(View.GONE);
                    admobHidden = false;
                    hideAdMobSection();
                    break;
            }
        }
        refreshScreen();
    }

    void logActivityResult(int requestCode, int resultCode, Intent data) {
        AppLog.log(TAG, "onActivityResult");
    }

    @Override
    public void onDialogFragmentHelperSucceeded(int requestCode, int resultCode, Bundle extras) {
        AppLog.log(TAG, "onDialogFragmentHelperSucceeded - start");
        AppLog.log(TAG, "onDialogFragmentHelperSucceeded - requestCode:" + requestCode
                + ", resultCode:" + resultCode);

        switch (requestCode) {
            // Codes 1081 and 1481 are accepted with no action. They are listed so they do not
            // reach the default log.
            case 1081:
                break;
            case 1181:
                if (Dialog.BUTTON_POSITIVE == resultCode) {
                    sendTranslationEmail();
                }
                break;
            case 1381:
                // Either button, or a cancel, on dialog 1381 dismisses it and refreshes.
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

    @Override
    public void onDialogFragmentHelperCancelled(int requestCode, Bundle extras) {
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

    public void onOpacityChanged(int opacity, boolean fromUser) {
        if (apps == null) {
            return;
        } else if (Apps.filterStatus == null) {
            return;
        }

        AppLog.log(TAG, "onSeekBarOpacityChanged="
                + opacity + " fromUser=" + fromUser);

        // The unchanged-value check runs before the fromUser check, so repeated callbacks with the
        // same value cost nothing.
        if (Apps.filterStatus.opacity == opacity) {
            return;
        }

        if (!fromUser) {
            return;
        }

        // The shared status is updated before the broadcast, so refreshFilterState reads the new
        // value.
        Apps.filterStatus.opacity = opacity;

        Intent intent = new Intent();
        intent.setAction("jp.ne.belsania.bluelightfilter.fref.serviceFilter.Service.ACTION_FILTER_OPACITY_ONLY");
        intent.putExtra("jp.ne.belsania.bluelightfilter.fref.serviceFilter.Service.INTENT_EXTRA_FILTER_OPACITY",
                Apps.filterStatus.opacity);
        intent.putExtra("jp.ne.belsania.bluelightfilter.fref.serviceFilter.Service.INTENT_EXTRA_LICENSE", false);
        sendBroadcast(intent);

        refreshFilterState();
    }

    void onAutoDetailChanged(int opacity, boolean fromUser, int idx) {
        if (apps == null) {
            return;
        } else if (Apps.filterStatus == null) {
            return;
        }

        AppLog.log(TAG, "onSeekBarAutoDetailChanged="
                + opacity
                + " fromUser=" + fromUser + " idx=" + idx);

        // The early return compares against the manual opacity, not autoOpacity[idx]. A step whose
        // new value equals the current manual opacity is therefore not stored or broadcast.
        if (Apps.filterStatus.opacity == opacity) {
            return;
        }

        // Programmatic progress changes, such as the setProgress calls below, return here. This
        // keeps them from storing or broadcasting a second time.
        if (!fromUser) {
            return;
        }

        // every step after the first is capped at 80
        if (0 < idx && 80 < opacity) {
            opacity = 80;
            // An idx outside 1 to 4 clamps the value but moves no bar.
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

        Apps.filterStatus.autoOpacity[idx] = opacity;

        // The new value is always stored, but it is only sent to the service while auto_mode is 1.
        if (Apps.filterStatus.auto_mode == 1) {
            Intent intent = new Intent();
            intent.setAction("jp.ne.belsania.bluelightfilter.fref.serviceFilter.Service.ACTION_FILTER_OPACITY_AUTO");
            intent.putExtra("jp.ne.belsania.bluelightfilter.fref.serviceFilter.Service.INTENT_EXTRA_FILTER_OPACITY_INDEX",
                    idx);
            intent.putExtra("jp.ne.belsania.bluelightfilter.fref.serviceFilter.Service.INTENT_EXTRA_FILTER_OPACITY",
                    opacity);
            intent.putExtra("jp.ne.belsania.bluelightfilter.fref.serviceFilter.Service.INTENT_EXTRA_LICENSE", false);
            sendBroadcast(intent);
        }

        refreshAutoState();
    }

    void showConsent(final Context context) {
        AppLog.log(TAG, "showConsent");

        ConsentInformation consentInformation = ConsentInformation.getInstance(this);

        String[] publisherIds = {"pub-0000000000000000"};
        ConsentCallback callback = new ConsentCallback(FilterSettingLiteActivity.this, context, consentInformation);
        consentInformation.requestConsentInfoUpdate(publisherIds, callback);
    }

    void onUserChanged(Intent intent) {
        AppLog.log(TAG, "onUserChanged");

        String json = intent.getStringExtra("jp.ne.belsania.bluelightfilter.fref.serviceFilter.Service.INTENT_EXTRA_FILTER_STATUS");
        // The same parser instance is reused for both payloads. filterStatus is replaced before
        // userStatus, and both must be parsed before applyFilterStatus runs.
        Gson parser = new Gson();
        Apps.filterStatus = parser.fromJson(json, FilterStatusSchedule.class);

        json = intent.getStringExtra("jp.ne.belsania.bluelightfilter.fref.serviceFilter.Service.INTENT_EXTRA_USER_STATUS");
        Apps.userStatus = parser.fromJson(json, UserStatus.class);

        applyFilterStatus(Apps.filterStatus, false, false, false, 0, 2);

        // This dereferences the freshly parsed status, so a missing status extra fails here.
        AppUtils.saveUserStatus(this, Apps.filterStatus.user);

        // User code 2 sets the reward flag both in memory and in storage before the reward is
        // granted.
        if (Apps.filterStatus.user == 2) {
            flagR = true;
            AppUtils.saveRewardFlag(this, true);
            grantReward();
        }

        refreshScreen();
    }

}
