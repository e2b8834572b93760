/*
 * Deferred task that scrolls the given NestedScrollView back to its top-left origin; the stored
 * activity reference is not read.
 */
package jp.ne.belsania.bluelightfilter.fref.ui.activity;

import android.support.v4.widget.NestedScrollView;

class ScrollResetRunnable implements Runnable {

	final FilterSettingLiteActivity activity;
	final NestedScrollView scrollView;

	ScrollResetRunnable( FilterSettingLiteActivity activity, NestedScrollView scrollView ) {
		this.activity = activity;
		this.scrollView = scrollView;
	}

	@Override
	public void run() {
		scrollView.scrollTo( 0, 0 );
	}
}
