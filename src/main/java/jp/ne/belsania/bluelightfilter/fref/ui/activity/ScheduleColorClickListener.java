/*
 * Click listener for one schedule entry's color; it passes the index fixed at construction to
 * onClickScheduleColor, so each entry needs its own instance.
 */
package jp.ne.belsania.bluelightfilter.fref.ui.activity;

import android.view.View;

class ScheduleColorClickListener implements View.OnClickListener {

	final FilterSettingLiteActivity activity;
	final int index;

	ScheduleColorClickListener( FilterSettingLiteActivity activity, int index ) {
		this.activity = activity;
		this.index = index;
	}

	@Override
	public void onClick( View view ) {
		activity.onClickScheduleColor( index );
	}
}
