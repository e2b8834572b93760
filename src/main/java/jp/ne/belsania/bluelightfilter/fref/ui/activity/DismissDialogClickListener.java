/*
 * A button press does nothing beyond the dialog closing on its own, and the stored activity is not
 * touched.
 */
package jp.ne.belsania.bluelightfilter.fref.ui.activity;

import android.content.DialogInterface;

class DismissDialogClickListener implements DialogInterface.OnClickListener {
    final FilterSettingLiteActivity activity;

    DismissDialogClickListener(FilterSettingLiteActivity context) {
        activity = context;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {

    }
}
