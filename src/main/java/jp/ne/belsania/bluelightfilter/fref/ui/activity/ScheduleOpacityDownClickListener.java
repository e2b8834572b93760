/*
 * Binds one index at construction and hands it to onClickScheduleOpacityDown on every click; the
 * up listener does the same with onClickScheduleOpacityUp.
 */
package jp.ne.belsania.bluelightfilter.fref.ui.activity;

import android.view.View;

class ScheduleOpacityDownClickListener
  implements View.OnClickListener
{
  final FilterSettingLiteActivity activity;
  final int index;
  
  ScheduleOpacityDownClickListener(FilterSettingLiteActivity activity, int index)
  {
    this.activity = activity;
    this.index = index;
  }
  
  @Override
  public void onClick(View view)
  {
    this.activity.onClickScheduleOpacityDown(this.index);
  }
}
