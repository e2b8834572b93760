/*
 * Routes a click on its view to selectOffFilter on the activity; the clicked view is not examined.
 */
package jp.ne.belsania.bluelightfilter.fref.ui.activity;

import android.view.View;

class FilterOffClickListener
  implements View.OnClickListener
{
  final FilterSettingLiteActivity activity;
  
  FilterOffClickListener(FilterSettingLiteActivity activity)
  {
    this.activity = activity;
  }
  
  @Override
  public void onClick(View view)
  {
    this.activity.selectOffFilter();
  }
}
