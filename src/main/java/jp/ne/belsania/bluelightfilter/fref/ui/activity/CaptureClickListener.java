package jp.ne.belsania.bluelightfilter.fref.ui.activity;

import android.view.View;

/**
 * The schedule card's + button: raises the filter opacity by one step.
 */
class CaptureClickListener implements View.OnClickListener {

	final FilterSettingLiteActivity activity;

	CaptureClickListener( FilterSettingLiteActivity activity ) {
		this.activity = activity;
	}

	@Override
	public void onClick( View view ) {
		activity.onClickFilterUp();
	}
}
