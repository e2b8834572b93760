/*
 * Holds an index fixed at construction and passes it to onClickScheduleDelete on each click, so
 * each index needs its own instance.
 */
package jp.ne.belsania.bluelightfilter.fref.ui.activity;

import android.view.View;

class ScheduleDeleteClickListener
  implements View.OnClickListener
{
  final FilterSettingLiteActivity activity;
  final int index;
  
  ScheduleDeleteClickListener(FilterSettingLiteActivity activity, int index)
  {
    this.activity = activity;
    this.index = index;
  }
  
  @Override
  public void onClick(View view)
  {
    this.activity.onClickScheduleDelete(this.index);
  }
}
