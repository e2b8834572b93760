package jp.ne.belsania.bluelightfilter.fref.ui.activity;

import android.app.AlertDialog;
import android.view.View;

/**
 * Click listener that starts the purchase of the first product and then dismisses the dialog it was created with.
 */
class LicensePurchaseDismissClickListener implements View.OnClickListener {

	final FilterSettingLiteActivity activity;
	/**
	 * This is the dialog the button sits in, and it closes only after the activity call returns.
	 */
	final AlertDialog dialog;

	LicensePurchaseDismissClickListener( FilterSettingLiteActivity activity, AlertDialog alertDialog ) {
		this.activity = activity;
		this.dialog = alertDialog;
	}

	@Override
	public void onClick( View v ) {
		// The purchase is requested before this dialog is dismissed.
		activity.applyFirstPreset();
		// If applyFirstPreset throws, this line is skipped and the dialog stays open.
		dialog.dismiss();
	}
}
