package jp.ne.belsania.bluelightfilter.fref.ui.activity;

import android.view.View;

/**
 * Selects the natural filter color on the activity when clicked.
 */
class NaturalColorClickListener implements View.OnClickListener {

    final FilterSettingLiteActivity activity;

    NaturalColorClickListener(FilterSettingLiteActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        // The clicked view is not used; each click calls selectNaturalColor again.
        activity.selectNaturalColor();
    }
}
