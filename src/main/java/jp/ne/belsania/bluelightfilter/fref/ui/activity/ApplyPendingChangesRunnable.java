/*
 * Runnable that, when run, tells the settings activity it was built with to apply its pending
 * changes.
 */
package jp.ne.belsania.bluelightfilter.fref.ui.activity;

class ApplyPendingChangesRunnable implements Runnable {
    final FilterSettingLiteActivity activity;

    ApplyPendingChangesRunnable(FilterSettingLiteActivity activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        this.activity.applyPendingChanges();
    }
}
