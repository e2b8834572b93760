/*
 * Click listener on the version-up screen that calls openStore on that activity for every click.
 */
package jp.ne.belsania.bluelightfilter.fref.ui.activity;

import android.view.View;

class NeedVersionUpClickListener implements View.OnClickListener {

	final NeedVersionUpActivity activity;

	NeedVersionUpClickListener( NeedVersionUpActivity activity ) {
		this.activity = activity;
	}

	@Override
	public void onClick( View v ) {
		activity.openStore();
	}
}
