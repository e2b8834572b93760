package jp.ne.belsania.bluelightfilter.fref.ui.activity;

import android.view.View;

/**
 * Selects the yellow filter color on the activity when clicked.
 */
class YellowColorClickListener implements View.OnClickListener {

    /**
     * The activity whose color changes; the clicked view is ignored.
     */
    final FilterSettingLiteActivity activity;

    YellowColorClickListener(FilterSettingLiteActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        // Only forwards, so the activity owns the color choice and its state.
        activity.selectYellowColor();
    }
}
