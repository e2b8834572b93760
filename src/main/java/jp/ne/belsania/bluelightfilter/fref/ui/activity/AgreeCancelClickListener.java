/*
 * Button click listener that forwards every click to the agreement activity's cancelAgreement; the
 * clicked view is not inspected.
 */
package jp.ne.belsania.bluelightfilter.fref.ui.activity;

import android.view.View;

class AgreeCancelClickListener implements View.OnClickListener {

	final AgreeActivity activity;

	AgreeCancelClickListener( AgreeActivity activity ) {
		this.activity = activity;
	}

	@Override
	public void onClick( View v ) {
		activity.cancelAgreement();
	}
}
