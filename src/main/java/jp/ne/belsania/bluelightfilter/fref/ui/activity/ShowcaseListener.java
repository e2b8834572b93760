/*
 * Callback for a material showcase tutorial overlay. The display event is only logged, while
 * dismissal hands control back to the settings activity through afterShowcase.
 */
package jp.ne.belsania.bluelightfilter.fref.ui.activity;

import jp.ne.belsania.bluelightfilter.fref.AppLog;

class ShowcaseListener implements uk.co.deanwild.materialshowcaseview.IShowcaseListener {

	final FilterSettingLiteActivity activity;

	ShowcaseListener( FilterSettingLiteActivity activity ) {
		this.activity = activity;
	}

	// Called when the showcase is displayed
	@Override
	public void onShowcaseDisplayed( uk.co.deanwild.materialshowcaseview.MaterialShowcaseView showcaseView ) {
		AppLog.log( "FilterSettingLiteActivity", "onShowcaseDisplayed" );
	}

	// Called when the showcase is dismissed
	@Override
	public void onShowcaseDismissed( uk.co.deanwild.materialshowcaseview.MaterialShowcaseView showcaseView ) {
		// Each dismissal calls afterShowcase before logging, so the activity's follow-up runs once
		// for every dismissed showcase.
		activity.afterShowcase();
		AppLog.log( "FilterSettingLiteActivity", "onShowcaseDismissed" );
	}
}
