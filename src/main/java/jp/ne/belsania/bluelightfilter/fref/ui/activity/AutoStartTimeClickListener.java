/*
 * Click listener for the automatic start-time control; each click calls the settings activity's
 * onClickAutoStartTime, passing nothing from the view.
 */
package jp.ne.belsania.bluelightfilter.fref.ui.activity;

import android.view.View;

class AutoStartTimeClickListener implements View.OnClickListener {

	final FilterSettingLiteActivity activity;

	AutoStartTimeClickListener( FilterSettingLiteActivity activity ) {
		this.activity = activity;
	}

	@Override
	public void onClick( View v ) {
		activity.onClickAutoStartTime();
	}
}
