package jp.ne.belsania.bluelightfilter.fref.ui.activity;

import android.content.ComponentName;
import android.content.ServiceConnection;
import android.os.IBinder;

import jp.ne.belsania.bluelightfilter.fref.AppLog;
import jp.ne.belsania.bluelightfilter.fref.service.IFilterService;

/**
 * Binds the filter service to the activity and clears the reference when the service disconnects.
 */
class ServiceConnectionListener implements ServiceConnection {

	final FilterSettingLiteActivity activity;

	ServiceConnectionListener( FilterSettingLiteActivity activity ) {
		this.activity = activity;
	}

	@Override
	public void onServiceConnected( ComponentName name, IBinder service ) {
		AppLog.log( "FilterSettingLiteActivity", "onServiceConnected" );
		// The interface is stored even if the activity is finishing, so boundFilterService
		// stays non-null until a disconnect.
		activity.boundFilterService = IFilterService.FilterServiceStub.asInterface( service );
		// applyFilterServiceState is called only while the activity is not finishing.
		if ( activity.isFinishing() ) {
			return;
		}
		activity.applyFilterServiceState();
	}

	@Override
	public void onServiceDisconnected( ComponentName name ) {
		AppLog.log( "FilterSettingLiteActivity", "onServiceDisconnected" );
		// After this, boundFilterService is null until the next connect, so callers must
		// check for null.
		activity.boundFilterService = null;
	}
}
