package jp.ne.belsania.bluelightfilter.fref.ui.activity;

import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.content.res.Configuration;
import android.support.design.widget.BottomNavigationView;
import android.support.design.widget.NavigationView;
import android.support.v4.view.GravityCompat;
import android.support.v4.widget.DrawerLayout;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.widget.Button;
import android.widget.HorizontalScrollView;
import android.widget.ImageButton;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.PinkiePie;
import com.google.android.gms.ads.AdSize;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.MobileAds;
import com.google.android.gms.ads.reward.RewardedVideoAdListener;
import com.google.firebase.remoteconfig.FirebaseRemoteConfig;
import com.google.firebase.remoteconfig.FirebaseRemoteConfigSettings;
import java.util.Calendar;

import jp.ne.belsania.bluelightfilter.fref.AppLog;
import jp.ne.belsania.bluelightfilter.fref.Apps;
import jp.ne.belsania.bluelightfilter.fref.R;
import jp.ne.belsania.bluelightfilter.fref.common.dialog.ValueDialog;
import jp.ne.belsania.bluelightfilter.fref.model.PromoStatus;
import jp.ne.belsania.bluelightfilter.fref.util.AppUtils;
import jp.ne.belsania.bluelightfilter.fref.util.billing.BillingHelper;
import vendor.firebase.dynamic.links.DynamicLinks;

/**
 * Settings screen that also hosts ads, navigation, billing results, dynamic links and value
 * dialogs. Most ad and dialog state is static, so it is shared by every instance in the process.
 */
public class FilterSettingLiteActivity extends AppCompatActivity implements
        NavigationView.OnNavigationItemSelectedListener,
        BottomNavigationView.OnNavigationItemSelectedListener,
        RewardedVideoAdListener,
        ValueDialog.Callback {


    /******************
     * Static Members *
     ******************/

    private static Calendar calendar ;

    private static AlertDialog expireDialog = null;
    private static AlertDialog pendingDialog = null;
    private static AlertDialog consentDialog = null;
    static Apps apps = null;
    private static AdView adView = null;
    private static boolean adLoaded = false;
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

    BillingHelper billingHelper;
    private ImageButton scheduleToggleButton;
    private ImageButton opacityButton;
    private HorizontalScrollView optionsScrollView;
    private DrawerLayout drawerLayout;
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

        AppLog.log("FilterSettingLiteActivity", "showAdMob - adSizeNum = " + adSizeNum);

        PromoStatus promoStatus = AppUtils.getPromoStatus(this);

        if (promoStatus.admob_ids[0].equals("ADMOB_ID_ERROR")) {

            promoStatus.admob_ids[0] = "Deleted By AllInOne";

        }

        final int ad_position = AppUtils.getAdIndex((Context) this,
                0);
        // The ad index wraps with modulo, so any stored index picks a valid entry; for example,
        // index 5 with 3 ids picks entry 2. Each entry is split on ':'.
        String[] admob_id = promoStatus.admob_ids[ad_position %
                promoStatus.admob_ids.length].split(":");

        AppLog.log("FilterSettingLiteActivity",
                "Admob - admob_ids : " + promoStatus.admob_ids[ad_position %
                        promoStatus.admob_ids.length]);

        final String admobStart;

        // A two-part entry such as "type:unit" uses the second part as the unit id. A one-part
        // entry is used whole.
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

        // A "native" entry falls back only on the first call. adFallbackShown is static, so it
        // stays set for the whole process, and later calls with the same entry build an AdView
        // from its second part. An "ERROR" unit always falls back.
        if (admobStart.equals("ERROR") ||
                (admob_id[0].equals("native") && !adFallbackShown)) {

            adFallbackShown = true;
            loadFallbackAd();

        } else {

            findViewById(R.id.relativelayout_admob).setVisibility(View.VISIBLE);
            findViewById(R.id.framelayout_inhouse_ad).setVisibility(View.GONE);
            findViewById(R.id.framelayout_native_ad_banner).setVisibility(View.GONE);
            findViewById(R.id.framelayout_native_ad).setVisibility(View.VISIBLE);

            // adView is static and shared across activity instances, so the previous one is
            // destroyed before it is replaced.
            if (adView != null) {
                adView.destroy();

            }

            adView = new AdView(FilterSettingLiteActivity.this);
            adView.setAdUnitId(admobStart);

            // Only sizes 0, 1 and 2 are mapped. Any other value leaves the ad size unset.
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

            // The listener receives the same size and index that this call used.
            adView.setAdListener(new AdStateListener(this, adSizeNum, ad_position));

            RelativeLayout r_layout_adview_parent =
                    (RelativeLayout) this.findViewById(R.id.relativelayout_admob);

            r_layout_adview_parent.setVisibility(View.VISIBLE);
            // The container is cleared so it never holds more than one ad view at a time.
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

    void dismissDialog() {

        // The static field is read into a local first. The field is then cleared even when dismiss
        // throws.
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

    void handleDynamicLink() {
        DynamicLinks.getInstance().getDynamicLink(getIntent())
                .addOnSuccessListener(this, new DynamicLinkSuccessListener(this))
                .addOnFailureListener(this, new DynamicLinkFailureListener(this));
    }

    void initMobileAds() {
        MobileAds.initialize(this, "Deleted By AllInOne");
    }

    void initRemoteConfig() {
        rc = FirebaseRemoteConfig.getInstance();
        FirebaseRemoteConfigSettings.Builder settingsBuilder = new FirebaseRemoteConfigSettings.Builder();
        // With developer mode off, the library's normal fetch throttling applies.
        settingsBuilder.setDeveloperModeEnabled(false);
        FirebaseRemoteConfigSettings settings = settingsBuilder.build();
        rc.setConfigSettings(settings);
        // The XML defaults are the values in use until fetched values are activated.
        rc.setDefaults(R.xml.remote_config_defaults);
    }

    // Every tenth call switches between the product and the developing version.
    void toggleDevelopingVersionOnTap() {
        if (AppUtils.isDeveloper(this)
                || AppUtils.isTester(this)) {
            // The counter runs from 0 to 9, and the tenth qualifying call toggles the mode and
            // resets it to 0. The counter is static, so taps keep counting across activity
            // instances. Calls from users who are not developers or testers leave it unchanged.
            int count = versionTapCount;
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
                // Views are rebuilt so the newly chosen mode is shown at once.
                updateViews();
            }
        }
    }

    void requestTranslation() {
        sendEmail(getString(R.string.translation_email_title));
    }

    void openDialogAndRefresh() {
        openDialog();
        refreshScreen();
    }

    void dismissDialogAndRefresh() {
        dismissDialog();
        refreshScreen();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {

        AppLog.log("FilterSettingLiteActivity",
                "onActivityResult - start");
        // The shared apps state is refreshed before the result is dispatched, whoever handles it.
        FilterSettingLiteActivity.apps.refresh();
        // Pass on the activity result to the helper for handling
        if (billingHelper == null || !billingHelper.handleActivityResult(requestCode, resultCode,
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

        // Back closes an open drawer first. The activity is left only when the drawer is already
        // closed.
        if (drawerLayout.isDrawerOpen(GravityCompat.START)) {
            drawerLayout.closeDrawer(GravityCompat.START);
        } else {
            super.onBackPressed();
        }

        AppLog.log("FilterSettingLiteActivity", "onBackPressed - end");
    }

    @Override
    public void onConfigurationChanged(Configuration configuration) {

        // The framework requires the superclass call. The orientation layout is updated before the
        // screen is refreshed and the screen layout is applied.
        super.onConfigurationChanged(configuration);

        AppLog.log("FilterSettingLiteActivity", "onConfigurationChanged - start");

        updateOrientationLayout();

        refreshScreen();

        applyLayoutForScreen();

        AppLog.log("FilterSettingLiteActivity", "onConfigurationChanged - end");

    }

}
