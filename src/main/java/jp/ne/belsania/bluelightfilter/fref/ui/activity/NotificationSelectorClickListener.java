package jp.ne.belsania.bluelightfilter.fref.ui.activity;

import android.view.View;

/**
 * Opens the notification style selector on the tab of the stored notification type.
 */
class NotificationSelectorClickListener implements View.OnClickListener {

    final FilterSettingLiteActivity activity;

    NotificationSelectorClickListener(FilterSettingLiteActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        // 0 is passed here, while the black color choice opens the same selector with 2.
        activity.openNotificationSelector(0);
    }
}
