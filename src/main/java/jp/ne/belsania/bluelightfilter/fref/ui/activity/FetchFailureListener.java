/*
 * Remote fetch failure callback that logs the failure and, unless the activity is finishing, still
 * calls applyPromoStatus.
 */
package jp.ne.belsania.bluelightfilter.fref.ui.activity;

import com.google.android.gms.tasks.OnFailureListener;

import jp.ne.belsania.bluelightfilter.fref.AppLog;

class FetchFailureListener implements OnFailureListener {

	final FilterSettingLiteActivity activity;

	FetchFailureListener( FilterSettingLiteActivity activity ) {
		this.activity = activity;
	}

	@Override
	public void onFailure( Exception exception ) {
		AppLog.log( "FilterSettingLiteActivity", "Fetch failed" );
		// The check keeps applyPromoStatus from running on a screen that is closing.
		if ( activity.isFinishing() ) {
			return;
		}
		activity.applyPromoStatus();
	}
}
