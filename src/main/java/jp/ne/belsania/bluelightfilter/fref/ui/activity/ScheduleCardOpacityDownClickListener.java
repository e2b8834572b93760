package jp.ne.belsania.bluelightfilter.fref.ui.activity;

import android.view.View;

/**
 * The schedule card's - button: lowers the filter opacity by one step.
 */
class ScheduleCardOpacityDownClickListener
  implements View.OnClickListener
{
  final FilterSettingLiteActivity activity;
  
  ScheduleCardOpacityDownClickListener(FilterSettingLiteActivity activity)
  {
    this.activity = activity;
  }
  
  @Override
  public void onClick(View view)
  {
    // Calls the same decreaseOpacity as the manual card's - button, not a per-schedule method.
    this.activity.decreaseOpacity();
  }
}
