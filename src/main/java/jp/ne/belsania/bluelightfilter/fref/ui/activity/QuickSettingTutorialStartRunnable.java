/*
 * When run, it calls the activity's showTutorialSteps and does nothing else.
 */
package jp.ne.belsania.bluelightfilter.fref.ui.activity;

class QuickSettingTutorialStartRunnable implements Runnable {

    final QuickSettingTutorialActivity activity;

    QuickSettingTutorialStartRunnable(QuickSettingTutorialActivity activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        activity.showTutorialSteps();
    }
}
