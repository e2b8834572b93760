package jp.ne.belsania.bluelightfilter.fref.ui.activity;

import android.view.View;

/**
 * Click handler that switches the activity's auto mode on or off.
 */
class SettingsActionClickListener implements View.OnClickListener {
    final FilterSettingLiteActivity activity;

    SettingsActionClickListener(FilterSettingLiteActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View view) {
        this.activity.toggleAutoMode();
    }
}
