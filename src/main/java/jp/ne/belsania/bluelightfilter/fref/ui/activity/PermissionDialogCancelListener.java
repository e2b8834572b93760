/*
 * Dialog button handler with an empty onClick: pressing the button runs no code of its own,
 * whatever the which value.
 */
package jp.ne.belsania.bluelightfilter.fref.ui.activity;

import android.content.DialogInterface;

class PermissionDialogCancelListener
  implements DialogInterface.OnClickListener
{
  final PermissionActivity activity;
  
  PermissionDialogCancelListener(PermissionActivity activity)
  {
    this.activity = activity;
  }
  
  @Override
  public void onClick(DialogInterface dialog, int which) {}
}
