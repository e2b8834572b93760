/*
 * Deferred task that does nothing if the activity is finishing. Otherwise it checks two statics in
 * order: null FilterSettingLiteActivity.apps requests refresh 2, null Apps.instance requests
 * refresh 1, and only when both are set does refreshScreen run.
 */
package jp.ne.belsania.bluelightfilter.fref.ui.activity;

import jp.ne.belsania.bluelightfilter.fref.Apps;

class PendingStartRunnable
  implements Runnable
{
  final FilterSettingLiteActivity activity;
  
  PendingStartRunnable(FilterSettingLiteActivity activity)
  {
    this.activity = activity;
  }
  
  @Override
  public void run()
  {
    if (!this.activity.isFinishing())
    {
      if (FilterSettingLiteActivity.apps == null)
      {
        this.activity.refreshRequest(2);
        return;
      }
      if (Apps.instance == null)
      {
        this.activity.refreshRequest(1);
        return;
      }
      this.activity.refreshScreen();
    }
  }
}
