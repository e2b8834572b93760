package jp.ne.belsania.bluelightfilter.fref.ui.activity;

/**
 * Deferred task that requests a purchase of subscriptionSkus[index] through the settings activity.
 */
class DelayedPurchaseRunnable implements Runnable {

	final FilterSettingLiteActivity activity;
	final int index;

	DelayedPurchaseRunnable( FilterSettingLiteActivity activity, int index ) {
		this.activity = activity;
		this.index = index;
	}

	@Override
	public void run() {
		// Any exception, an out-of-range index included, is swallowed, and nothing happens.
		try {
			activity.requestPurchase( FilterSettingLiteActivity.subscriptionSkus[index] );
		} catch ( Exception ignored ) {
		}
	}
}
