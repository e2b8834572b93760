package jp.ne.belsania.bluelightfilter.fref.ui.activity;

import android.view.View;

/**
 * Asks the activity for a filter-on shortcut with the opacity this button stands for.
 */
class ShortcutOpacityClickListener implements View.OnClickListener {

    final FilterSettingLiteActivity activity;
    /**
     * Fixed at construction and passed on unchecked; the activity gets whatever value the caller
     * chose.
     */
    final int opacity;

    ShortcutOpacityClickListener(FilterSettingLiteActivity activity, int opacity) {
        this.activity = activity;
        this.opacity = opacity;
    }

    @Override
    public void onClick(View v) {
        activity.onClickShortcutOnWithOpacity(opacity);
    }
}
