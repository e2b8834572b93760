package jp.ne.belsania.bluelightfilter.fref.ui.activity;

import android.view.View;

/**
 * Click handler that saves the settings.
 */
class SaveConfirmClickListener
  implements View.OnClickListener
{
  final FilterSettingLiteActivity activity;
  
  SaveConfirmClickListener(FilterSettingLiteActivity activity)
  {
    this.activity = activity;
  }
  
  @Override
  public void onClick(View view)
  {
    this.activity.startRewardedVideoAd();
  }
}
