package jp.ne.belsania.bluelightfilter.fref.ui.activity;

import android.view.View;

/**
 * Sets the first auto mode step (0) on the activity when clicked.
 */
class FilterSettingLiteAutoStep1Click implements View.OnClickListener {

    final FilterSettingLiteActivity activity;

    FilterSettingLiteAutoStep1Click(FilterSettingLiteActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        activity.onAutoModeStepChanged(0);
    }
}
