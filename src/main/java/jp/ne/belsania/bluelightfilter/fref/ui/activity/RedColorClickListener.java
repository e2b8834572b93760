/*
 * Turns a view click into the activity's selectRedColor call; the clicked view is ignored and only
 * the activity reference is kept.
 */
package jp.ne.belsania.bluelightfilter.fref.ui.activity;

import android.view.View;

class RedColorClickListener implements View.OnClickListener {

    final FilterSettingLiteActivity activity;

    RedColorClickListener(FilterSettingLiteActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        activity.selectRedColor();
    }
}
