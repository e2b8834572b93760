package jp.ne.belsania.bluelightfilter.fref.ui.activity;

import android.view.View;

/**
 * Click handler that starts the purchase of the first product through the activity.
 */
class LicensePurchaseClickListener
  implements View.OnClickListener
{
  final FilterSettingLiteActivity activity;
  
  LicensePurchaseClickListener(FilterSettingLiteActivity activity)
  {
    this.activity = activity;
  }
  
  @Override
  public void onClick(View view)
  {
    // This calls applyFirstPreset, the same method the dismissing variant calls before it closes
    // its dialog.
    this.activity.applyFirstPreset();
  }
}
