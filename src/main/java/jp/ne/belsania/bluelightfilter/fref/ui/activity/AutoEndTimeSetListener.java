package jp.ne.belsania.bluelightfilter.fref.ui.activity;

import android.app.TimePickerDialog;
import android.widget.TimePicker;

/**
 * Forwards the picked time to the activity as the auto schedule's end time.
 */
class AutoEndTimeSetListener implements TimePickerDialog.OnTimeSetListener {
    final FilterSettingLiteActivity activity;

    AutoEndTimeSetListener(FilterSettingLiteActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onTimeSet(TimePicker view, int hourOfDay, int minute) {
        // The picker gives hourOfDay as 0 to 23, so 9:30 PM arrives as 21 and 30.
        this.activity.updateSecondAutoSchedule(hourOfDay, minute);
    }
}
