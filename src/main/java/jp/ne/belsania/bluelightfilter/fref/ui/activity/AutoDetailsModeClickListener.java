/*
 * Turns any click on its view into the activity's selectAutoDetailsMode call; the clicked view is
 * ignored and only the activity reference is kept.
 */
package jp.ne.belsania.bluelightfilter.fref.ui.activity;

import android.view.View;

class AutoDetailsModeClickListener implements View.OnClickListener {

    final FilterSettingLiteActivity activity;

    AutoDetailsModeClickListener(FilterSettingLiteActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        activity.selectAutoDetailsMode();
    }
}
