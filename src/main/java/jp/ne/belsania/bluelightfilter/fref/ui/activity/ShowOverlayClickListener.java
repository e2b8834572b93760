package jp.ne.belsania.bluelightfilter.fref.ui.activity;

import android.view.View;

/**
 * Click handler that shows the overlay.
 */
class ShowOverlayClickListener
  implements View.OnClickListener
{
  final FilterSettingLiteActivity activity;
  
  ShowOverlayClickListener(FilterSettingLiteActivity activity)
  {
    this.activity = activity;
  }
  
  @Override
  public void onClick(View view)
  {
    this.activity.selectOrangeColor();
  }
}
