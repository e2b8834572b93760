/*
 * A click calls applyFirstPreset on the activity; the view is ignored, so any view can share this
 * listener.
 */
package jp.ne.belsania.bluelightfilter.fref.ui.activity;

import android.view.View;

class PurchaseButtonClickListener
  implements View.OnClickListener
{
  final FilterSettingLiteActivity activity;
  
  PurchaseButtonClickListener(FilterSettingLiteActivity activity)
  {
    this.activity = activity;
  }
  
  @Override
  public void onClick(View view)
  {
    this.activity.applyFirstPreset();
  }
}
