package jp.ne.belsania.bluelightfilter.fref.ui.activity;

import android.view.View;

/**
 * Routes the reset button's click to the lite filter-setting activity.
 */
class FilterSettingLiteResetClick implements View.OnClickListener {

    final FilterSettingLiteActivity activity;

    FilterSettingLiteResetClick(FilterSettingLiteActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        activity.onClickShortcutOn();
    }
}
