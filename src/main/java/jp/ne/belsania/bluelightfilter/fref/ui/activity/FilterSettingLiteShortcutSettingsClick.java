package jp.ne.belsania.bluelightfilter.fref.ui.activity;

import android.view.View;

/**
 * Opens the shortcut dialog on the activity when clicked.
 */
class FilterSettingLiteShortcutSettingsClick implements View.OnClickListener {

    final FilterSettingLiteActivity activity;

    FilterSettingLiteShortcutSettingsClick(FilterSettingLiteActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        activity.showShortcutDialog();
    }
}
