/*
 * Passes every click on its view to onClickFilterOff on the QuickSettingActivity it holds; the
 * view is ignored.
 */
package jp.ne.belsania.bluelightfilter.fref.ui.activity;

import android.view.View;

class QuickSettingFilterOffClickListener
  implements View.OnClickListener
{
  final QuickSettingActivity activity;
  
  QuickSettingFilterOffClickListener(QuickSettingActivity activity)
  {
    this.activity = activity;
  }
  
  @Override
  public void onClick(View view)
  {
    this.activity.onClickFilterOff();
  }
}
