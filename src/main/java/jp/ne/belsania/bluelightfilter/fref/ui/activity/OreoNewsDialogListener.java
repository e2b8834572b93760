/*
 * Dialog button listener holding the news activity; onClick has an empty body, so button presses
 * run no code here.
 */
package jp.ne.belsania.bluelightfilter.fref.ui.activity;

import android.content.DialogInterface;

class OreoNewsDialogListener implements DialogInterface.OnClickListener {

	final OreoNewsActivity activity;

	OreoNewsDialogListener( OreoNewsActivity activity ) {
		this.activity = activity;
	}

	@Override
	public void onClick( DialogInterface dialog, int which ) {
	}
}
