/*
 * A click calls applySecondPreset on the activity, the same method the free trial listener calls;
 * the clicked view is not used.
 */
package jp.ne.belsania.bluelightfilter.fref.ui.activity;

import android.view.View;

class SubscriptionButtonClickListener
  implements View.OnClickListener
{
  final FilterSettingLiteActivity activity;
  
  SubscriptionButtonClickListener(FilterSettingLiteActivity activity)
  {
    this.activity = activity;
  }
  
  @Override
  public void onClick(View view)
  {
    this.activity.applySecondPreset();
  }
}
