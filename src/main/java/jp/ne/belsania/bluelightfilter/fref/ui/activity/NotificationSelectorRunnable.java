package jp.ne.belsania.bluelightfilter.fref.ui.activity;

/**
 * Builds the notification style selector once the loading dialog is up, then closes that dialog.
 */
class NotificationSelectorRunnable implements Runnable {
    final FilterSettingLiteActivity activity;

    NotificationSelectorRunnable(FilterSettingLiteActivity activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        this.activity.openNotificationSelector();
        // The pending dialog is dismissed only after the selector has been built.
        this.activity.dismissPendingDialog();
    }
}
