package jp.ne.belsania.bluelightfilter.fref.ui.activity;

import android.view.View;

/**
 * Sends a step of 5 to the activity on click.
 */
class FilterSettingLiteFiveClick implements View.OnClickListener {

    final FilterSettingLiteActivity activity;

    FilterSettingLiteFiveClick(FilterSettingLiteActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        activity.onClickShortcutOnWithOpacity(5);
    }
}
