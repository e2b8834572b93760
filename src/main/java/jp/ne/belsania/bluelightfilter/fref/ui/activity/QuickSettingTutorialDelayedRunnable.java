package jp.ne.belsania.bluelightfilter.fref.ui.activity;

/**
 * Run after a delay, so the activity may already be finishing by the time it runs.
 */
class QuickSettingTutorialDelayedRunnable implements Runnable {

    final QuickSettingTutorialActivity activity;

    QuickSettingTutorialDelayedRunnable(QuickSettingTutorialActivity activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        // Skips the hand-off if the activity is finishing, so a closed tutorial opens nothing.
        if (!activity.isFinishing()) {
            activity.openQuickSettingActivity();
        }
    }
}
