/*
 * Passes every click on its view to onClickFilterUp on the QuickSettingActivity it holds; the view
 * is ignored.
 */
package jp.ne.belsania.bluelightfilter.fref.ui.activity;

import android.view.View;

class QuickSettingFilterUpClickListener
  implements View.OnClickListener
{
  final QuickSettingActivity activity;
  
  QuickSettingFilterUpClickListener(QuickSettingActivity activity)
  {
    this.activity = activity;
  }
  
  @Override
  public void onClick(View view)
  {
    this.activity.onClickFilterUp();
  }
}
