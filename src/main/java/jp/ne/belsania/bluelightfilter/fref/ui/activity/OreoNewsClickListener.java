/*
 * Click listener on the news activity; each click calls dismissNews on it, and the clicked view
 * goes unused.
 */
package jp.ne.belsania.bluelightfilter.fref.ui.activity;

import android.view.View;

class OreoNewsClickListener implements View.OnClickListener {

	final OreoNewsActivity activity;

	OreoNewsClickListener( OreoNewsActivity activity ) {
		this.activity = activity;
	}

	@Override
	public void onClick( View v ) {
		activity.dismissNews();
	}
}
