/*
 * The click handler's body is empty, so pressing the button only closes the dialog, and the stored
 * activity is never used.
 */
package jp.ne.belsania.bluelightfilter.fref.ui.activity;

import android.content.DialogInterface;

class NeutralDialogClickListener implements DialogInterface.OnClickListener {

    final FilterSettingLiteActivity activity;

    NeutralDialogClickListener(FilterSettingLiteActivity context) {
        activity = context;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
    }
}
