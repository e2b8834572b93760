/*
 * Polls the foreground task about every three seconds and, while the package installer's
 * PackageInstallerActivity is in front, broadcasts ACTION_FILTER_ENABLE_TEMP with value 2, then
 * broadcasts value 1 once it leaves. The loop is not a running thread: each start runs one check,
 * sets a one-shot AlarmManager alarm that starts the service again, and calls stopSelf. The static
 * fields carry the alarm, its PendingIntent and the detection flag across these short-lived
 * instances, so a later stop request can cancel the alarm. Polling runs only below Lollipop; on
 * newer releases every start just cancels.
 */
package jp.ne.belsania.bluelightfilter.fref.service;

import android.app.ActivityManager;
import android.app.AlarmManager;
import android.app.PendingIntent;
import android.app.Service;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.os.IBinder;

import java.util.List;

import jp.ne.belsania.bluelightfilter.fref.AppLog;
import jp.ne.belsania.bluelightfilter.fref.util.AppUtils;

/**
 * This service checks the activity in foreground every 3 seconds
 * and temporarily changes the filter while the package installer is shown.
 */
public class CheckService extends Service
{
    /**
     * Static so that a later instance can cancel the alarm an earlier one scheduled; both stay
     * null until a check has been scheduled in this process.
     */
    static AlarmManager alarmManager;
    static PendingIntent pendingIntent;
    /**
     * True from the broadcast of value 2 for the installer until the restoring value 1 is sent, so
     * the restore goes out only once per detection.
     */
    static boolean checkForegroundActivity = false;

    @Override
    public IBinder onBind(Intent intent)
    {
        return null;
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId)
    {
        AppLog.log("CheckService", "onStartCommand");

        boolean stop = true;

        // On Lollipop and later stop stays true, so each start only cancels the pending alarm;
        // below it the extra decides, and a missing extra also means stop.
        if(Build.VERSION.SDK_INT < Build.VERSION_CODES.LOLLIPOP)
        {
            stop = intent.getBooleanExtra("CheckService.INTENT_EXTRA_STOP", true);
        }

        if(!stop)
        {
            if (AppUtils.hasOverlayPermission(this))
            {
                checkForeground();

                // The next run is set 3000 ms ahead with a non-waking RTC alarm;
                // FLAG_CANCEL_CURRENT replaces any earlier PendingIntent with request code 0, so
                // only the newest alarm target remains live.
                long time = System.currentTimeMillis() + 3000;
                Intent nextCheck = new Intent(this, CheckService.class);
                nextCheck.putExtra("CheckService.INTENT_EXTRA_STOP", false);
                pendingIntent = PendingIntent.getService(this, 0, nextCheck, PendingIntent.FLAG_CANCEL_CURRENT);
                alarmManager = (AlarmManager) getSystemService(Context.ALARM_SERVICE);
                alarmManager.set(AlarmManager.RTC, time, pendingIntent);
            }
            else
            {
                // Without overlay permission the loop ends here: no new alarm is set, and value 1
                // is broadcast whatever the flag was.
                checkForegroundActivity = false;

                Intent localIntent = new Intent();
                localIntent.setAction("jp.ne.belsania.bluelightfilter.fref.serviceFilter.Service.ACTION_FILTER_ENABLE_TEMP");
                localIntent.putExtra("jp.ne.belsania.bluelightfilter.fref.serviceFilter.Service.INTENT_EXTRA_FILTER_ENABLE", 1);
                localIntent.putExtra("jp.ne.belsania.bluelightfilter.fref.serviceFilter.Service.INTENT_EXTRA_LICENSE", false);
                sendBroadcast(localIntent);
            }
        }
        else
        {
            try
            {
                // When nothing was scheduled in this process alarmManager is still null, and the
                // catch absorbs the resulting exception.
                alarmManager.cancel(pendingIntent);
            }
            catch(Exception e){  }
        }

        // The service never stays running; the alarm is what brings it back for the next check.
        stopSelf();

        return START_NOT_STICKY;
    }

    /**
     * Get Foreground activity.
     */
    private void checkForeground()
    {
        ActivityManager am = (ActivityManager) getSystemService(Context.ACTIVITY_SERVICE);
        List<ActivityManager.RunningTaskInfo> list = null;
        if (am != null)
        {
            list = am.getRunningTasks(1);
        }

        // Stays empty when no task list was obtained, so indexOf returns -1 and only the restore
        // path can run.
        String classNameForeground = "";
        if (list != null)
        {
            ComponentName componentName = list.get(0).topActivity;
            // Concatenation uses ComponentName.toString, e.g.
            // "ComponentInfo{com.android.packageinstaller/com.android.packageinstaller.PackageInstallerActivity}",
            // where the package text starts at index 14; this is why the test below uses > 0.
            classNameForeground += componentName;
            AppLog.log("CheckService", "Foreground Activity : " + classNameForeground);
        }

        try
        {
            if(classNameForeground.indexOf("com.android.packageinstaller/com.android.packageinstaller.PackageInstallerActivity") > 0)
            {
                AppLog.log("CheckService", "Detect Installer");
                checkForegroundActivity = true;

                Intent localIntent = new Intent();
                localIntent.setAction("jp.ne.belsania.bluelightfilter.fref.serviceFilter.Service.ACTION_FILTER_ENABLE_TEMP");
                localIntent.putExtra("jp.ne.belsania.bluelightfilter.fref.serviceFilter.Service.INTENT_EXTRA_FILTER_ENABLE", 2);
                localIntent.putExtra("jp.ne.belsania.bluelightfilter.fref.serviceFilter.Service.INTENT_EXTRA_LICENSE", false);
                sendBroadcast(localIntent);
            }
            else
            {
                // Another app is in front: value 1 is sent only if the installer had been
                // detected, so there is no broadcast every three seconds.
                if(checkForegroundActivity)
                {
                    checkForegroundActivity = false;

                    Intent localIntent = new Intent();
                    localIntent.setAction("jp.ne.belsania.bluelightfilter.fref.serviceFilter.Service.ACTION_FILTER_ENABLE_TEMP");
                    localIntent.putExtra("jp.ne.belsania.bluelightfilter.fref.serviceFilter.Service.INTENT_EXTRA_FILTER_ENABLE", 1);
                    localIntent.putExtra("jp.ne.belsania.bluelightfilter.fref.serviceFilter.Service.INTENT_EXTRA_LICENSE", false);
                    sendBroadcast(localIntent);
                }
            }
        }
        catch(Exception e)
        {
            // On any failure inside the check, the temporary state is rolled back in the same way.
            if(checkForegroundActivity)
            {
                checkForegroundActivity = false;

                Intent localIntent = new Intent();
                localIntent.setAction("jp.ne.belsania.bluelightfilter.fref.serviceFilter.Service.ACTION_FILTER_ENABLE_TEMP");
                localIntent.putExtra("jp.ne.belsania.bluelightfilter.fref.serviceFilter.Service.INTENT_EXTRA_FILTER_ENABLE", 1);
                localIntent.putExtra("jp.ne.belsania.bluelightfilter.fref.serviceFilter.Service.INTENT_EXTRA_LICENSE", false);
                sendBroadcast(localIntent);
            }
        }

    }

}
