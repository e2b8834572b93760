package jp.ne.belsania.bluelightfilter.fref.ui.activity;

import android.view.View;

/**
 * Sends a step of 10 to the activity on click.
 */
class FilterSettingLiteTenClick implements View.OnClickListener {

    final FilterSettingLiteActivity activity;

    FilterSettingLiteTenClick(FilterSettingLiteActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        activity.onClickShortcutOnWithOpacity(10);
    }
}
