/*
 * Reacts to system broadcasts (boot, screen on/off, user present, user switching, package
 * replacement) and to the app's no-license action. It starts FilterService with extras that
 * describe the event, sends temp-enable broadcasts, or opens the settings activity. The first
 * broadcast in the process registers an EventRelay for screen on/off on the application context.
 * Action handling waits until AppUtils reports init state 0. Static flags shared by every instance
 * track registration, readiness and a pending redraw.
 */
package jp.ne.belsania.bluelightfilter.fref.receiver;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Build;

import jp.ne.belsania.bluelightfilter.fref.AppLog;
import jp.ne.belsania.bluelightfilter.fref.service.CheckService;
import jp.ne.belsania.bluelightfilter.fref.service.FilterService;
import jp.ne.belsania.bluelightfilter.fref.ui.activity.FilterSettingLiteActivity;
import jp.ne.belsania.bluelightfilter.fref.util.AppUtils;

public class EventReceiver extends BroadcastReceiver {
    /**
     * Set once per process, so only the first instance to receive anything registers the screen
     * relay.
     */
    static boolean registered = false;
    /**
     * Latches true the first time the init state reads 0. Before that, every action is ignored.
     */
    private static boolean ready = false;
    /**
     * Set on user switches. It is consumed by the next onScreenOn, which then asks the service to
     * redraw.
     */
    private static boolean redrawPending = false;

    /**
     * Mode 0 sends enable value 1, mode 2 sends enable value 2, and any other value (the default
     * is 1) sends no enable extra. Every path sends sleep 1 and asks the service to start the
     * schedule.
     */
    private void startFilterOnBoot(Context context){
        Intent mServiceIntent = new Intent(context, FilterService.class);

        int filterEnable = AppUtils.getFilterEnableMode(context, 1);
        if (filterEnable == 0){
            mServiceIntent.putExtra("jp.ne.belsania.bluelightfilter.fref.serviceFilter.Service.INTENT_EXTRA_FILTER_ENABLE", 1);
        }else if (filterEnable == 2){
            mServiceIntent.putExtra("jp.ne.belsania.bluelightfilter.fref.serviceFilter.Service.INTENT_EXTRA_FILTER_ENABLE", 2);
        }
        mServiceIntent.putExtra("jp.ne.belsania.bluelightfilter.fref.serviceFilter.Service.INTENT_EXTRA_FILTER_SLEEP", 1);
        mServiceIntent.putExtra("jp.ne.belsania.bluelightfilter.fref.serviceFilter.Service.INTENT_EXTRA_START_SCHEDULE", true);

        mServiceIntent.putExtra("jp.ne.belsania.bluelightfilter.fref.serviceFilter.Service.INTENT_EXTRA_LICENSE", false);

        // From Android O onward, the service is started with startForegroundService, and
        // startService is used on older versions.
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.O) {
            context.startService(mServiceIntent);
        } else {
            context.startForegroundService(mServiceIntent);
        }
    }

    /**
     * ownPackage is not read; every call starts the service the same way.
     */
    private void restartFilterService(Context context, boolean ownPackage){
        Intent mServiceIntent = new Intent(context, FilterService.class);
        mServiceIntent.putExtra("jp.ne.belsania.bluelightfilter.fref.serviceFilter.Service.INTENT_EXTRA_LICENSE", false);
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.O) {
            context.startService(mServiceIntent);
        }else{
            context.startForegroundService(mServiceIntent);
        }
    }

    /**
     * FLAG_ACTIVITY_NEW_TASK is set because a receiver Context is not an Activity.
     */
    private void showPromoActivity(Context context){
        Intent activityIntent = new Intent(context, FilterSettingLiteActivity.class);
        activityIntent.putExtra("FilterSettingLiteActivity.INTENT_EXTRA_PROMO", true);
        activityIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        context.startActivity(activityIntent);
    }

    /**
     * If a redraw is pending, this clears the flag and adds redraw mask 3 (1<<1 | 1<<0) with a
     * callback request. It then wakes the service with sleep 1 and broadcasts a temp-enable. On M
     * and lower, it also sends the same broadcast under the legacy action name.
     */
    private void onScreenOn(Context context, boolean checkNightMode){

        AppLog.log(DBG_LOG_TAG, "onScreenON" + " - " + redrawPending);
        Intent mServiceIntent = new Intent(context, FilterService.class);
        if (redrawPending){
            redrawPending = false;
            mServiceIntent.putExtra("jp.ne.belsania.bluelightfilter.fref.serviceFilter.Service.INTENT_EXTRA_FILTER_REDRAW", 1 << 1 | 1 << 0);
            mServiceIntent.putExtra("jp.ne.belsania.bluelightfilter.fref.serviceFilter.Service.INTENT_EXTRA_CALLBACK", true);
        }
        mServiceIntent.putExtra("jp.ne.belsania.bluelightfilter.fref.serviceFilter.Service.INTENT_EXTRA_CHECK_NIGHT_MODE", checkNightMode);
        mServiceIntent.putExtra("jp.ne.belsania.bluelightfilter.fref.serviceFilter.Service.INTENT_EXTRA_FILTER_SLEEP", 1);

        mServiceIntent.putExtra("jp.ne.belsania.bluelightfilter.fref.serviceFilter.Service.INTENT_EXTRA_LICENSE", false);
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.O) {
            context.startService(mServiceIntent);
        }else{
            context.startForegroundService(mServiceIntent);
        }

        Intent filterEnableIntent = new Intent();
        filterEnableIntent.setAction("jp.ne.belsania.bluelightfilter.fref.serviceFilter.Service.ACTION_FILTER_ENABLE_TEMP");
        filterEnableIntent.putExtra("jp.ne.belsania.bluelightfilter.fref.serviceFilter.Service.INTENT_EXTRA_FILTER_ENABLE", 1);

        filterEnableIntent.putExtra("jp.ne.belsania.bluelightfilter.fref.serviceFilter.Service.INTENT_EXTRA_LICENSE", false);
        context.sendBroadcast(filterEnableIntent);

        if (Build.VERSION.SDK_INT <= Build.VERSION_CODES.M) {
            Intent filterEnableIntentLegacy = new Intent();
            filterEnableIntentLegacy.setAction("com.belsania.privacy.filter.FilterService.ACTION_FILTER_ENABLE_TEMP");
            filterEnableIntentLegacy.putExtra("jp.ne.belsania.bluelightfilter.fref.serviceFilter.Service.INTENT_EXTRA_FILTER_ENABLE", 1);

            filterEnableIntentLegacy.putExtra("jp.ne.belsania.bluelightfilter.fref.serviceFilter.Service.INTENT_EXTRA_LICENSE", false);
            context.sendBroadcast(filterEnableIntentLegacy);
        }
    }

    /**
     * Marks the screen off in AppUtils, then tells the service sleep 0. Below Lollipop, it also
     * starts CheckService with a stop extra.
     */
    private void onScreenOff(Context context) {

        AppUtils.setScreenOff(context, true);


        Intent mServiceIntent = new Intent(context, FilterService.class);
        mServiceIntent.putExtra("jp.ne.belsania.bluelightfilter.fref.serviceFilter.Service.INTENT_EXTRA_FILTER_SLEEP", 0);
        mServiceIntent.putExtra("jp.ne.belsania.bluelightfilter.fref.serviceFilter.Service.INTENT_EXTRA_LICENSE", false);
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.O) {
            context.startService(mServiceIntent);
        }else{
            context.startForegroundService(mServiceIntent);
        }

        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.LOLLIPOP) {
            Intent mServiceIntentCheckStop = new Intent(context, CheckService.class);
            mServiceIntentCheckStop.putExtra("CheckService.INTENT_EXTRA_STOP", true);
            context.startService(mServiceIntentCheckStop);
        }

    }

    /**
     * Does the same as onScreenOn, but sends neither the redraw extras nor the night-mode extra.
     */
    private void onUserPresent(Context context){

        AppLog.log(DBG_LOG_TAG, "onUserPresent");
        Intent mServiceIntent = new Intent(context, FilterService.class);
        mServiceIntent.putExtra("jp.ne.belsania.bluelightfilter.fref.serviceFilter.Service.INTENT_EXTRA_FILTER_SLEEP", 1);

        mServiceIntent.putExtra("jp.ne.belsania.bluelightfilter.fref.serviceFilter.Service.INTENT_EXTRA_LICENSE", false);
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.O) {
            context.startService(mServiceIntent);
        }else{
            context.startForegroundService(mServiceIntent);
        }

        Intent filterEnableIntent = new Intent();
        filterEnableIntent.setAction("jp.ne.belsania.bluelightfilter.fref.serviceFilter.Service.ACTION_FILTER_ENABLE_TEMP");
        filterEnableIntent.putExtra("jp.ne.belsania.bluelightfilter.fref.serviceFilter.Service.INTENT_EXTRA_FILTER_ENABLE", 1);

        filterEnableIntent.putExtra("jp.ne.belsania.bluelightfilter.fref.serviceFilter.Service.INTENT_EXTRA_LICENSE", false);
        context.sendBroadcast(filterEnableIntent);

        if (Build.VERSION.SDK_INT <= Build.VERSION_CODES.M) {
            Intent filterEnableIntentLegacy = new Intent();
            filterEnableIntentLegacy.setAction("com.belsania.privacy.filter.FilterService.ACTION_FILTER_ENABLE_TEMP");
            filterEnableIntentLegacy.putExtra("jp.ne.belsania.bluelightfilter.fref.serviceFilter.Service.INTENT_EXTRA_FILTER_ENABLE", 1);

            filterEnableIntentLegacy.putExtra("jp.ne.belsania.bluelightfilter.fref.serviceFilter.Service.INTENT_EXTRA_LICENSE", false);
            context.sendBroadcast(filterEnableIntentLegacy);
        }
    }

    /**
     * The relay calls back into forwardReceive, so screen events handled at runtime take the same
     * path as manifest broadcasts.
     */
    private final BroadcastReceiver screenReceiver = new EventRelay(this);

    void forwardReceive(Context context, Intent intent) {
        onReceive(context, intent);
    }

    private static final String DBG_LOG_TAG = "EventReceiver";

    @Override
    public void onReceive(Context context, Intent intent) {
        String action = intent.getAction();
        AppLog.log(DBG_LOG_TAG, "ACTION : " + action);

        AppLog.logEvent(context, action);

        // Screen on/off are only delivered to receivers registered at runtime
        if(!registered) {
            // The flag is set before registering, so any broadcast that arrives during
            // registration does not register again. The application context keeps the registration
            // beyond this receiver's onReceive.
            registered = true;
            context.getApplicationContext().registerReceiver(screenReceiver, new IntentFilter(Intent.ACTION_SCREEN_ON));
            context.getApplicationContext().registerReceiver(screenReceiver, new IntentFilter(Intent.ACTION_SCREEN_OFF));

            // Runs on the first broadcast even before ready is true, without the night-mode check.
            onScreenOn(context, false);
        }

        if (!ready) {
            if (AppUtils.getInitState(context, 1) == 0) {
                ready = true;
            }
        }

        if (ready) {
            if (action.equals("android.intent.action.BOOT_COMPLETED")) {
                AppLog.log(DBG_LOG_TAG, "ACTION_BOOT_COMPLETED");
                startFilterOnBoot(context);
            } else if (action.equals("android.intent.action.SCREEN_ON")) {
                AppLog.log(DBG_LOG_TAG, "ACTION_SCREEN_ON");
                onScreenOn(context, true);
            } else if (action.equals("android.intent.action.USER_PRESENT")) {
                AppLog.log(DBG_LOG_TAG, "ACTION_USER_PRESENT");
                onUserPresent(context);
            } else if (action.equals("android.intent.action.USER_FOREGROUND")) {
                AppLog.log(DBG_LOG_TAG, "ACTION_USER_FOREGROUND");
                // Setting the flag before onScreenOn makes that same call send the redraw extras
                // and clear the flag.
                redrawPending = true;
                onScreenOn(context, false);
            } else if (action.equals("android.intent.action.SCREEN_OFF")) {
                AppLog.log(DBG_LOG_TAG, "ACTION_SCREEN_OFF");
                onScreenOff(context);
            } else if (action.equals("android.intent.action.USER_BACKGROUND")) {
                AppLog.log(DBG_LOG_TAG, "ACTION_SCREEN_OFF");
                // Here the flag stays set through onScreenOff, so the next screen-on or
                // user-present wake sends the redraw only if it goes through onScreenOn.
                redrawPending = true;
                onScreenOff(context);
            } else if(action.equals(Intent.ACTION_PACKAGE_REPLACED)){
                AppLog.log(DBG_LOG_TAG, "ACTION_PACKAGE_REPLACED");
                // The data string is compared with "package:" plus this app's package name.
                restartFilterService(context, intent.getDataString().equals("package:"+context.getPackageName()));
            } else if(action.equals(Intent.ACTION_MY_PACKAGE_REPLACED)){
                AppLog.log(DBG_LOG_TAG, "ACTION_MY_PACKAGE_REPLACED");
                restartFilterService(context, false);
            }else if (action.equals("jp.ne.belsania.bluelightfilter.fref.serviceFilter.Service.ACTION_FILTER_NO_LICENSE")){
                // Reached through the service's no-license broadcast. It opens the settings
                // activity in promo mode.
                showPromoActivity(context);
            }
        }
    }


}
