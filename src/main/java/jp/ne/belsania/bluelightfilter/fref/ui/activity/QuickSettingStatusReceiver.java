/*
 * Broadcast receiver that passes filter status change intents to onFilterChanged, unless the
 * activity is finishing, and ignores every other action.
 */
package jp.ne.belsania.bluelightfilter.fref.ui.activity;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import jp.ne.belsania.bluelightfilter.fref.AppLog;

class QuickSettingStatusReceiver
  extends BroadcastReceiver
{
  final QuickSettingActivity activity;
  
  QuickSettingStatusReceiver(QuickSettingActivity activity)
  {
    this.activity = activity;
  }
  
  @Override
  public void onReceive(Context context, Intent intent)
  {
    AppLog.log("QuickSettingActivity", "onReceive");
    if (this.activity.isFinishing()) {
      return;
    }
    // The action is compared in full with equals, so it must match this constant exactly, case
    // included; the whole intent is handed on.
    if (intent.getAction().equals("jp.ne.belsania.bluelightfilter.fref.serviceFilter.Service.ACTION_FILTER_STATUS_CHANGE")) {
      this.activity.onFilterChanged(intent);
    }
  }
}
