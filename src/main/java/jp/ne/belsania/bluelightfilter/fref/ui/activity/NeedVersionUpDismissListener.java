/*
 * Click listener on the version-up screen; each click calls the activity's dismissDialog, ignoring
 * the view that was clicked.
 */
package jp.ne.belsania.bluelightfilter.fref.ui.activity;

import android.view.View;

class NeedVersionUpDismissListener implements View.OnClickListener {

	final NeedVersionUpActivity activity;

	NeedVersionUpDismissListener( NeedVersionUpActivity activity ) {
		this.activity = activity;
	}

	@Override
	public void onClick( View v ) {
		activity.dismissDialog();
	}
}
