package jp.ne.belsania.bluelightfilter.fref.ui.activity;

import android.view.View;

/**
 * Click handler that toggles the setting through the activity.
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
