package jp.ne.belsania.bluelightfilter.fref.ui.activity;

import android.view.View;

/**
 * Selects the orange filter color on the activity when clicked.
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
    // The clicked view is not used; each click calls selectOrangeColor again.
    this.activity.selectOrangeColor();
  }
}
