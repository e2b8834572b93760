/*
 * Dialog cancel listener holding the settings activity; onCancel has an empty body, so cancelling
 * the dialog runs no code here.
 */
package jp.ne.belsania.bluelightfilter.fref.ui.activity;

import android.content.DialogInterface;

class DialogCancelListener implements DialogInterface.OnCancelListener {

	final FilterSettingLiteActivity activity;

	DialogCancelListener( FilterSettingLiteActivity activity ) {
		this.activity = activity;
	}

	@Override
	public void onCancel( DialogInterface dialog ) {
	}
}
