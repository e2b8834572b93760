package jp.ne.belsania.bluelightfilter.fref.ui.activity;

import android.app.AlertDialog;
import android.view.View;

/**
 * Click listener that shows the second dialog and then dismisses the dialog it was created with.
 */
class LicensePurchaseDismissClickListener implements View.OnClickListener {

	final FilterSettingLiteActivity activity;
	final AlertDialog dialog;

	LicensePurchaseDismissClickListener( FilterSettingLiteActivity activity, AlertDialog alertDialog ) {
		this.activity = activity;
		this.dialog = alertDialog;
	}

	@Override
	public void onClick( View v ) {
		// The next dialog is requested before this dialog is dismissed.
		activity.applyFirstPreset();
		dialog.dismiss();
	}
}
