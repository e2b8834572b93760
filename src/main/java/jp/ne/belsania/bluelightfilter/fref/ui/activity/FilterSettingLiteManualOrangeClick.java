package jp.ne.belsania.bluelightfilter.fref.ui.activity;

import android.view.View;

/**
 * Selects the manual orange option on the activity when clicked.
 */
class FilterSettingLiteManualOrangeClick implements View.OnClickListener {

    final FilterSettingLiteActivity activity;

    FilterSettingLiteManualOrangeClick(FilterSettingLiteActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        activity.selectOrangeColor();
    }
}
