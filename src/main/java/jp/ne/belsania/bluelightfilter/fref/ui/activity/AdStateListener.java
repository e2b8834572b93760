package jp.ne.belsania.bluelightfilter.fref.ui.activity;

import com.google.android.gms.ads.AdListener;

/**
 * Forwards ad events to the activity; adSizeNum goes with load failures and adPosition with
 * successful loads.
 */
class AdStateListener extends AdListener {

    final FilterSettingLiteActivity activity;
    final int adSizeNum;
    final int adPosition;

    AdStateListener(FilterSettingLiteActivity context,
                    int sizeNum, int position) {
        activity = context;
        adSizeNum = sizeNum;
        adPosition = position;
    }

    @Override
    public void onAdClosed() {
        activity.onAdDismissed();
    }

    @Override
    public void onAdFailedToLoad(int errorCode) {
        activity.onAdFailedToLoad(errorCode, adSizeNum);
    }

    @Override
    public void onAdLeftApplication() {
        activity.onAdLeftApplication();
    }

    @Override
    public void onAdLoaded() {
        // true marks a successful load for adPosition.
        activity.onAdReceived(true, adPosition);
    }

    @Override
    public void onAdOpened() {
        activity.onAdOpened();
    }
}
