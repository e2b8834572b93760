/*
 * Turns a click into onClickShortcutOnWithOpacity with a fixed 5, the only value that differs from
 * the 10 listener.
 */
package jp.ne.belsania.bluelightfilter.fref.ui.activity;

import android.view.View;

class ShortcutOpacity5ClickListener implements View.OnClickListener {

    final FilterSettingLiteActivity activity;

    ShortcutOpacity5ClickListener(FilterSettingLiteActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        activity.onClickShortcutOnWithOpacity(5);
    }
}
