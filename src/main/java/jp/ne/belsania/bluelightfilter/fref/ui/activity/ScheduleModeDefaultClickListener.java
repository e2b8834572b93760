/*
 * Click listener that switches the schedule to default mode by calling onScheduleModeDefault on
 * the settings activity for every click.
 */
package jp.ne.belsania.bluelightfilter.fref.ui.activity;

import android.view.View;

class ScheduleModeDefaultClickListener implements View.OnClickListener {

	final FilterSettingLiteActivity activity;

	ScheduleModeDefaultClickListener( FilterSettingLiteActivity activity ) {
		this.activity = activity;
	}

	@Override
	public void onClick( View v ) {
		activity.onScheduleModeDefault();
	}
}
