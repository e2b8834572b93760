/*
 * When a dialog is cancelled, the activity's dismissDialog is called; the DialogInterface argument
 * is not used.
 */
package jp.ne.belsania.bluelightfilter.fref.ui.activity;

import android.content.DialogInterface;

class DialogCancelDismissListener
  implements DialogInterface.OnCancelListener
{
  final FilterSettingLiteActivity activity;
  
  DialogCancelDismissListener(FilterSettingLiteActivity activity)
  {
    this.activity = activity;
  }
  
  @Override
  public void onCancel(DialogInterface dialog)
  {
    this.activity.dismissDialog();
  }
}
