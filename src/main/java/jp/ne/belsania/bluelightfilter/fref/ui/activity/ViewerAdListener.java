package jp.ne.belsania.bluelightfilter.fref.ui.activity;

import com.google.android.gms.ads.AdListener;

/**
 * Relays ad lifecycle callbacks to the viewer, tagging load failures with the request code given
 * at construction.
 */
class ViewerAdListener extends AdListener {
    final int adRequestCode;
    final ViewerActivity viewer;

    ViewerAdListener(ViewerActivity viewer, int adRequestCode) {
        this.viewer = viewer;
        this.adRequestCode = adRequestCode;
    }

    @Override
    public void onAdFailedToLoad(int i) {
        // The request code lets the viewer tell which ad request failed.
        this.viewer.onAdFailedToLoad(i, this.adRequestCode);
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
