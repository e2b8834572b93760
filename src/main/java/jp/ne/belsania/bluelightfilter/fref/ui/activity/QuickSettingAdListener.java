/*
 * Ad listener for QuickSettingActivity that handles only load failure and logs the numeric error
 * code; other ad events keep AdListener's empty defaults.
 */
package jp.ne.belsania.bluelightfilter.fref.ui.activity;

import com.google.android.gms.ads.AdListener;

import jp.ne.belsania.bluelightfilter.fref.AppLog;

class QuickSettingAdListener
  extends AdListener
{
  final QuickSettingActivity activity;
  
  QuickSettingAdListener(QuickSettingActivity activity)
  {
    this.activity = activity;
  }
  
  @Override
  public void onAdFailedToLoad(int errorCode)
  {
    AppLog.log("QuickSettingActivity", "Failed to load native ad: " + errorCode);
  }
}
