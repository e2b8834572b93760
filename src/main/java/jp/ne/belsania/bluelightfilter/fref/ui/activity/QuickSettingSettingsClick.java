package jp.ne.belsania.bluelightfilter.fref.ui.activity;

import android.view.View;

/**
 * Routes the settings button's click to the quick-setting activity.
 */
class QuickSettingSettingsClick implements View.OnClickListener {

    final QuickSettingActivity activity;

    QuickSettingSettingsClick(QuickSettingActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        // Opening the full settings screen is done by the activity, not by this listener.
        activity.openFilterSettings();
    }
}
