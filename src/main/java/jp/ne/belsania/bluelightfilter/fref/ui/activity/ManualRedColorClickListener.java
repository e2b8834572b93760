package jp.ne.belsania.bluelightfilter.fref.ui.activity;

import android.view.View;

/**
 * Selects the red filter color on the activity when clicked.
 */
class ManualRedColorClickListener
  implements View.OnClickListener
{
  final FilterSettingLiteActivity activity;
  
  ManualRedColorClickListener(FilterSettingLiteActivity activity)
  {
    this.activity = activity;
  }
  
  @Override
  public void onClick(View view)
  {
    // The clicked view is not used; each click calls selectRedColor again.
    this.activity.selectRedColor();
  }
}
