package jp.ne.belsania.bluelightfilter.fref.ui.activity;

import android.view.View;

/**
 * Selects the green filter color on the activity when clicked.
 */
class ManualGreenColorClickListener
  implements View.OnClickListener
{
  final FilterSettingLiteActivity activity;
  
  ManualGreenColorClickListener(FilterSettingLiteActivity activity)
  {
    this.activity = activity;
  }
  
  @Override
  public void onClick(View view)
  {
    // This calls the same selectGreenColor as GreenColorClickListener, so both controls set the
    // same color.
    this.activity.selectGreenColor();
  }
}
