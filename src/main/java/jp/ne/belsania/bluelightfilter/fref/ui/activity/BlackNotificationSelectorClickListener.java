/*
 * On a click, closes the AlertDialog it was given, then calls dismissDialog on the activity and
 * opens the notification selector with code 2.
 */
package jp.ne.belsania.bluelightfilter.fref.ui.activity;

import android.app.AlertDialog;
import android.view.View;

import jp.ne.belsania.bluelightfilter.fref.AppLog;

class BlackNotificationSelectorClickListener
  implements View.OnClickListener
{
  final FilterSettingLiteActivity activity;
  final AlertDialog dialog;
  
  BlackNotificationSelectorClickListener(FilterSettingLiteActivity activity, AlertDialog dialog)
  {
    this.activity = activity;
    this.dialog = dialog;
  }
  
  @Override
  public void onClick(View view)
  {
    AppLog.log("FilterSettingLiteActivity", "onClick NOTIFICATION_SELECTOR_COLOR_BLACK");
    // The passed dialog and the activity's own dialog are both closed before
    // openNotificationSelector runs; the white variant follows the same order but passes 1.
    this.dialog.dismiss();
    this.activity.dismissDialog();
    this.activity.openNotificationSelector(2);
  }
}
