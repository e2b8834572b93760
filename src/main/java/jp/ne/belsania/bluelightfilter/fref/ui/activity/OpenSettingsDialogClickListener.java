/*
 * Any press of the button this is set on calls the activity's openSettings, and the dialog and
 * which arguments are ignored.
 */
package jp.ne.belsania.bluelightfilter.fref.ui.activity;

import android.content.DialogInterface;

class OpenSettingsDialogClickListener implements DialogInterface.OnClickListener {
    final FilterSettingLiteActivity activity;

    OpenSettingsDialogClickListener(FilterSettingLiteActivity context) {
        activity = context;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        activity.openSettings();
    }
}
