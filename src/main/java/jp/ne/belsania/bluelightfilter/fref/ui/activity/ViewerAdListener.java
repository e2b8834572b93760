package jp.ne.belsania.bluelightfilter.fref.ui.activity;

import com.google.android.gms.ads.AdListener;

/**
 * Relays ad lifecycle callbacks to the viewer, tagging load failures with the ad size given at
 * construction.
 */
class ViewerAdListener extends AdListener {
    final int adSizeNum;
    final ViewerActivity viewer;

    ViewerAdListener(ViewerActivity viewer, int adSizeNum) {
        this.viewer = viewer;
        this.adSizeNum = adSizeNum;
    }

    @Override
    public void onAdFailedToLoad(int errorCode) {
        // The ad size lets the viewer retry with the next smaller one.
        this.viewer.onAdFailedToLoad(errorCode, this.adSizeNum);
    }

    @Override
    public void onAdOpened() {
        this.viewer.onAdPresented();
    }

    @Override
    public void onAdClosed() {
        this.viewer.onAdDismissed();
    }

    @Override
    public void onAdLeftApplication() {
        this.viewer.onAdLeftApplication();
    }

    @Override
    public void onAdLoaded() {
        this.viewer.updateAdVisibility(true);
    }
}
