/*
 * Any click calls onClickShortcutOnWithOpacity with the fixed value 95, whatever view was tapped.
 */
package jp.ne.belsania.bluelightfilter.fref.ui.activity;

import android.view.View;

class ShortcutOpacity95ClickListener implements View.OnClickListener {

    final FilterSettingLiteActivity activity;

    ShortcutOpacity95ClickListener(FilterSettingLiteActivity context) {
        activity = context;
    }

    @Override
    public void onClick(View view) {
        activity.onClickShortcutOnWithOpacity(95);
    }
}
