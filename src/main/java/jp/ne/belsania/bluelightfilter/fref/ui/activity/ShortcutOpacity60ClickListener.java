/*
 * Click listener that asks the settings activity to turn the shortcut on with a fixed opacity
 * value of 60.
 */
package jp.ne.belsania.bluelightfilter.fref.ui.activity;

import android.view.View;

class ShortcutOpacity60ClickListener implements View.OnClickListener {
    final FilterSettingLiteActivity activity;

    ShortcutOpacity60ClickListener(FilterSettingLiteActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View view) {
        this.activity.onClickShortcutOnWithOpacity(60);
    }
}
