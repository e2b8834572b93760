package jp.ne.belsania.bluelightfilter.fref.ui.activity;

import android.view.View;

/**
 * Click handler that shows the timer.
 */
class ShowTimerClickListener
  implements View.OnClickListener
{
  final FilterSettingLiteActivity activity;
  
  ShowTimerClickListener(FilterSettingLiteActivity activity)
  {
    this.activity = activity;
  }
  
  @Override
  public void onClick(View view)
  {
    this.activity.showTimer();
  }
}
