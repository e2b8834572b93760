package jp.ne.belsania.bluelightfilter.fref.ui.activity;

import android.view.View;

/**
 * Click listener that delegates every click to the activity's onClickInhouseAd.
 */
class InhouseAdClickListener implements View.OnClickListener {

	final FilterSettingLiteActivity activity;

	InhouseAdClickListener( FilterSettingLiteActivity activity ) {
		this.activity = activity;
	}

	@Override
	public void onClick( View v ) {
		// The view is not passed on, so the activity cannot tell which view was clicked.
		activity.onClickInhouseAd();
	}
}
