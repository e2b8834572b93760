package jp.ne.belsania.bluelightfilter.fref.ui.activity;

/**
 * Deferred task that requests a subscription to subscriptionSkus[index] through the settings
 * activity.
 */
class DelayedSubscriptionRunnable implements Runnable {

	final FilterSettingLiteActivity activity;
	final int index;

	DelayedSubscriptionRunnable( FilterSettingLiteActivity activity, int index ) {
		this.activity = activity;
		this.index = index;
	}

	@Override
	public void run() {
		// Any exception, an out-of-range index included, is swallowed, and nothing happens.
		try {
			activity.requestSubscription( FilterSettingLiteActivity.subscriptionSkus[index] );
		} catch ( Exception ignored ) {
		}
	}
}
