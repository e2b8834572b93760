package jp.ne.belsania.bluelightfilter.fref.ui.activity;

import android.view.View;

/**
 * Click handler that reloads the activity content.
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
    this.activity.openLiteStoreListing();
  }
}
