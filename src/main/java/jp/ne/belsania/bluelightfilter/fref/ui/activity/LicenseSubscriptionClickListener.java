package jp.ne.belsania.bluelightfilter.fref.ui.activity;

import android.view.View;

/**
 * Click handler that starts the first subscription through the activity.
 */
class LicenseSubscriptionClickListener
  implements View.OnClickListener
{
  final FilterSettingLiteActivity activity;
  
  LicenseSubscriptionClickListener(FilterSettingLiteActivity activity)
  {
    this.activity = activity;
  }
  
  @Override
  public void onClick(View view)
  {
    // This calls applySecondPreset, the same method FreeTrialClickListener calls.
    this.activity.applySecondPreset();
  }
}
