/*
 * Turns a view click into the activity's selectGreenColor call; the clicked view is ignored and
 * only the activity reference is kept.
 */
package jp.ne.belsania.bluelightfilter.fref.ui.activity;

import android.view.View;

class GreenColorClickListener implements View.OnClickListener {

    final FilterSettingLiteActivity activity;

    GreenColorClickListener(FilterSettingLiteActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        activity.selectGreenColor();
    }
}
