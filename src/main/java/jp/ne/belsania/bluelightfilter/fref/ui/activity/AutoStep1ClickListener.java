package jp.ne.belsania.bluelightfilter.fref.ui.activity;

import android.view.View;

/**
 * Sets the first auto mode step (0) on the activity when clicked.
 */
class AutoStep1ClickListener implements View.OnClickListener {

    final FilterSettingLiteActivity activity;

    AutoStep1ClickListener(FilterSettingLiteActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        // Step indexes are zero-based, so the first step button passes 0.
        activity.onAutoModeStepChanged(0);
    }
}
