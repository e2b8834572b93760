/*
 * Dialog cancel listener holding the settings activity; onCancel has an empty body, so cancelling
 * this dialog runs no code here.
 */
package jp.ne.belsania.bluelightfilter.fref.ui.activity;

import android.content.DialogInterface;

class SettingDialogCancelListener implements DialogInterface.OnCancelListener {

	final FilterSettingLiteActivity activity;

	SettingDialogCancelListener( FilterSettingLiteActivity activity ) {
		this.activity = activity;
	}

	@Override
	public void onCancel( DialogInterface dialog ) {
	}
}
