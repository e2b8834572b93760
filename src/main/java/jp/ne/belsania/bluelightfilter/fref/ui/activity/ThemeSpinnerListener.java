package jp.ne.belsania.bluelightfilter.fref.ui.activity;

import android.view.View;
import android.widget.AdapterView;

/**
 * Passes the chosen position of the theme spinner to the activity as its day/night mode.
 */
class ThemeSpinnerListener implements AdapterView.OnItemSelectedListener {

    final FilterSettingLiteActivity activity;

    ThemeSpinnerListener(FilterSettingLiteActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
        // The raw position is the mode, so the spinner's item order must match the activity's
        // modes.
        activity.onDayNightModeChanged(position);
    }

    /**
     * Left empty: a cleared selection sends nothing, so the activity keeps the last mode it
     * received.
     */
    @Override
    public void onNothingSelected(AdapterView<?> parent) {

    }
}
