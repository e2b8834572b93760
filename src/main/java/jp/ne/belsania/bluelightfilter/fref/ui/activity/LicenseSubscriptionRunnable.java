/*
 * Deferred task that calls the settings activity's applySecondPreset when run, carrying no other
 * state.
 */
package jp.ne.belsania.bluelightfilter.fref.ui.activity;

class LicenseSubscriptionRunnable implements Runnable {

	final FilterSettingLiteActivity activity;

	LicenseSubscriptionRunnable( FilterSettingLiteActivity activity ) {
		this.activity = activity;
	}

	@Override
	public void run() {
		activity.applySecondPreset();
	}
}
