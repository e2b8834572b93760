/*
 * Click listener that finishes the settings activity it was built with, closing that screen
 * whichever view was clicked.
 */
package jp.ne.belsania.bluelightfilter.fref.ui.activity;

import android.view.View;

class CloseActionClickListener implements View.OnClickListener {
    final FilterSettingLiteActivity activity;

    CloseActionClickListener(FilterSettingLiteActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View view) {
        this.activity.finish();
    }
}
