/*
 * Logs each native ad lifecycle event and updates the activity only when a load finishes. A
 * failure refreshes the screen. A successful load shows the native ad card and then refreshes the
 * screen.
 */
package jp.ne.belsania.bluelightfilter.fref.ui.activity;

import android.view.View;

import com.google.android.gms.ads.AdListener;

import jp.ne.belsania.bluelightfilter.fref.AppLog;
import jp.ne.belsania.bluelightfilter.fref.R;

class NativeAdListener extends AdListener {

    final FilterSettingLiteActivity activity;

    NativeAdListener(FilterSettingLiteActivity context) {
        activity = context;
    }

    @Override
    public void onAdClosed() {
        // Closing the ad is only logged, and no activity state changes.
        AppLog.log("FilterSettingLiteActivity", "AdMob - setNaiveAd - onAdClosed");

    }

    @Override
    public void onAdFailedToLoad(int errorCode) {
        // The error code is only logged, and the refresh runs whatever its value.
        AppLog.log("FilterSettingLiteActivity", "AdMob - setNaiveAd - onAdFailedToLoad : " + errorCode);
        activity.refreshScreen();
    }

    @Override
    public void onAdLeftApplication() {
        AppLog.log("FilterSettingLiteActivity", "AdMob - setNaiveAd - onAdLeftApplication");
    }

    @Override
    public void onAdLoaded() {
        AppLog.log("FilterSettingLiteActivity", "AdMob - setNaiveAd - onAdLoaded");

        activity.findViewById(R.id.cardview_native_ad).setVisibility(View.VISIBLE);
        activity.refreshScreen();

        activity.refreshScreen();
    }

    @Override
    public void onAdOpened() {
        AppLog.log("FilterSettingLiteActivity", "AdMob - setNaiveAd - onAdOpened");
    }
}
