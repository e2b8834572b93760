package jp.ne.belsania.bluelightfilter.fref.ui.activity;

import android.view.View;

/**
 * Sets the second auto mode step (1) on the activity when clicked.
 */
class AutoStep2ClickListener implements View.OnClickListener {

    final FilterSettingLiteActivity activity;

    AutoStep2ClickListener(FilterSettingLiteActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        // Step indexes are zero-based, so the second step button passes 1.
        activity.onAutoModeStepChanged(1);
    }
}
