/*
 * Cancelling the dialog does nothing here, because the stored activity is never used and the
 * activity's state is left as it was.
 */
package jp.ne.belsania.bluelightfilter.fref.ui.activity;

import android.content.DialogInterface;

class DismissDialogCancelListener implements DialogInterface.OnCancelListener {
    final FilterSettingLiteActivity activity;

    DismissDialogCancelListener(FilterSettingLiteActivity context) {
        activity = context;
    }

    @Override
    public void onCancel(DialogInterface dialog) {
    }
}
