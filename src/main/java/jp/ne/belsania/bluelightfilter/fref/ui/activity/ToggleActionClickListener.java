/*
 * Click listener that routes any click to the settings activity's floating action button handler,
 * whichever view it is attached to.
 */
package jp.ne.belsania.bluelightfilter.fref.ui.activity;

import android.view.View;

class ToggleActionClickListener implements View.OnClickListener {
    final FilterSettingLiteActivity activity;

    ToggleActionClickListener(FilterSettingLiteActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View view) {
        this.activity.onClickFloatingActionButton();
    }
}
