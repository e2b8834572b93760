package jp.ne.belsania.bluelightfilter.fref.ui.activity;

import android.view.View;

/**
 * The schedule card's + button: raises the filter opacity by one step.
 */
class ScheduleCardOpacityUpClickListener implements View.OnClickListener {

	final FilterSettingLiteActivity activity;

	ScheduleCardOpacityUpClickListener( FilterSettingLiteActivity activity ) {
		this.activity = activity;
	}

	@Override
	public void onClick( View view ) {
		// Same onClickFilterUp as OpacityUpClickListener; no schedule index is passed.
		activity.onClickFilterUp();
	}
}
