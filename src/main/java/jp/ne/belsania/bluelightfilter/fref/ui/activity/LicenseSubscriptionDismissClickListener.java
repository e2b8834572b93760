package jp.ne.belsania.bluelightfilter.fref.ui.activity;

import android.app.AlertDialog;
import android.view.View;

/**
 * Click listener that starts the first subscription and then dismisses the dialog it was created with.
 */
class LicenseSubscriptionDismissClickListener implements View.OnClickListener {

	final FilterSettingLiteActivity activity;
	/**
	 * This is the dialog the button sits in, and it closes only after the activity call returns.
	 */
	final AlertDialog dialog;

	LicenseSubscriptionDismissClickListener( FilterSettingLiteActivity activity, AlertDialog dialog ) {
		this.activity = activity;
		this.dialog = dialog;
	}

	@Override
	public void onClick( View v ) {
		// The subscription is requested before this dialog is dismissed.
		activity.applySecondPreset();
		// If applySecondPreset throws, this line is skipped and the dialog stays open.
		dialog.dismiss();
	}
}
