/*
 * Click listener for the automatic end-time control; each click calls the settings activity's
 * onClickAutoEndTime, passing nothing from the view.
 */
package jp.ne.belsania.bluelightfilter.fref.ui.activity;

import android.view.View;

class AutoEndTimeClickListener implements View.OnClickListener {

	final FilterSettingLiteActivity activity;

	AutoEndTimeClickListener( FilterSettingLiteActivity activity ) {
		this.activity = activity;
	}

	@Override
	public void onClick( View v ) {
		activity.onClickAutoEndTime();
	}
}
