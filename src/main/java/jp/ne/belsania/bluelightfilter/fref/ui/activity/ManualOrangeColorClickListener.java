package jp.ne.belsania.bluelightfilter.fref.ui.activity;

import android.view.View;

/**
 * Click handler that shows the overlay.
 */
class ManualOrangeColorClickListener
  implements View.OnClickListener
{
  final FilterSettingLiteActivity activity;
  
  ManualOrangeColorClickListener(FilterSettingLiteActivity activity)
  {
    this.activity = activity;
  }
  
  @Override
  public void onClick(View view)
  {
    this.activity.selectOrangeColor();
  }
}
