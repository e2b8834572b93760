/*
 * Lifts the bottom navigation and the floating action button above the ad area by rewriting their
 * CoordinatorLayout margins from the current measured heights of the activity's views.
 */
package jp.ne.belsania.bluelightfilter.fref.ui.activity;

import android.support.design.widget.CoordinatorLayout;

import jp.ne.belsania.bluelightfilter.fref.AppLog;
import jp.ne.belsania.bluelightfilter.fref.R;

class AdLayoutRefresher implements Runnable {

	final FilterSettingLiteActivity activity;

	AdLayoutRefresher( FilterSettingLiteActivity activity ) {
		this.activity = activity;
	}

	@Override
	public void run() {
		AppLog.log( "FilterSettingLiteActivity", "refreshScreen - mLinearLayoutAd.postDelayed" );
		CoordinatorLayout.LayoutParams layoutParams = (CoordinatorLayout.LayoutParams) activity.bottomNavigation.getLayoutParams();
		// The bottom margin equals the ad layout height, so the navigation sits directly above the
		// ad; getHeight returns 0 before layout, which leaves no gap.
		layoutParams.setMargins( 0, 0, 0, activity.adLayout.getHeight() );
		activity.bottomNavigation.setLayoutParams( layoutParams );
		layoutParams = (CoordinatorLayout.LayoutParams) activity.fab.getLayoutParams();
		// The FAB's bottom margin stacks three values: with fab_margin_bottom 48px, ad 150px and
		// navigation 168px it becomes 366px; its right margin is fab_margin_right alone.
		layoutParams.setMargins( 0, 0, activity.getResources().getDimensionPixelSize( R.dimen.fab_margin_right ),
		    activity.getResources().getDimensionPixelSize( R.dimen.fab_margin_bottom ) + activity.adLayout.getHeight() + activity.bottomNavigation.getHeight() );
		activity.fab.setLayoutParams( layoutParams );
	}
}
