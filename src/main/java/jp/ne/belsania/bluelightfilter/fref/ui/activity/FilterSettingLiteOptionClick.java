package jp.ne.belsania.bluelightfilter.fref.ui.activity;

import android.view.View;

/**
 * Routes the option button's click to the lite filter-setting activity.
 */
class FilterSettingLiteOptionClick implements View.OnClickListener {

    final FilterSettingLiteActivity activity;

    FilterSettingLiteOptionClick(FilterSettingLiteActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        activity.onOptionClick();
    }
}
