package jp.ne.belsania.bluelightfilter.fref.ui.activity;

import android.content.Context;

import com.google.ads.consent.ConsentInfoUpdateListener;
import com.google.ads.consent.ConsentInformation;
import com.google.ads.consent.ConsentStatus;

/**
 * Receives the consent status for the viewer: while it is unknown the consent form is built,
 * otherwise, or when the update fails, the banner is started.
 */
class ViewerConsentInfoListener implements ConsentInfoUpdateListener {
    final ViewerActivity viewer;
    final Context context;

    /**
     * The ConsentInformation argument is not kept; only viewer and context are stored.
     */
    ViewerConsentInfoListener(ViewerActivity viewer, Context context, ConsentInformation consentInformation) {
        this.viewer = viewer;
        this.context = context;
    }

    @Override
    public void onConsentInfoUpdated(ConsentStatus consentStatus) {
        if (consentStatus == ConsentStatus.UNKNOWN) {
            // Only the UNKNOWN status builds a form; it is stored on the viewer.
            viewer.consentForm = viewer.createConsentForm(context);
        } else {
            viewer.showDefaultAd();
        }
    }

    @Override
    public void onFailedToUpdateConsentInfo(String reason) {
        // A failed update falls back to the default ad, as a known status does.
        viewer.showDefaultAd();
    }
}
