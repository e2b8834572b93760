package jp.ne.belsania.bluelightfilter.fref.ui.activity;

import android.view.View;

/**
 * Routes the shortcut on button's click to the lite filter-setting activity.
 */
class ShortcutOnClickListener implements View.OnClickListener {

    final FilterSettingLiteActivity activity;

    ShortcutOnClickListener(FilterSettingLiteActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        // Calls onClickShortcutOn with no value, not onClickShortcutOnWithOpacity like the opacity
        // buttons.
        activity.onClickShortcutOn();
    }
}
