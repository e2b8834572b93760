package jp.ne.belsania.bluelightfilter.fref.ui.activity;

/**
 * Starts the ads a moment after the activity resumes, in case the filter status, which they wait
 * for, was not there yet when it resumed.
 */
class DelayedShowTask implements Runnable {
    final FilterSettingLiteActivity activity;

    DelayedShowTask(FilterSettingLiteActivity activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        // The delayed run can land after the user has left, so a finishing activity is skipped.
        if (!this.activity.isFinishing()) {
            this.activity.startAdmob();
        }
    }
}
