package jp.ne.belsania.bluelightfilter.fref.ui.activity;

import android.app.TimePickerDialog;
import android.widget.TimePicker;

/**
 * Forwards the picked time to the activity it was built with, as the auto schedule's start time.
 */
class AutoStartTimeSetListener implements TimePickerDialog.OnTimeSetListener {
    final FilterSettingLiteActivity activity;

    AutoStartTimeSetListener(FilterSettingLiteActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onTimeSet(TimePicker view, int hourOfDay, int minute) {
        // hourOfDay is 0 to 23: 6:15 AM arrives as 6 and 15, and 6:15 PM as 18 and 15.
        this.activity.updateFirstAutoSchedule(hourOfDay, minute);
    }
}
