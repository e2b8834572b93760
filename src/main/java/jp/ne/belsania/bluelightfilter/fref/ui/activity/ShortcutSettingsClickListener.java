package jp.ne.belsania.bluelightfilter.fref.ui.activity;

import android.view.View;

/**
 * Opens the shortcut dialog on the activity when clicked.
 */
class ShortcutSettingsClickListener implements View.OnClickListener {

    final FilterSettingLiteActivity activity;

    ShortcutSettingsClickListener(FilterSettingLiteActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        // Only asks for the dialog; building it and its buttons is the activity's job.
        activity.showShortcutDialog();
    }
}
