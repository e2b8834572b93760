/*
 * A click calls openPermissionSettings on the held PermissionActivity; the view argument is
 * ignored, so one instance can serve several views.
 */
package jp.ne.belsania.bluelightfilter.fref.ui.activity;

import android.view.View;

class PermissionSettingsClickListener
  implements View.OnClickListener
{
  final PermissionActivity activity;
  
  PermissionSettingsClickListener(PermissionActivity activity)
  {
    this.activity = activity;
  }
  
  @Override
  public void onClick(View view)
  {
    this.activity.openPermissionSettings();
  }
}
