/*
 * Dialog button handler: whichever button is pressed, the activity's dismissDialog runs, and the
 * which value is ignored.
 */
package jp.ne.belsania.bluelightfilter.fref.ui.activity;

import android.content.DialogInterface;

class DialogDismissListener
  implements DialogInterface.OnClickListener
{
  final FilterSettingLiteActivity activity;
  
  DialogDismissListener(FilterSettingLiteActivity activity)
  {
    this.activity = activity;
  }
  
  @Override
  public void onClick(DialogInterface dialog, int which)
  {
    this.activity.dismissDialog();
  }
}
