/*
 * Binds one index at construction and hands it to onClickScheduleOpacityUp on every click; the
 * down listener mirrors it with onClickScheduleOpacityDown.
 */
package jp.ne.belsania.bluelightfilter.fref.ui.activity;

import android.view.View;

class ScheduleOpacityUpClickListener
  implements View.OnClickListener
{
  final FilterSettingLiteActivity activity;
  final int index;
  
  ScheduleOpacityUpClickListener(FilterSettingLiteActivity activity, int index)
  {
    this.activity = activity;
    this.index = index;
  }
  
  @Override
  public void onClick(View view)
  {
    this.activity.onClickScheduleOpacityUp(this.index);
  }
}
