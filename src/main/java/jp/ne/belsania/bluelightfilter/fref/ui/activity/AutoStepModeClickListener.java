package jp.ne.belsania.bluelightfilter.fref.ui.activity;

import android.view.View;

/**
 * Switches the activity back to the step auto mode when clicked.
 */
class AutoStepModeClickListener implements View.OnClickListener {

    final FilterSettingLiteActivity activity;

    AutoStepModeClickListener(FilterSettingLiteActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        // The clicked view is not used; each click calls selectAutoStepMode again.
        activity.selectAutoStepMode();
    }
}
