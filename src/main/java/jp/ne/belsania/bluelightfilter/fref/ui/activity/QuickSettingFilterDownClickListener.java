/*
 * Passes every click on its view to onClickFilterDown on the QuickSettingActivity it holds; the
 * view is ignored.
 */
package jp.ne.belsania.bluelightfilter.fref.ui.activity;

import android.view.View;

class QuickSettingFilterDownClickListener
  implements View.OnClickListener
{
  final QuickSettingActivity activity;
  
  QuickSettingFilterDownClickListener(QuickSettingActivity activity)
  {
    this.activity = activity;
  }
  
  @Override
  public void onClick(View view)
  {
    this.activity.onClickFilterDown();
  }
}
