/*
 * Passes every click on its view to onClickFilterOn on the QuickSettingActivity it holds; the view
 * is ignored.
 */
package jp.ne.belsania.bluelightfilter.fref.ui.activity;

import android.view.View;

class QuickSettingFilterOnClickListener
  implements View.OnClickListener
{
  final QuickSettingActivity activity;
  
  QuickSettingFilterOnClickListener(QuickSettingActivity activity)
  {
    this.activity = activity;
  }
  
  @Override
  public void onClick(View view)
  {
    this.activity.onClickFilterOn();
  }
}
