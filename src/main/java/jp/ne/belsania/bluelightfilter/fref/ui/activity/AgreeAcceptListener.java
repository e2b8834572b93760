/*
 * Button click listener that forwards every click to the agreement activity's acceptAgreement,
 * ignoring which view was clicked.
 */
package jp.ne.belsania.bluelightfilter.fref.ui.activity;

import android.view.View;

class AgreeAcceptListener implements View.OnClickListener {

	final AgreeActivity activity;

	AgreeAcceptListener( AgreeActivity activity ) {
		this.activity = activity;
	}

	@Override
	public void onClick( View v ) {
		activity.acceptAgreement();
	}
}
