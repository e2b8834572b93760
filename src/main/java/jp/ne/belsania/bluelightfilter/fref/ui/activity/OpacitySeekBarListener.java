/*
 * Connects a seek bar to the activity's opacity handling. Every progress change, whether from the
 * user or from code, goes to onOpacityChanged with its fromUser flag. Touch start and touch stop
 * each pass the bar's current progress.
 */
package jp.ne.belsania.bluelightfilter.fref.ui.activity;

import android.widget.SeekBar;

class OpacitySeekBarListener implements SeekBar.OnSeekBarChangeListener {

    final FilterSettingLiteActivity activity;

    OpacitySeekBarListener(FilterSettingLiteActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
        activity.onOpacityChanged(progress, fromUser);
    }

    @Override
    public void onStartTrackingTouch(SeekBar seekBar) {
        // Pushes the progress value at the moment the touch begins, before any drag moves it.
        activity.setOpacity(seekBar.getProgress());
    }

    @Override
    public void onStopTrackingTouch(SeekBar seekBar) {
        activity.onOpacityStopTracking(seekBar.getProgress());
    }
}
