/*
 * Time-picker callback bound to one schedule slot: the index fixed at construction tells the
 * settings activity which schedule entry receives the picked hour and minute.
 */
package jp.ne.belsania.bluelightfilter.fref.ui.activity;

import android.app.TimePickerDialog;
import android.widget.TimePicker;

class ScheduleTimeSetListener implements TimePickerDialog.OnTimeSetListener {

    final FilterSettingLiteActivity activity;
    final int index;

    ScheduleTimeSetListener(FilterSettingLiteActivity activity, int index) {
        this.activity = activity;
        this.index = index;
    }

    @Override
    public void onTimeSet(TimePicker view, int hourOfDay, int minute) {
        this.activity.setScheduleTime(this.index, hourOfDay, minute);
    }
}
