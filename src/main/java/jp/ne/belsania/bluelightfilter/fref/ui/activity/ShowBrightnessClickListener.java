package jp.ne.belsania.bluelightfilter.fref.ui.activity;

import android.view.View;

/**
 * Click handler that shows the brightness control.
 */
class ShowBrightnessClickListener
  implements View.OnClickListener
{
  final FilterSettingLiteActivity activity;
  
  ShowBrightnessClickListener(FilterSettingLiteActivity activity)
  {
    this.activity = activity;
  }
  
  @Override
  public void onClick(View view)
  {
    this.activity.showBrightness();
  }
}
