package jp.ne.belsania.bluelightfilter.fref.ui.activity;

import com.google.ads.consent.ConsentFormListener;
import com.google.ads.consent.ConsentStatus;

/**
 * The viewer's consent form: once it is closed, or fails, the banner is started.
 */
class ViewerConsentFormListener extends ConsentFormListener {
    final ViewerActivity viewer;

    ViewerConsentFormListener(ViewerActivity viewer) {
        this.viewer = viewer;
    }

    @Override
    public void onConsentFormClosed(ConsentStatus consentStatus, Boolean userPrefersAdFree) {
        // The status and ad-free choice are not read here; any outcome leads to the default ad.
        viewer.showDefaultAd();
    }

    @Override
    public void onConsentFormError(String reason) {
        // An error also shows the ad, so the viewer still gets its banner.
        viewer.showDefaultAd();
    }
}
