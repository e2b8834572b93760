package jp.ne.belsania.bluelightfilter.fref.ui.activity;

/**
 * Runnable that shows the first dialog.
 */
class ShowDismissRunnable implements Runnable {

	final FilterSettingLiteActivity activity;

	ShowDismissRunnable( FilterSettingLiteActivity activity ) {
		this.activity = activity;
	}

	@Override
	public void run() {
		activity.applySecondPreset();
	}
}
