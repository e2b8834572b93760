/*
 * Click listener for one schedule entry's copy action; it passes the index fixed at construction
 * to onClickScheduleCopy, so each entry needs its own instance.
 */
package jp.ne.belsania.bluelightfilter.fref.ui.activity;

import android.view.View;

class ScheduleCopyClickListener implements View.OnClickListener {

	final FilterSettingLiteActivity activity;
	final int index;

	ScheduleCopyClickListener( FilterSettingLiteActivity activity, int index ) {
		this.activity = activity;
		this.index = index;
	}

	@Override
	public void onClick( View v ) {
		activity.onClickScheduleCopy( index );
	}
}
