package jp.ne.belsania.bluelightfilter.fref.ui.activity;

import android.view.View;

/**
 * Click handler that turns the filter off through the activity.
 */
class ScheduleFilterOffClickListener
  implements View.OnClickListener
{
  final FilterSettingLiteActivity activity;
  
  ScheduleFilterOffClickListener(FilterSettingLiteActivity activity)
  {
    this.activity = activity;
  }
  
  @Override
  public void onClick(View view)
  {
    // Calls the same selectOffFilter whichever card holds the button; no index is passed.
    this.activity.selectOffFilter();
  }
}
