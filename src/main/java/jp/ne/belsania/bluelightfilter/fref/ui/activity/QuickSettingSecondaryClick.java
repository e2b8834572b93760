package jp.ne.belsania.bluelightfilter.fref.ui.activity;

import android.view.View;

/**
 * Routes the secondary button's click to the quick-setting activity.
 */
class QuickSettingSecondaryClick implements View.OnClickListener {

    final QuickSettingActivity activity;

    QuickSettingSecondaryClick(QuickSettingActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        activity.openFilterSettings();
    }
}
