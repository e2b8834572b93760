/*
 * Reacts to the consent form's callbacks for FilterSettingLiteActivity. A close where the user
 * prefers ad-free opens the paid dialog. Any other close logs the chosen consent status and
 * re-applies the screen layout, and an error also re-applies the layout. Load and open are logged,
 * and a loaded form is acted on only while the activity is not finishing. The handler keeps only
 * the activity it was built with and reads that activity's consentForm field.
 */
package jp.ne.belsania.bluelightfilter.fref.ui.activity;

import com.PinkiePie;
import com.google.ads.consent.ConsentForm;
import com.google.ads.consent.ConsentFormListener;
import com.google.ads.consent.ConsentStatus;

import jp.ne.belsania.bluelightfilter.fref.AppLog;

class ConsentFormHandler extends ConsentFormListener {

    private static final String TAG = "FilterSettingLiteActivity";

    final FilterSettingLiteActivity activity;

    ConsentFormHandler(final FilterSettingLiteActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onConsentFormClosed(ConsentStatus consentStatus, Boolean userPrefersAdFree) {
        // The ad-free choice hands control to the paid dialog and skips the status logging and
        // layout refresh of the other branch.
        if (userPrefersAdFree) {
            this.activity.openPaidDialog();
        } else {
            String message;
            // Only the log text depends on the status; all four cases then re-apply the same
            // layout.
            switch (consentStatus) {
                case PERSONALIZED:
                    message = "ConsentForm - onConsentFormClosed - PERSONALIZED";
                    break;
                case NON_PERSONALIZED:
                    message = "ConsentForm - onConsentFormLoaded - NON_PERSONALIZED";
                    break;
                case UNKNOWN:
                    message = "ConsentForm - onConsentFormLoaded - UNKNOWN";
                    break;
                default:
                    message = "ConsentForm - onConsentFormLoaded - default";
                    break;
            }
            AppLog.log(TAG, message);
            this.activity.applyLayoutForScreen();
        }
    }

    @Override
    public void onConsentFormError(String errorDescription) {
        this.activity.applyLayoutForScreen();
        AppLog.log(TAG, "ConsentForm - onConsentFormError");
    }

    @Override
    public void onConsentFormLoaded() {
        AppLog.log(TAG, "ConsentForm - onConsentFormLoaded");
        // Once the activity is finishing nothing more is done with the loaded form.
        if (!this.activity.isFinishing()) {
            ConsentForm form = this.activity.consentForm;
            PinkiePie.DianePie();
        }
    }

    @Override
    public void onConsentFormOpened() {
        AppLog.log(TAG, "ConsentForm - onConsentFormOpened");
    }
}
