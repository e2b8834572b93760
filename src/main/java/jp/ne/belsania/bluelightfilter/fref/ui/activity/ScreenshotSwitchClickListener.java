/*
 * On click, it reads the checked state of the activity's screenshotSwitch field and passes that
 * state to setScreenshotEnabled. The clicked view is ignored.
 */
package jp.ne.belsania.bluelightfilter.fref.ui.activity;

import android.view.View;

class ScreenshotSwitchClickListener implements View.OnClickListener {

    final FilterSettingLiteActivity activity;

    ScreenshotSwitchClickListener(FilterSettingLiteActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        activity.setScreenshotEnabled(activity.screenshotSwitch.isChecked());
    }
}
