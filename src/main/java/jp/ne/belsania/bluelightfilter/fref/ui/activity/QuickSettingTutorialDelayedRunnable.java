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
        // Skips the showcase if the activity is finishing, so it is not shown on a closing screen.
        if (!activity.isFinishing()) {
            activity.showShowcase();
        }
    }
}
