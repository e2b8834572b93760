/*
 * Starts the activity's rewarded video ad through startRewardedVideoAd on any click of its view;
 * the view itself is ignored.
 */
package jp.ne.belsania.bluelightfilter.fref.ui.activity;

import android.view.View;

class RewardedVideoClickListener
  implements View.OnClickListener
{
  final FilterSettingLiteActivity activity;
  
  RewardedVideoClickListener(FilterSettingLiteActivity activity)
  {
    this.activity = activity;
  }
  
  @Override
  public void onClick(View view)
  {
    this.activity.startRewardedVideoAd();
  }
}
