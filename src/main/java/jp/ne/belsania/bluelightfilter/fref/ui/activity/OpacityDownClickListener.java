package jp.ne.belsania.bluelightfilter.fref.ui.activity;

import android.view.View;

/**
 * The manual card's - button: lowers the filter opacity by one step.
 */
class OpacityDownClickListener implements View.OnClickListener {

    final FilterSettingLiteActivity activity;

    OpacityDownClickListener(FilterSettingLiteActivity context) {
        activity = context;
    }

    @Override
    public void onClick(View v) {
        // Does nothing itself; the step size and any lower bound are left to the activity.
        activity.decreaseOpacity();
    }
}
