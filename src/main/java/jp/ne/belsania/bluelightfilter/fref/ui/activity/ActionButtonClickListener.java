package jp.ne.belsania.bluelightfilter.fref.ui.activity;

import android.view.View;

/**
 * Forwards clicks to the activity's action handler.
 */
class ActionButtonClickListener implements View.OnClickListener {

    final FilterSettingLiteActivity activity;

    ActionButtonClickListener(FilterSettingLiteActivity context) {
        activity = context;
    }

    @Override
    public void onClick(View v) {
        activity.decreaseOpacity();
    }
}
