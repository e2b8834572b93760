package jp.ne.belsania.bluelightfilter.fref.ui.activity;

import android.view.View;

/**
 * Click handler that opens the store page of the lite app.
 */
class LiteStoreClickListener
  implements View.OnClickListener
{
  final FilterSettingLiteActivity activity;
  
  LiteStoreClickListener(FilterSettingLiteActivity activity)
  {
    this.activity = activity;
  }
  
  @Override
  public void onClick(View view)
  {
    // The clicked view is not used; each click calls openLiteStoreListing again.
    this.activity.openLiteStoreListing();
  }
}
