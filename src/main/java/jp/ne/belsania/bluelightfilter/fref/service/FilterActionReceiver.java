/*
 * Routes broadcast intents to FilterService: each recognised action string maps to one service
 * method, with the intent's extras passed as arguments. Notification channels are created on every
 * broadcast before anything else, even one with no action. Missing extras fall back to fixed
 * defaults: 0 for the enable, manual, schedule and auto modes, -1 for opacity, color and index,
 * true for the license flag and false for the close-statusbar flag. Actions that match no case are
 * logged and then ignored.
 */
package jp.ne.belsania.bluelightfilter.fref.service;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import jp.ne.belsania.bluelightfilter.fref.AppLog;

class FilterActionReceiver extends BroadcastReceiver {
    final FilterService service;

    FilterActionReceiver(FilterService filterService) {
        service = filterService;
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        // Runs before the null-action check, so it happens even for intents that are dropped just
        // below.
        service.createNotificationChannels();

        final String action = intent.getAction();
        // An intent with no action cannot be routed, and a switch on a null String throws
        // NullPointerException, so handling stops here.
        if (action == null) return;

        AppLog.log("FilterService", "onReceive - " + action);
        AppLog.logEvent(context, "onReceive - FilterService : " + action);
        AppLog.log("FilterService", "onReceive : " + intent.getData());
        AppLog.log("FilterService", "onReceive : " + intent.getDataString());
        // context is the receiver's own context, so this logs this app's package name, not the
        // sender's.
        AppLog.log("FilterService", "onReceive : from : " + context.getPackageName());

        switch (action) {
            case "jp.ne.belsania.bluelightfilter.fref.serviceFilter.Service.ACTION_FILTER_STATUS":
                AppLog.log("FilterService", "jp.ne.belsania.bluelightfilter.fref.serviceFilter.Service.ACTION_FILTER_STATUS");
                // Answers a status query by broadcasting the current status under the change
                // action name rather than replying to the sender directly.
                service.sendStatusBroadcast("ACTION_FILTER_STATUS_CHANGE");
                break;
            case "jp.ne.belsania.bluelightfilter.fref.serviceFilter.Service.ACTION_FILTER_ENABLE":
                // ENABLE and ENABLE_CLOSE share this call and the same extras, and differ only in
                // the last argument: false here, true in the next case.
                service.onEnableModeChanged(
                        intent.getIntExtra("jp.ne.belsania.bluelightfilter.fref.serviceFilter.Service.INTENT_EXTRA_FILTER_ENABLE", 0),
                        intent.getBooleanExtra("jp.ne.belsania.bluelightfilter.fref.serviceFilter.Service.INTENT_EXTRA_LICENSE", true),
                        false
                );
                break;
            case "jp.ne.belsania.bluelightfilter.fref.serviceFilter.Service.ACTION_FILTER_ENABLE_CLOSE":
                service.onEnableModeChanged(
                        intent.getIntExtra("jp.ne.belsania.bluelightfilter.fref.serviceFilter.Service.INTENT_EXTRA_FILTER_ENABLE", 0),
                        intent.getBooleanExtra("jp.ne.belsania.bluelightfilter.fref.serviceFilter.Service.INTENT_EXTRA_LICENSE", true),
                        true
                );
                break;
            case "jp.ne.belsania.bluelightfilter.fref.serviceFilter.Service.ACTION_FILTER_ENABLE_TEMP":
                service.onEnableTempChanged(
                        intent.getIntExtra("jp.ne.belsania.bluelightfilter.fref.serviceFilter.Service.INTENT_EXTRA_FILTER_ENABLE", 0),
                        intent.getBooleanExtra("jp.ne.belsania.bluelightfilter.fref.serviceFilter.Service.INTENT_EXTRA_LICENSE", true)
                );
                break;
            case "jp.ne.belsania.bluelightfilter.fref.serviceFilter.Service.ACTION_FILTER_OPACITY":
                // A missing opacity extra reaches onOpacityReceived as -1, and a missing license
                // flag as true.
                service.onOpacityReceived(
                        intent.getIntExtra("jp.ne.belsania.bluelightfilter.fref.serviceFilter.Service.INTENT_EXTRA_FILTER_OPACITY", -1),
                        intent.getBooleanExtra("jp.ne.belsania.bluelightfilter.fref.serviceFilter.Service.INTENT_EXTRA_LICENSE", true));
                break;
            case "jp.ne.belsania.bluelightfilter.fref.serviceFilter.Service.ACTION_FILTER_OPACITY_UP":
                // Uses the same opacity and license extras and defaults as ACTION_FILTER_OPACITY;
                // only the service method differs, as with the DOWN case below.
                service.increaseOpacity(
                        intent.getIntExtra("jp.ne.belsania.bluelightfilter.fref.serviceFilter.Service.INTENT_EXTRA_FILTER_OPACITY", -1),
                        intent.getBooleanExtra("jp.ne.belsania.bluelightfilter.fref.serviceFilter.Service.INTENT_EXTRA_LICENSE", true));
                break;
            case "jp.ne.belsania.bluelightfilter.fref.serviceFilter.Service.ACTION_FILTER_OPACITY_DOWN":
                service.decreaseOpacity(
                        intent.getIntExtra("jp.ne.belsania.bluelightfilter.fref.serviceFilter.Service.INTENT_EXTRA_FILTER_OPACITY", -1),
                        intent.getBooleanExtra("jp.ne.belsania.bluelightfilter.fref.serviceFilter.Service.INTENT_EXTRA_LICENSE", true));
                break;
            case "jp.ne.belsania.bluelightfilter.fref.serviceFilter.Service.ACTION_FILTER_OPACITY_ONLY":
                // Unlike the other opacity actions, no license flag is read here, so only the
                // opacity value is passed on.
                service.onOpacityOnlyReceived(
                        intent.getIntExtra("jp.ne.belsania.bluelightfilter.fref.serviceFilter.Service.INTENT_EXTRA_FILTER_OPACITY", -1));
                break;
            case "jp.ne.belsania.bluelightfilter.fref.serviceFilter.Service.ACTION_FILTER_OPACITY_AUTO":
                // Two extras are read: an index and an opacity value, each -1 when the sender
                // leaves it out.
                service.setAutoOpacityAt(
                        intent.getIntExtra("jp.ne.belsania.bluelightfilter.fref.serviceFilter.Service.INTENT_EXTRA_FILTER_OPACITY_INDEX", -1),
                        intent.getIntExtra("jp.ne.belsania.bluelightfilter.fref.serviceFilter.Service.INTENT_EXTRA_FILTER_OPACITY", -1));
                break;
            case "jp.ne.belsania.bluelightfilter.fref.serviceFilter.Service.ACTION_FILTER_COLOR":
                service.onFilterColorReceived(
                        intent.getIntExtra("jp.ne.belsania.bluelightfilter.fref.serviceFilter.Service.INTENT_EXTRA_FILTER_COLOR", -1),
                        intent.getBooleanExtra("jp.ne.belsania.bluelightfilter.fref.serviceFilter.Service.INTENT_EXTRA_LICENSE", true));
                break;
            case "jp.ne.belsania.bluelightfilter.fref.serviceFilter.Service.ACTION_FILTER_MANUAL":
                service.onManualModeChanged(
                        intent.getIntExtra("jp.ne.belsania.bluelightfilter.fref.serviceFilter.Service.INTENT_EXTRA_MANUAL", 0),
                        intent.getBooleanExtra("jp.ne.belsania.bluelightfilter.fref.serviceFilter.Service.INTENT_EXTRA_LICENSE", true));
                break;
            case "jp.ne.belsania.bluelightfilter.fref.serviceFilter.Service.ACTION_FILTER_SCHEDULE":
                // Schedule and auto modes also read a close-statusbar flag, which is false unless
                // the sender sets it.
                service.onScheduleModeChanged(
                        intent.getIntExtra("jp.ne.belsania.bluelightfilter.fref.serviceFilter.Service.INTENT_EXTRA_SCHEDULE", 0),
                        intent.getBooleanExtra("jp.ne.belsania.bluelightfilter.fref.serviceFilter.Service.INTENT_EXTRA_LICENSE", true),
                        intent.getBooleanExtra("jp.ne.belsania.bluelightfilter.fref.serviceFilter.Service.INTENT_EXTRA_CLOSE_STATUSBAR", false));
                break;
            case "jp.ne.belsania.bluelightfilter.fref.serviceFilter.Service.ACTION_FILTER_AUTO":
                service.handleAutoMode(
                        intent.getIntExtra("jp.ne.belsania.bluelightfilter.fref.serviceFilter.Service.INTENT_EXTRA_AUTO", 0),
                        intent.getBooleanExtra("jp.ne.belsania.bluelightfilter.fref.serviceFilter.Service.INTENT_EXTRA_LICENSE", true),
                        intent.getBooleanExtra("jp.ne.belsania.bluelightfilter.fref.serviceFilter.Service.INTENT_EXTRA_CLOSE_STATUSBAR", false)
                );
                break;
            case "jp.ne.belsania.bluelightfilter.fref.serviceFilter.Service.ACTION_FILTER_RGB_CHECK":
                // Takes no extras; any answer must come from the service method, since onReceive
                // returns nothing.
                service.sendRgbCheckResults();
                break;
            // The only system action in the switch; every other case is one of the app's own
            // action strings.
            case Intent.ACTION_SCREEN_ON:
                service.handleScreenOn();
                break;
        }

    }
}
