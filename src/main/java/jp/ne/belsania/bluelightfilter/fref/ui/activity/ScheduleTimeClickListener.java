/*
 * Click listener for one schedule entry's time; it passes the index fixed at construction to
 * onClickScheduleTime, so each entry needs its own instance.
 */
package jp.ne.belsania.bluelightfilter.fref.ui.activity;

import android.view.View;

class ScheduleTimeClickListener implements View.OnClickListener {

	final FilterSettingLiteActivity activity;
	final int index;

	ScheduleTimeClickListener( FilterSettingLiteActivity activity, int index ) {
		this.activity = activity;
		this.index = index;
	}

	@Override
	public void onClick( View v ) {
		activity.onClickScheduleTime( index );
	}
}
