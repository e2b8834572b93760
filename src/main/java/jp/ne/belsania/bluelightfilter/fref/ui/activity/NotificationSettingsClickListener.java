package jp.ne.belsania.bluelightfilter.fref.ui.activity;

import android.view.View;

/**
 * Click listener that delegates every click to the activity's openNotificationSettings.
 */
class NotificationSettingsClickListener implements View.OnClickListener {

	final FilterSettingLiteActivity activity;

	NotificationSettingsClickListener( FilterSettingLiteActivity activity ) {
		this.activity = activity;
	}

	@Override
	public void onClick( View view ) {
		// The clicked view is not used; each click calls openNotificationSettings again.
		activity.openNotificationSettings();
	}
}
