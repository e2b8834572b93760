package jp.ne.belsania.bluelightfilter.fref.ui.activity;

import android.content.Context;

import com.google.ads.consent.ConsentForm;
import com.google.ads.consent.ConsentInfoUpdateListener;
import com.google.ads.consent.ConsentInformation;
import com.google.ads.consent.ConsentStatus;

/**
 * Receives the consent status: while it is unknown the consent form is built for the screen (its
 * handler shows it once the form has loaded), otherwise the ads are started.
 */
class ConsentCallback implements ConsentInfoUpdateListener {
    final FilterSettingLiteActivity activity;
    final Context context;
    final ConsentInformation consentInformation;

    ConsentCallback(FilterSettingLiteActivity activity, Context context, ConsentInformation consentInformation) {
        this.activity = activity;
        this.context = context;
        this.consentInformation = consentInformation;
    }

    @Override
    public void onConsentInfoUpdated(ConsentStatus consentStatus) {
        // Only UNKNOWN builds a form; every known status goes straight to applyLayoutForScreen.
        if (consentStatus == ConsentStatus.UNKNOWN) {
            ConsentForm form = this.activity.createConsentForm(this.context);
            this.activity.consentForm = form;
        } else {
            this.activity.applyLayoutForScreen();
        }
    }

    @Override
    public void onFailedToUpdateConsentInfo(String errorDescription) {
        // A failed update is handled like a known status, so the screen is still laid out.
        this.activity.applyLayoutForScreen();
    }
}
