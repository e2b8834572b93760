/*
 * Click listener that switches the schedule to custom mode by calling onScheduleModeCustom on the
 * settings activity for every click.
 */
package jp.ne.belsania.bluelightfilter.fref.ui.activity;

import android.view.View;

class ScheduleModeCustomClickListener implements View.OnClickListener {

	final FilterSettingLiteActivity activity;

	ScheduleModeCustomClickListener( FilterSettingLiteActivity activity ) {
		this.activity = activity;
	}

	@Override
	public void onClick( View v ) {
		activity.onScheduleModeCustom();
	}
}
