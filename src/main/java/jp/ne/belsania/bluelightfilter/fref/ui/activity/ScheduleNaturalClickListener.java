package jp.ne.belsania.bluelightfilter.fref.ui.activity;

import android.view.View;

/**
 * Selects the natural filter color on the activity when clicked.
 */
class ScheduleNaturalClickListener implements View.OnClickListener {

    final FilterSettingLiteActivity activity;

    ScheduleNaturalClickListener(FilterSettingLiteActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        activity.selectNaturalColor();
    }
}
