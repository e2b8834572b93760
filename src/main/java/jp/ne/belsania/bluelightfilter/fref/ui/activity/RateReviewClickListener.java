package jp.ne.belsania.bluelightfilter.fref.ui.activity;

import android.view.View;

/**
 * Click handler that asks the activity to show the rate and review dialog.
 */
class RateReviewClickListener
  implements View.OnClickListener
{
  final FilterSettingLiteActivity activity;
  
  RateReviewClickListener(FilterSettingLiteActivity activity)
  {
    this.activity = activity;
  }
  
  @Override
  public void onClick(View view)
  {
    // Keeps no dialog reference; showing it is left entirely to showRateReviewDialog.
    this.activity.showRateReviewDialog();
  }
}
