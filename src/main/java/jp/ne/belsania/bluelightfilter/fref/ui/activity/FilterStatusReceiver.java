/*
 * Receives the filter service's broadcasts and routes each known action to a handler on the
 * activity. Status changes go to onFilterChanged, opacity changes go to onFilterOpacityChanged,
 * and user status changes go to onUserChanged. Each handler gets the whole intent so it can read
 * the extras itself, and unknown actions are ignored.
 */
package jp.ne.belsania.bluelightfilter.fref.ui.activity;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import jp.ne.belsania.bluelightfilter.fref.AppLog;

class FilterStatusReceiver extends BroadcastReceiver {

    final FilterSettingLiteActivity activity;

    FilterStatusReceiver(FilterSettingLiteActivity context) {
        activity = context;
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        AppLog.log("FilterSettingLiteActivity", "onReceive");

        // Broadcasts that arrive while the activity is finishing are dropped, so no handler
        // touches a closing screen.
        if (activity.isFinishing()) {
            return;
        }

        String getAction = intent.getAction();

        // An intent may carry no action, and a switch on a null String would throw a
        // NullPointerException.
        if (getAction != null) {
            switch (getAction) {
                case "jp.ne.belsania.bluelightfilter.fref.serviceFilter.Service.ACTION_FILTER_STATUS_CHANGE":
                    // The static fromNotification flag, shared by the whole activity class, is
                    // cleared before onFilterChanged runs.
                    FilterSettingLiteActivity.fromNotification = false;

                    activity.onFilterChanged(intent);
                    break;
                case "jp.ne.belsania.bluelightfilter.fref.serviceFilter.Service.ACTION_FILTER_OPACITY_CHANGE":
                    activity.onFilterOpacityChanged(intent);
                    break;
                case "jp.ne.belsania.bluelightfilter.fref.serviceFilter.Service.ACTION_USER_STATUS_CHANGE":
                    activity.onUserChanged(intent);

                    break;
                default:
                    break;
            }
        }
    }
}
