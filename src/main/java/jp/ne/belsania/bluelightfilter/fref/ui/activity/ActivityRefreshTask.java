/*
 * Runnable that, when run, refreshes the settings activity's filter state first and then its
 * screen.
 */
package jp.ne.belsania.bluelightfilter.fref.ui.activity;

class ActivityRefreshTask implements Runnable {
    final FilterSettingLiteActivity activity;

    ActivityRefreshTask(FilterSettingLiteActivity activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        this.activity.refreshFilterState();
        this.activity.refreshScreen();
    }
}
