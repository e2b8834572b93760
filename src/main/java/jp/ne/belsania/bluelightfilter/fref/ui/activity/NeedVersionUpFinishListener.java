/*
 * Click listener on the version-up screen; each click calls the activity's finishApp, and the
 * clicked view goes unused.
 */
package jp.ne.belsania.bluelightfilter.fref.ui.activity;

import android.view.View;

class NeedVersionUpFinishListener implements View.OnClickListener {

	final NeedVersionUpActivity activity;

	NeedVersionUpFinishListener( NeedVersionUpActivity activity ) {
		this.activity = activity;
	}

	@Override
	public void onClick( View v ) {
		activity.finishApp();
	}
}
