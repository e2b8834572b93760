/*
 * Forwards any click on its view to selectBlackFilterColor on the FilterSettingLiteActivity it was
 * built with; the view itself is ignored.
 */
package jp.ne.belsania.bluelightfilter.fref.ui.activity;

import android.view.View;

class BlackColorClickListener
  implements View.OnClickListener
{
  final FilterSettingLiteActivity activity;
  
  BlackColorClickListener(FilterSettingLiteActivity activity)
  {
    this.activity = activity;
  }
  
  @Override
  public void onClick(View view)
  {
    this.activity.selectBlackFilterColor();
  }
}
