/*
 * A click calls startRewardedVideoAd on the activity, the same call the other two rewarded video
 * listeners make; the view is ignored.
 */
package jp.ne.belsania.bluelightfilter.fref.ui.activity;

import android.view.View;

class RemoveAdsRewardedVideoClickListener
  implements View.OnClickListener
{
  final FilterSettingLiteActivity activity;
  
  RemoveAdsRewardedVideoClickListener(FilterSettingLiteActivity activity)
  {
    this.activity = activity;
  }
  
  @Override
  public void onClick(View view)
  {
    this.activity.startRewardedVideoAd();
  }
}
