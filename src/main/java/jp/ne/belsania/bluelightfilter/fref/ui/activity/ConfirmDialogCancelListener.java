/*
 * When the dialog is cancelled, for example by Back or a tap outside it, the activity's screen is
 * refreshed just as a button press would refresh it.
 */
package jp.ne.belsania.bluelightfilter.fref.ui.activity;

import android.content.DialogInterface;

class ConfirmDialogCancelListener implements DialogInterface.OnCancelListener {

    final FilterSettingLiteActivity activity;

    ConfirmDialogCancelListener(FilterSettingLiteActivity context) {
        activity = context;
    }

    @Override
    public void onCancel(DialogInterface dialog) {
        activity.refreshScreen();
    }
}
