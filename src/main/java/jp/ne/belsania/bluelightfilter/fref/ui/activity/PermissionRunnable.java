/*
 * Deferred task that calls the permission activity's requestPermissions when run.
 */
package jp.ne.belsania.bluelightfilter.fref.ui.activity;

class PermissionRunnable implements Runnable {

	final PermissionActivity activity;

	PermissionRunnable( PermissionActivity activity ) {
		this.activity = activity;
	}

	@Override
	public void run() {
		activity.requestPermissions();
	}
}
