/*
 * Turns a click into onClickShortcutOnWithOpacity with a fixed 10, the only value that differs
 * from the 5 listener.
 */
package jp.ne.belsania.bluelightfilter.fref.ui.activity;

import android.view.View;

class ShortcutOpacity10ClickListener implements View.OnClickListener {

    final FilterSettingLiteActivity activity;

    ShortcutOpacity10ClickListener(FilterSettingLiteActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        activity.onClickShortcutOnWithOpacity(10);
    }
}
