/*
 * Click listener on the version-up screen; each click calls the activity's openStoreFromDialog
 * rather than openStore.
 */
package jp.ne.belsania.bluelightfilter.fref.ui.activity;

import android.view.View;

class NeedVersionUpGoListener implements View.OnClickListener {

	final NeedVersionUpActivity activity;

	NeedVersionUpGoListener( NeedVersionUpActivity activity ) {
		this.activity = activity;
	}

	@Override
	public void onClick( View v ) {
		activity.openStoreFromDialog();
	}
}
