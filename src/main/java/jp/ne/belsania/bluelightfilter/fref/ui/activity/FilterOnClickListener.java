/*
 * Click listener that sends every click to the settings activity's onClickFilterOn; the clicked
 * view argument is not used.
 */
package jp.ne.belsania.bluelightfilter.fref.ui.activity;

import android.view.View;

class FilterOnClickListener implements View.OnClickListener {

	final FilterSettingLiteActivity activity;

	FilterOnClickListener( FilterSettingLiteActivity activity ) {
		this.activity = activity;
	}

	@Override
	public void onClick( View view ) {
		activity.onClickFilterOn();
	}
}
