package jp.ne.belsania.bluelightfilter.fref.ui.activity;

import android.view.View;

/**
 * The schedule card's - button: lowers the filter opacity by one step.
 */
class ToggleClickListener
  implements View.OnClickListener
{
  final FilterSettingLiteActivity activity;
  
  ToggleClickListener(FilterSettingLiteActivity activity)
  {
    this.activity = activity;
  }
  
  @Override
  public void onClick(View view)
  {
    this.activity.decreaseOpacity();
  }
}
