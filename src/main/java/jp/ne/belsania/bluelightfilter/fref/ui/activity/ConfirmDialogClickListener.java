/*
 * Any button of the dialog, whatever its which value, only refreshes the activity's screen.
 */
package jp.ne.belsania.bluelightfilter.fref.ui.activity;

import android.content.DialogInterface;

class ConfirmDialogClickListener implements DialogInterface.OnClickListener {

    final FilterSettingLiteActivity activity;

    ConfirmDialogClickListener(FilterSettingLiteActivity context) {
        activity = context;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        activity.refreshScreen();
    }

}
