/*
 * Deferred task that calls the media permission activity's sendFilterEnableBroadcast with false
 * when it runs.
 */
package jp.ne.belsania.bluelightfilter.fref.ui.activity;

class MediaPermissionRunnable implements Runnable {

	final MediaPermissionActivity activity;

	MediaPermissionRunnable( MediaPermissionActivity activity ) {
		this.activity = activity;
	}

	@Override
	public void run() {
		activity.sendFilterEnableBroadcast( false );
	}
}
