package jp.ne.belsania.bluelightfilter.fref.ui.activity;

import android.view.View;

/**
 * Click handler carrying a fixed view, index and value, which it hands to applyNotificationType.
 */
class NotificationTypeClickListener
  implements View.OnClickListener
{
  final FilterSettingLiteActivity activity;
  final View view;
  final int index;
  /**
   * index and value are fixed per listener, so each choice needs its own instance.
   */
  final int value;
  
  NotificationTypeClickListener(FilterSettingLiteActivity activity, View view, int index, int value)
  {
    this.activity = activity;
    this.view = view;
    this.index = index;
    this.value = value;
  }
  
  @Override
  public void onClick(View clicked)
  {
    // The stored view is used, not the clicked one.
    this.activity.applyNotificationType(this.view, this.index, this.value);
  }
}
