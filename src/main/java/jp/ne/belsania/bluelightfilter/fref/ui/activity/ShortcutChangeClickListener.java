package jp.ne.belsania.bluelightfilter.fref.ui.activity;

import android.view.View;

/**
 * Asks the activity for an on/off toggle shortcut when clicked.
 */
class ShortcutChangeClickListener implements View.OnClickListener {

    final FilterSettingLiteActivity activity;

    ShortcutChangeClickListener(FilterSettingLiteActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        // Each shortcut kind has its own listener class and its own activity method.
        activity.onClickShortcutChange();
    }
}
