package jp.ne.belsania.bluelightfilter.fref.ui.activity;

import android.view.View;

/**
 * Selects the yellow filter color on the activity when clicked.
 */
class FilterSettingLiteAutoYellowClick implements View.OnClickListener {

    final FilterSettingLiteActivity activity;

    FilterSettingLiteAutoYellowClick(FilterSettingLiteActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        activity.selectYellowColor();
    }
}
