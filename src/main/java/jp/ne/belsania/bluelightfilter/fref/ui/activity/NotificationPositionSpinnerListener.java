/*
 * Relays each spinner selection to the activity's onNotificationPositionChanged as the raw item
 * position, so the first entry arrives as 0.
 */
package jp.ne.belsania.bluelightfilter.fref.ui.activity;

import android.view.View;
import android.widget.AdapterView;

class NotificationPositionSpinnerListener implements AdapterView.OnItemSelectedListener {

    final FilterSettingLiteActivity activity;

    NotificationPositionSpinnerListener(FilterSettingLiteActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
        activity.onNotificationPositionChanged(position);
    }

    /**
     * Left empty, so clearing the selection does not notify the activity and its last position
     * stands.
     */
    @Override
    public void onNothingSelected(AdapterView<?> parent) {

    }
}
