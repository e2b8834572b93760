package jp.ne.belsania.bluelightfilter.fref.ui.activity;

import android.view.View;

/**
 * Routes the close text's click to the quick-setting activity; holds no state of its own.
 */
class QuickSettingCloseClick implements View.OnClickListener {

    final QuickSettingActivity activity;

    QuickSettingCloseClick(QuickSettingActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        // Closing is left to the activity; this listener neither finishes nor dismisses anything.
        activity.closeActivity();
    }
}
