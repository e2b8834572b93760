/*
 * Relays the fourth auto-detail seek bar's events to the activity, each tagged with index 3. Every
 * progress change goes to onAutoDetailChanged with its touch flag, a touch start goes to
 * onOpacitySeekBarChanged, and a touch release goes to setAutoOpacity.
 */
package jp.ne.belsania.bluelightfilter.fref.ui.activity;

import android.widget.SeekBar;

class AutoDetailsSeekBar4Listener implements SeekBar.OnSeekBarChangeListener {

    final FilterSettingLiteActivity activity;

    AutoDetailsSeekBar4Listener(FilterSettingLiteActivity context) {
        activity = context;
    }

    @Override
    public void onProgressChanged(SeekBar seekBar, int progressValue, boolean fromTouch) {
        activity.onAutoDetailChanged(progressValue, fromTouch, 3);
    }

    @Override
    public void onStartTrackingTouch(SeekBar seekBar) {
        activity.onOpacitySeekBarChanged(seekBar.getProgress(), 3);
    }

    @Override
    public void onStopTrackingTouch(SeekBar seekBar) {
        // Only user drags reach this method, and they pass the progress where the drag ended.
        activity.setAutoOpacity(seekBar.getProgress(), 3);
    }
}
