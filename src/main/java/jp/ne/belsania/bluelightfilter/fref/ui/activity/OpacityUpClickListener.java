/*
 * Click listener that forwards any click to the settings activity's onClickFilterUp handler,
 * whichever view was clicked.
 */
package jp.ne.belsania.bluelightfilter.fref.ui.activity;

import android.view.View;

class OpacityUpClickListener implements View.OnClickListener {
    final FilterSettingLiteActivity activity;

    OpacityUpClickListener(FilterSettingLiteActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View view) {
        this.activity.onClickFilterUp();
    }
}
