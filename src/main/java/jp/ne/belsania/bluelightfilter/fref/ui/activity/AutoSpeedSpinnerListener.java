/*
 * Passes the spinner's zero-based selected position to onAutoSpeedChanged and ignores the row view
 * and id.
 */
package jp.ne.belsania.bluelightfilter.fref.ui.activity;

import android.view.View;
import android.widget.AdapterView;

class AutoSpeedSpinnerListener implements AdapterView.OnItemSelectedListener {

    final FilterSettingLiteActivity activity;

    AutoSpeedSpinnerListener(FilterSettingLiteActivity context) {
        activity = context;
    }

    @Override
    public void onItemSelected(AdapterView<?> parent, View view, int pos, long id) {
        activity.onAutoSpeedChanged(pos);
    }

    /**
     * When the selection is cleared, the auto speed is left as it was.
     */
    @Override
    public void onNothingSelected(AdapterView<?> parent) {
    }

}
