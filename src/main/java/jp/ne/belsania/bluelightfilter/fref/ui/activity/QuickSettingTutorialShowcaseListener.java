/*
 * Both showcase callbacks are logged under the tutorial activity's tag. Only dismissal does more
 * than log: it hands control back to the activity.
 */
package jp.ne.belsania.bluelightfilter.fref.ui.activity;

import jp.ne.belsania.bluelightfilter.fref.AppLog;
import uk.co.deanwild.materialshowcaseview.IShowcaseListener;
import uk.co.deanwild.materialshowcaseview.MaterialShowcaseView;

/**
 * Showcase callbacks for display and dismissal.
 */
class QuickSettingTutorialShowcaseListener implements IShowcaseListener {

    final QuickSettingTutorialActivity activity;

    QuickSettingTutorialShowcaseListener(QuickSettingTutorialActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onShowcaseDisplayed(MaterialShowcaseView showcaseView) {
        AppLog.log("QuickSettingTutorialActivity", "onShowcaseDisplayed");
    }

    @Override
    public void onShowcaseDismissed(MaterialShowcaseView showcaseView) {
        AppLog.log("QuickSettingTutorialActivity", "onShowcaseDismissed");
        // Dismissal is what starts the activity's delayed open; displaying the showcase starts
        // nothing.
        activity.startDelayedOpen();
    }
}
