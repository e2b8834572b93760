package jp.ne.belsania.bluelightfilter.fref.ui.activity;

import android.view.View;

/**
 * Copies the viewer switch's checked state to the activity on each click.
 */
class ScreenshotViewerSwitchClickListener implements View.OnClickListener {

    final FilterSettingLiteActivity activity;

    ScreenshotViewerSwitchClickListener(FilterSettingLiteActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        // Same as the screenshot switch: the state is read after the click has toggled it.
        activity.applyScreenshotSetting(activity.viewerSwitch.isChecked());
    }
}
