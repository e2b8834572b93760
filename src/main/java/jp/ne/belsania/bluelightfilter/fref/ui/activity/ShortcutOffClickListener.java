package jp.ne.belsania.bluelightfilter.fref.ui.activity;

import android.view.View;

/**
 * Asks the activity for a filter-off shortcut when clicked.
 */
class ShortcutOffClickListener implements View.OnClickListener {

    final FilterSettingLiteActivity activity;

    ShortcutOffClickListener(FilterSettingLiteActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        // No opacity is passed, unlike the opacity shortcut listeners, which send a fixed value.
        activity.onClickShortcutOff();
    }
}
