package jp.ne.belsania.bluelightfilter.fref.ui.activity;

import android.view.View;

/**
 * Routes the menu button's click to the lite filter-setting activity.
 */
class FilterSettingLiteMenuClick implements View.OnClickListener {

    final FilterSettingLiteActivity activity;

    FilterSettingLiteMenuClick(FilterSettingLiteActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        activity.onMenuClick();
    }
}
