/*
 * Any click on the attached view asks the activity to switch its auto mode to step index 2.
 */
package jp.ne.belsania.bluelightfilter.fref.ui.activity;

import android.view.View;

class AutoStep3ClickListener implements View.OnClickListener {

    final FilterSettingLiteActivity activity;

    AutoStep3ClickListener(FilterSettingLiteActivity context) {
        activity = context;
    }

    @Override
    public void onClick(View view) {
        activity.onAutoModeStepChanged(2);
    }
}
