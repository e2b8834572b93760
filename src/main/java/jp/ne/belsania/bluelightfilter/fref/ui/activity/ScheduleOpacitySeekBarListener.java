/*
 * The seek bar is never passed on, so the activity gets identical calls from this bar and from
 * OpacitySeekBarListener's bar. It cannot tell which of the two fired.
 */
package jp.ne.belsania.bluelightfilter.fref.ui.activity;

import android.widget.SeekBar;

/**
 * Forwards seek bar events to the activity in the same way as OpacitySeekBarListener.
 */
class ScheduleOpacitySeekBarListener implements SeekBar.OnSeekBarChangeListener {

    final FilterSettingLiteActivity activity;

    ScheduleOpacitySeekBarListener(FilterSettingLiteActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
        activity.onOpacityChanged(progress, fromUser);
    }

    @Override
    public void onStartTrackingTouch(SeekBar seekBar) {
        // Reads the progress from the bar itself, so the activity sees where the thumb sat when
        // the touch began.
        activity.setOpacity(seekBar.getProgress());
    }

    @Override
    public void onStopTrackingTouch(SeekBar seekBar) {
        activity.onOpacityStopTracking(seekBar.getProgress());
    }
}
