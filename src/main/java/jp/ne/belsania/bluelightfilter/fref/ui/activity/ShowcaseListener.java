package jp.ne.belsania.bluelightfilter.fref.ui.activity;

import jp.ne.belsania.bluelightfilter.fref.AppLog;

/**
 * Listener for showcase display and dismissal events.
 */
class ShowcaseListener implements j.a.a.a.i_2 {

	final FilterSettingLiteActivity activity;

	ShowcaseListener( FilterSettingLiteActivity activity ) {
		this.activity = activity;
	}

	// Called when the showcase is displayed
	@Override
	public void a( j.a.a.a.n showcaseView ) {
		AppLog.log( "FilterSettingLiteActivity", "onShowcaseDisplayed" );
	}

	// Called when the showcase is dismissed
	@Override
	public void b( j.a.a.a.n showcaseView ) {
		activity.afterShowcase();
		AppLog.log( "FilterSettingLiteActivity", "onShowcaseDismissed" );
	}
}
