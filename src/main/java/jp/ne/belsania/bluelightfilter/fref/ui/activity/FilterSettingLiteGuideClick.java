package jp.ne.belsania.bluelightfilter.fref.ui.activity;

import android.view.View;

/**
 * Routes the guide button's click to the lite filter-setting activity.
 */
class FilterSettingLiteGuideClick implements View.OnClickListener {

    final FilterSettingLiteActivity activity;

    FilterSettingLiteGuideClick(FilterSettingLiteActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        activity.onGuideClick();
    }
}
