/*
 * Reacts to banner ad load events for the settings activity. On success it hides the admob and
 * in-house layouts, shows the native banner frame, loads a unified native ad and raises a stored
 * ad count. On failure it shows the in-house ad frame and then either refreshes the screen or
 * tries the native ad. The other callbacks only log.
 */
package jp.ne.belsania.bluelightfilter.fref.ui.activity;

import android.content.Context;
import android.view.View;

import com.google.android.gms.ads.AdListener;

import jp.ne.belsania.bluelightfilter.fref.AppLog;
import jp.ne.belsania.bluelightfilter.fref.R;
import jp.ne.belsania.bluelightfilter.fref.util.AppUtils;

class BannerAdListener extends AdListener {

	final FilterSettingLiteActivity activity;

	BannerAdListener( FilterSettingLiteActivity activity ) {
		super();
		this.activity = activity;
	}

	@Override
	public void onAdClosed() {
		AppLog.log( "FilterSettingLiteActivity", "AdMob - setNaiveAdBanner - onAdClosed" );
	}

	@Override
	public void onAdFailedToLoad( int errorCode ) {
		AppLog.log( "FilterSettingLiteActivity", "AdMob - setNaiveAdBanner - onAdFailedToLoad : " + errorCode );
		// The in-house ad frame becomes visible on every failure, before the static admobHidden
		// flag picks between refreshScreen and loadUnifiedNativeAd.
		activity.findViewById( R.id.framelayout_inhouse_ad ).setVisibility( View.VISIBLE );
		if ( FilterSettingLiteActivity.admobHidden ) {
			activity.refreshScreen();
		} else {
			activity.loadUnifiedNativeAd();
		}
	}

	@Override
	public void onAdLeftApplication() {
		AppLog.log( "FilterSettingLiteActivity", "AdMob - setNaiveAdBanner - onAdLeftApplication" );
	}

	@Override
	public void onAdLoaded() {
		AppLog.log( "FilterSettingLiteActivity", "AdMob - setNaiveAdBanner - onAdLoaded" );
		activity.findViewById( R.id.relativelayout_admob ).setVisibility( View.GONE );
		activity.findViewById( R.id.framelayout_inhouse_ad ).setVisibility( View.GONE );
		activity.findViewById( R.id.framelayout_native_ad_banner ).setVisibility( View.VISIBLE );
		activity.loadUnifiedNativeAd();
		// Reads the current count, with 0 passed as the second argument, and writes back one more,
		// so a stored 4 becomes 5.
		AppUtils.setAdCount( activity, AppUtils.getAdCount( (Context) activity, 0 ) + 1 );
	}

	@Override
	public void onAdOpened() {
		AppLog.log( "FilterSettingLiteActivity", "AdMob - setNaiveAdBanner - onAdOpened" );
	}
}
