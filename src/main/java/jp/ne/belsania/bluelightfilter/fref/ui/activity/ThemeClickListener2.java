package jp.ne.belsania.bluelightfilter.fref.ui.activity;

import android.view.View;

/**
 * Click handler that opens theme selection through the activity.
 */
class ThemeClickListener2
  implements View.OnClickListener
{
  final FilterSettingLiteActivity activity;
  
  ThemeClickListener2(FilterSettingLiteActivity activity)
  {
    this.activity = activity;
  }
  
  @Override
  public void onClick(View view)
  {
    this.activity.selectTheme();
  }
}
