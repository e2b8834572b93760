package jp.ne.belsania.bluelightfilter.fref.ui.activity;

/**
 * Shows the banner ad, in the size that suits the screen, a moment after the activity resumes.
 */
class DelayedShowTask implements Runnable {
    final FilterSettingLiteActivity activity;

    DelayedShowTask(FilterSettingLiteActivity activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        if (!this.activity.isFinishing()) {
            this.activity.applyLayoutForScreen();
        }
    }
}
