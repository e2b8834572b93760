/*
 * Remote config fetch success callback that, unless the activity is finishing, activates the
 * fetched values and then applies the promo status.
 */
package jp.ne.belsania.bluelightfilter.fref.ui.activity;

import com.google.android.gms.tasks.OnSuccessListener;

import jp.ne.belsania.bluelightfilter.fref.AppLog;

class FetchSuccessListener implements OnSuccessListener<Void> {

	final FilterSettingLiteActivity activity;

	FetchSuccessListener( FilterSettingLiteActivity activity ) {
		this.activity = activity;
	}

	@Override
	public void onSuccess( Void params ) {
		AppLog.log( "FilterSettingLiteActivity", "Fetch Succeeded" );
		if ( activity.isFinishing() ) {
			return;
		}
		// Activation comes first, so any config read inside applyPromoStatus sees the newly
		// fetched values rather than the previous ones.
		activity.remoteConfig.activateFetched();
		activity.applyPromoStatus();
	}
}
