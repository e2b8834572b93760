package jp.ne.belsania.bluelightfilter.fref.ui.activity;

import android.view.View;

/**
 * Click listener that starts a capture.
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
