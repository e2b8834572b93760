/*
 * Passes seek bar events to QuickSettingActivity as plain progress values. Every change goes to
 * onSeekBarOpacityChanged, and touch start and touch stop pass the bar's progress at that moment.
 */
package jp.ne.belsania.bluelightfilter.fref.ui.activity;

import android.widget.SeekBar;

class QuickSettingSeekBarListener
  implements SeekBar.OnSeekBarChangeListener
{
  final QuickSettingActivity activity;
  
  QuickSettingSeekBarListener(QuickSettingActivity activity)
  {
    this.activity = activity;
  }
  
  @Override
  public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser)
  {
    // fromUser is dropped, so progress set from code reaches the activity just as a drag does.
    this.activity.onSeekBarOpacityChanged(progress);
  }
  
  @Override
  public void onStartTrackingTouch(SeekBar seekBar)
  {
    this.activity.onSeekBarOpacityStartTracking(seekBar.getProgress());
  }
  
  @Override
  public void onStopTrackingTouch(SeekBar seekBar)
  {
    this.activity.onSeekBarOpacityStopTracking(seekBar.getProgress());
  }
}
