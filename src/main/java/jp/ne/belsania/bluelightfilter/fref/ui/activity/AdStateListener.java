package jp.ne.belsania.bluelightfilter.fref.ui.activity;

import com.google.android.gms.ads.AdListener;

/**
 * Forwards ad events to the activity; sourceIndex goes with load failures and targetIndex with
 * successful loads.
 */
class AdStateListener extends AdListener {

    final FilterSettingLiteActivity activity;
    final int sourceIndex;
    final int targetIndex;

    AdStateListener(FilterSettingLiteActivity context,
                    int nowTarget, int getTarget) {
        activity = context;
        sourceIndex = nowTarget;
        targetIndex = getTarget;
    }

    @Override
    public void onAdClosed() {
        activity.onAdDismissed();
    }

    @Override
    public void onAdFailedToLoad(int errorCode) {
        activity.onAdFailedToLoad(errorCode, sourceIndex);
    }

    @Override
    public void onAdLeftApplication() {
        activity.onAdLeftApplication();
    }

    @Override
    public void onAdLoaded() {
        // true marks a successful load for targetIndex.
        activity.onAdReceived(true, targetIndex);
    }

    @Override
    public void onAdOpened() {
        activity.onAdOpened();
    }
}
