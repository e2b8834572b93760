package jp.ne.belsania.bluelightfilter.fref.ui.activity;

import android.view.View;

class OpenScheduleClickListener
  implements View.OnClickListener
{
  final FilterSettingLiteActivity activity;
  
  OpenScheduleClickListener(FilterSettingLiteActivity activity)
  {
    this.activity = activity;
  }
  
  @Override
  public void onClick(View view)
  {
    this.activity.selectBlackFilterColor();
  }
}
