package jp.ne.belsania.bluelightfilter.fref.ui.activity;

import android.view.View;

/**
 * Click handler that opens the battery settings.
 */
class BatteryActionClickListener implements View.OnClickListener {
    final FilterSettingLiteActivity activity;

    BatteryActionClickListener(FilterSettingLiteActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View view) {
        this.activity.openBatterySettings();
    }
}
