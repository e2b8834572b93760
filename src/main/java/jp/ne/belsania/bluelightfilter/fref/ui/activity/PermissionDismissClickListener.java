/*
 * Forwards a click to dismissPermissionDialog on the PermissionActivity it holds; the clicked view
 * is not looked at.
 */
package jp.ne.belsania.bluelightfilter.fref.ui.activity;

import android.view.View;

class PermissionDismissClickListener
  implements View.OnClickListener
{
  final PermissionActivity activity;
  
  PermissionDismissClickListener(PermissionActivity activity)
  {
    this.activity = activity;
  }
  
  @Override
  public void onClick(View view)
  {
    this.activity.dismissPermissionDialog();
  }
}
