package jp.ne.belsania.bluelightfilter.fref.ui.activity;

import j.a.a.a.i_2;
import j.a.a.a.n;
import jp.ne.belsania.bluelightfilter.fref.AppLog;

/**
 * Showcase callbacks: a is called on display and b on dismissal, as the log texts show.
 */
class QuickSettingTutorialShowcaseListener implements i_2 {

    final QuickSettingTutorialActivity activity;

    QuickSettingTutorialShowcaseListener(QuickSettingTutorialActivity activity) {
        this.activity = activity;
    }

    @Override
    public void a(n showcaseView) {
        AppLog.log("QuickSettingTutorialActivity", "onShowcaseDisplayed");
    }

    @Override
    public void b(n showcaseView) {
        AppLog.log("QuickSettingTutorialActivity", "onShowcaseDismissed");
        activity.onTutorialDismissed();
    }
}
