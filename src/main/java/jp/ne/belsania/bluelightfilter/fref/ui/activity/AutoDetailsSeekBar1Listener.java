/*
 * Relays the first auto-detail seek bar's events to the activity, each tagged with index 0. Every
 * progress change goes to onAutoDetailChanged with its touch flag, a touch start goes to
 * onOpacitySeekBarChanged, and a touch release goes to setAutoOpacity.
 */
package jp.ne.belsania.bluelightfilter.fref.ui.activity;

import android.widget.SeekBar;

class AutoDetailsSeekBar1Listener implements SeekBar.OnSeekBarChangeListener {

    final FilterSettingLiteActivity activity;

    AutoDetailsSeekBar1Listener(FilterSettingLiteActivity context) {
        activity = context;
    }

    @Override
    public void onProgressChanged(SeekBar seekBar, int progressValue, boolean fromTouch) {
        activity.onAutoDetailChanged(progressValue, fromTouch, 0);
    }

    @Override
    public void onStartTrackingTouch(SeekBar seekBar) {
        activity.onOpacitySeekBarChanged(seekBar.getProgress(), 0);
    }

    @Override
    public void onStopTrackingTouch(SeekBar seekBar) {
        // Only user drags reach this method, and they pass the progress where the drag ended.
        activity.setAutoOpacity(seekBar.getProgress(), 0);
    }
}
