package jp.ne.belsania.bluelightfilter.fref.ui.activity;

import android.view.View;

class ResetConfirmClickListener
  implements View.OnClickListener
{
  final FilterSettingLiteActivity activity;
  
  ResetConfirmClickListener(FilterSettingLiteActivity activity)
  {
    this.activity = activity;
  }
  
  @Override
  public void onClick(View view)
  {
    this.activity.applySecondPreset();
  }
}
