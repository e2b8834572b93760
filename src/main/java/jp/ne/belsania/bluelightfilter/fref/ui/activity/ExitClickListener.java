package jp.ne.belsania.bluelightfilter.fref.ui.activity;

import android.view.View;

/**
 * Click handler that asks the activity to exit the app.
 */
class ExitClickListener
  implements View.OnClickListener
{
  final FilterSettingLiteActivity activity;
  
  ExitClickListener(FilterSettingLiteActivity activity)
  {
    this.activity = activity;
  }
  
  @Override
  public void onClick(View view)
  {
    this.activity.showRateReviewDialog();
  }
}
