package jp.ne.belsania.bluelightfilter.fref.ui.activity;

import android.view.View;

/**
 * Routes the primary button's click to the quick-setting activity; holds no state of its own.
 */
class QuickSettingPrimaryClick implements View.OnClickListener {

    final QuickSettingActivity activity;

    QuickSettingPrimaryClick(QuickSettingActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        activity.closeActivity();
    }
}
