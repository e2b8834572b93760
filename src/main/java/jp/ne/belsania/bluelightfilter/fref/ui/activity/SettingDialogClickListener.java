/*
 * Dialog button listener holding the settings activity; onClick has an empty body, so any button
 * press on this dialog runs no code here.
 */
package jp.ne.belsania.bluelightfilter.fref.ui.activity;

import android.content.DialogInterface;

class SettingDialogClickListener implements DialogInterface.OnClickListener {

	final FilterSettingLiteActivity activity;

	SettingDialogClickListener( FilterSettingLiteActivity activity ) {
		this.activity = activity;
	}

	@Override
	public void onClick( DialogInterface dialog, int which ) {
	}
}
