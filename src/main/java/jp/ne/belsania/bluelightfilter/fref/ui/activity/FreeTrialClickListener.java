/*
 * A click calls applySecondPreset on the activity, the same call the subscription button listener
 * makes; the view is ignored.
 */
package jp.ne.belsania.bluelightfilter.fref.ui.activity;

import android.view.View;

class FreeTrialClickListener
  implements View.OnClickListener
{
  final FilterSettingLiteActivity activity;
  
  FreeTrialClickListener(FilterSettingLiteActivity activity)
  {
    this.activity = activity;
  }
  
  @Override
  public void onClick(View view)
  {
    this.activity.applySecondPreset();
  }
}
