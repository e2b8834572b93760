/*
 * Click listener bound to one opacity detail entry; it passes the index fixed at construction to
 * onClickDetailsOpacity, so each entry needs its own instance.
 */
package jp.ne.belsania.bluelightfilter.fref.ui.activity;

import android.view.View;

class DetailsOpacityClickListener implements View.OnClickListener {

	final FilterSettingLiteActivity activity;
	final int index;

	DetailsOpacityClickListener( FilterSettingLiteActivity activity, int index ) {
		this.activity = activity;
		this.index = index;
	}

	@Override
	public void onClick( View v ) {
		activity.onClickDetailsOpacity( index );
	}
}
