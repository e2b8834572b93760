/*
 * Failure callback for a dynamic-link lookup task; it only writes the exception to the app log,
 * and the activity reference is not read.
 */
package jp.ne.belsania.bluelightfilter.fref.ui.activity;

import com.google.android.gms.tasks.OnFailureListener;

import jp.ne.belsania.bluelightfilter.fref.AppLog;

class DynamicLinkFailureListener implements OnFailureListener {

	final FilterSettingLiteActivity activity;

	DynamicLinkFailureListener( FilterSettingLiteActivity activity ) {
		this.activity = activity;
	}

	@Override
	public void onFailure( Exception exception ) {
		AppLog.log( "FilterSettingLiteActivity", "getDynamicLink:onFailure " + exception );
	}
}
