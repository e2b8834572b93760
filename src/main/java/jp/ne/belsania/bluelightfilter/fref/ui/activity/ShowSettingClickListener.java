package jp.ne.belsania.bluelightfilter.fref.ui.activity;

import android.view.View;

class ShowSettingClickListener
  implements View.OnClickListener
{
  final FilterSettingLiteActivity activity;
  
  ShowSettingClickListener(FilterSettingLiteActivity activity)
  {
    this.activity = activity;
  }
  
  @Override
  public void onClick(View view)
  {
    this.activity.selectOffFilter();
  }
}
