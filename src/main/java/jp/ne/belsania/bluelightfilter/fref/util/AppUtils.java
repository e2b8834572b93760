package jp.ne.belsania.bluelightfilter.fref.util;

import android.Manifest;
import android.app.Activity;
import android.app.ActivityManager;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.content.res.Resources;
import android.hardware.Sensor;
import android.hardware.SensorManager;
import android.net.Uri;
import android.os.Build;
import android.provider.Settings;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;
import android.util.Base64;
import android.view.View;
import android.widget.Toast;

import com.google.gson.Gson;

import java.security.MessageDigest;

import jp.ne.belsania.bluelightfilter.fref.AppLog;
import jp.ne.belsania.bluelightfilter.fref.R;
import jp.ne.belsania.bluelightfilter.fref.model.PromoStatus;

/**
 * Static helpers: the app's settings (one preference key for each value, whichever name writes or
 * reads it), screen and package facts from the platform, permissions, store links, toasts and
 * notification channels.
 */
public class AppUtils {

    private static final String USER_TYPE = "user_type";
    private static final String OPTION = "option";
    private static final String BOOT = "boot";
    private static final String AGREEMENT = "agreement";
    private static final String THEME = "theme_mode";
    private static final String FILTER_MODE = "filter_mode";
    private static final String TUTORIAL = "quick_setting_tutorial";
    private static final String MEDIA_PERMISSION = "media_permission";
    private static final String SHOWCASE = "showcase_shown";
    private static final String PENDING_DIALOG = "pending_dialog";
    private static final String PENDING_PAGE = "pending_page";
    private static final String PENDING_ITEM = "pending_item";
    private static final String VERSION = "version";
    private static final String DEVELOPING = "developing_version";
    private static final String EXPIRE_DIALOG = "expire_dialog";
    private static final String OREO_NEWS = "oreo_news";
    private static final String FIRST_RUN = "first_run";
    private static final String RATED = "rated";
    private static final String REWARD = "reward";
    private static final String SCREEN_OFF = "screen_off";
    private static final String FAILURE_COUNT = "billing_failure_count";
    private static final String AD_COUNT = "ad_count";
    private static final String AD_INDEX = "ad_index";
    private static final String AD_REQUESTS = "ad_requests";
    private static final String PROMO_STATUS = "promo_status";

    private static SharedPreferences prefs(Context context) {
        // Every accessor opens the same private file, "settings", and the platform hands back one
        // shared instance for it. Keys that alias one another therefore always agree.
        return context.getSharedPreferences("settings", Context.MODE_PRIVATE);
    }

    private static int getInt(Context context, String key, int defValue) {
        return prefs(context).getInt(key, defValue);
    }

    private static void putInt(Context context, String key, int value) {
        // apply() updates memory at once and writes the file later. A read straight after sees the
        // new value.
        prefs(context).edit().putInt(key, value).apply();
    }

    private static boolean getBoolean(Context context, String key, boolean defValue) {
        return prefs(context).getBoolean(key, defValue);
    }

    private static void putBoolean(Context context, String key, boolean value) {
        prefs(context).edit().putBoolean(key, value).apply();
    }

    /** Loads the settings file ahead of the reads that follow. */
    public static void ensureInitialized(Context context) {
        prefs(context);
    }

    // User type, written by the billing listeners and from the service's status, read back under
    // three names: 0 free, 1 paid, 2 reward, 3 to 6 promotions and trial, 7 subscription, 8 premium.
    public static void setUserType(Context context, int userType) {
        putInt(context, USER_TYPE, userType);
    }

    public static void saveUserStatus(Context context, int userType) {
        putInt(context, USER_TYPE, userType);
    }

    public static int getFilterUser(Context context, int defValue) {
        return getInt(context, USER_TYPE, defValue);
    }

    public static int getMessagingUserType(Context context, int defValue) {
        return getInt(context, USER_TYPE, defValue);
    }

    public static int getPromoState(Context context, int defValue) {
        return getInt(context, USER_TYPE, defValue);
    }

    /** Bought: the paid app's key, a subscription or the premium purchase. */
    public static boolean isLicensed(Context context) {
        // With nothing saved, the default -1 counts as not licensed.
        int userType = getInt(context, USER_TYPE, -1);
        return userType == 1 || userType == 7 || userType == 8;
    }

    /** Any user type but free (0) or unknown (-1), the rule by which the screens drop ads and locks. */
    public static boolean canUseFilter(Context context) {
        // Reward, promotion and trial types (2 to 6) pass here too, though isLicensed refuses
        // them.
        return getInt(context, USER_TYPE, -1) > 0;
    }

    /**
     * Whether the app may draw its filter over other apps, which the settings screen needs before
     * anything else. Neither caller's flag changes the answer.
     */
    public static boolean checkLicense(Context context, boolean flag) {
        return hasOverlayPermission(context);
    }

    public static boolean hasOverlayPermission(Context context) {
        // Below Android M the permission is granted at install, so no check is made.
        return Build.VERSION.SDK_INT < Build.VERSION_CODES.M || Settings.canDrawOverlays(context);
    }

    public static boolean isPaidAppInstalled(Context context, String packageName) {
        return isPackageInstalled(context, packageName);
    }

    public static boolean isPackageInstalled(Context context, String packageName) {
        try {
            // Flags 0 ask for nothing extra. The lookup's only purpose is the
            // NameNotFoundException it throws for a missing package.
            context.getPackageManager().getPackageInfo(packageName, 0);
            return true;
        } catch (PackageManager.NameNotFoundException e) {
            return false;
        }
    }

    /** A debuggable build. */
    public static boolean isDeveloper(Context context) {
        return (context.getApplicationInfo().flags & ApplicationInfo.FLAG_DEBUGGABLE) != 0;
    }

    /** Installed by hand rather than from a store, as test builds are. */
    public static boolean isTester(Context context) {
        return getInstallerPackageName(context) == null;
    }

    public static boolean isDevelopingVersion(Context context, boolean defValue) {
        return getBoolean(context, DEVELOPING, defValue);
    }

    public static void setDevelopingVersion(Context context, boolean developing) {
        putBoolean(context, DEVELOPING, developing);
    }

    /** A user who switched to the developing version. */
    public static boolean isBetaUser(Context context) {
        return isDevelopingVersion(context, false);
    }

    /** The settings were last written by a newer version than the one now installed. */
    public static boolean isUpdateRequired(Context context) {
        // With nothing saved the stored version reads 0, so this is false. Example: installed 30,
        // saved 31 gives true.
        return getInstalledVersion(context) < getSavedVersion(context, 0);
    }

    /** Nothing in the app or on the platform records a block. */
    public static boolean isAppBlocked(Context context) {
        return false;
    }

    // The terms agreement: 1 (the default) until it is accepted, 0 after; resetting the consent
    // asks for it again, and the boot and screen receiver waits for it.
    public static int getAgreementStatus(Context context, int defValue) {
        return getInt(context, AGREEMENT, defValue);
    }

    public static int getInitState(Context context, int defValue) {
        return getInt(context, AGREEMENT, defValue);
    }

    public static void saveConsentState(Context context, int state) {
        putInt(context, AGREEMENT, state);
    }

    /** The "don't show again" box of the expiry notice stores the opposite of its new state. */
    public static boolean isExpireDialogNeeded(Context context, boolean defValue) {
        return getBoolean(context, EXPIRE_DIALOG, defValue);
    }

    public static void saveCheckBoxSetting(Context context, boolean needed) {
        putBoolean(context, EXPIRE_DIALOG, needed);
    }

    // One option, locked on for free users: the screenshot extra, also shown as the auto-on
    // buttons of the notification.
    public static boolean isOptionEnabled(Context context) {
        // The two no-argument readers default to true, so a fresh install reads the option as on.
        // The screenshot reader uses the caller's default.
        return getBoolean(context, OPTION, true);
    }

    public static boolean isAutoOnAvailable(Context context) {
        return getBoolean(context, OPTION, true);
    }

    public static boolean isScreenshotExtraEnabled(Context context, boolean defValue) {
        return getBoolean(context, OPTION, defValue);
    }

    public static void setOption(Context context, boolean enabled) {
        putBoolean(context, OPTION, enabled);
    }

    public static void setScreenshotExtraEnabled(Context context, boolean enabled) {
        putBoolean(context, OPTION, enabled);
    }

    /** What to do with the filter at boot: 0 turn on, 2 turn off, anything else leave it. */
    public static void saveBoot(Context context, int boot) {
        putInt(context, BOOT, boot);
    }

    /**
     * Reads the value saveBoot writes.
     */
    public static int getFilterEnableMode(Context context, int defValue) {
        return getInt(context, BOOT, defValue);
    }

    // The day and night choice is the theme.
    public static int loadThemeMode(Context context, int defValue) {
        return getInt(context, THEME, defValue);
    }

    public static void saveThemeMode(Context context, int themeMode) {
        putInt(context, THEME, themeMode);
    }

    public static void saveNightMode(Context context, int nightMode) {
        putInt(context, THEME, nightMode);
    }

    public static int loadFilterMode(Context context, int defValue) {
        return getInt(context, FILTER_MODE, defValue);
    }

    /** True while the quick-settings tutorial is still to be shown. */
    public static boolean checkUserState(Context context, boolean defValue) {
        return getBoolean(context, TUTORIAL, defValue);
    }

    public static void setQuickSettingTutorialEnabled(Context context, boolean enabled) {
        putBoolean(context, TUTORIAL, enabled);
    }

    public static boolean checkMediaPermission(Context context, boolean defValue) {
        return getBoolean(context, MEDIA_PERMISSION, defValue);
    }

    public static void setMediaPermissionGranted(Context context, boolean granted) {
        putBoolean(context, MEDIA_PERMISSION, granted);
    }

    public static boolean isShowcaseShown(Context context, boolean defValue) {
        return getBoolean(context, SHOWCASE, defValue);
    }

    public static void setShowcaseShown(Context context, boolean shown) {
        putBoolean(context, SHOWCASE, shown);
    }

    // A deep link's request waits here for the settings screen's next refresh, which clears it:
    // a free trial as the pending dialog (showPromo), a subscription index as the pending page
    // (applyNotificationSetting) and a purchase index as the pending item (showMessage(int)).
    public static boolean isPendingDialog(Context context, boolean defValue) {
        return getBoolean(context, PENDING_DIALOG, defValue);
    }

    public static void setPendingDialog(Context context, boolean pending) {
        putBoolean(context, PENDING_DIALOG, pending);
    }

    public static void showPromo(Context context, boolean pending) {
        putBoolean(context, PENDING_DIALOG, pending);
    }

    public static int getPendingPage(Context context, int defValue) {
        return getInt(context, PENDING_PAGE, defValue);
    }

    public static void setPendingPage(Context context, int page) {
        putInt(context, PENDING_PAGE, page);
    }

    public static void applyNotificationSetting(Context context, int page) {
        putInt(context, PENDING_PAGE, page);
    }

    public static int getPendingItem(Context context, int defValue) {
        return getInt(context, PENDING_ITEM, defValue);
    }

    public static void setPendingItem(Context context, int item) {
        putInt(context, PENDING_ITEM, item);
    }

    public static void showMessage(Context context, int item) {
        putInt(context, PENDING_ITEM, item);
    }

    public static int getSavedVersion(Context context, int defValue) {
        return getInt(context, VERSION, defValue);
    }

    public static void saveVersion(Context context, int version) {
        putInt(context, VERSION, version);
    }

    public static boolean shouldShowOreoNews(Context context, boolean defValue) {
        return getBoolean(context, OREO_NEWS, defValue);
    }

    public static void setShowOreoNews(Context context, boolean show) {
        putBoolean(context, OREO_NEWS, show);
    }

    /** True on the first call only. */
    public static boolean isFirstRun(Context context) {
        // The flag is cleared by the same call that first reads it as true, so every later call
        // returns false.
        boolean firstRun = getBoolean(context, FIRST_RUN, true);
        if (firstRun) {
            putBoolean(context, FIRST_RUN, false);
        }
        return firstRun;
    }

    public static boolean isRated(Context context) {
        return getBoolean(context, RATED, false);
    }

    public static void saveRewardFlag(Context context, boolean rewarded) {
        putBoolean(context, REWARD, rewarded);
    }

    public static void setScreenOff(Context context, boolean screenOff) {
        putBoolean(context, SCREEN_OFF, screenOff);
    }

    public static int getFailureCount(Context context, int defValue) {
        return getInt(context, FAILURE_COUNT, defValue);
    }

    public static void setFailureCount(Context context, int count) {
        putInt(context, FAILURE_COUNT, count);
    }

    // Ads: the helpers keep the request and receive counts; a received ad is counted once, under
    // either name.
    public static int getAdCount(Context context, int defValue) {
        return getInt(context, AD_COUNT, defValue);
    }

    public static void setAdCount(Context context, int count) {
        putInt(context, AD_COUNT, count);
    }

    public static void saveAdReceiveCount(Context context, int count) {
        putInt(context, AD_COUNT, count);
    }

    public static int getAdIndex(Context context, int defValue) {
        return getInt(context, AD_INDEX, defValue);
    }

    public static void setAdIndex(Context context, int index) {
        putInt(context, AD_INDEX, index);
    }

    public static void recordAdRequest(Context context) {
        // Every call adds one to the stored count (0 becomes 1), whichever of the three names
        // below makes it.
        putInt(context, AD_REQUESTS, getInt(context, AD_REQUESTS, 0) + 1);
    }

    public static void buildAdRequest(Context context) {
        recordAdRequest(context);
    }

    public static void initAds(Context context) {
        recordAdRequest(context);
    }

    public static void initAdSettings(Context context) {
        recordAdRequest(context);
    }

    public static String getAdDebugInfo(Context context) {
        // Starts with a space so it can be appended to other text, e.g. " requests=3 received=2
        // index=0".
        return " requests=" + getInt(context, AD_REQUESTS, 0) + " received=" + getAdCount(context, 0)
                + " index=" + getAdIndex(context, 0);
    }

    /** Leaves the ad view as it is; the ad library's view draws the ad. */
    public static void populateNativeAdView(Object nativeAd, View adView, boolean... parts) {
    }

    public static void populateBannerNativeAdView(Object nativeAd, View adView, boolean... parts) {
    }

    public static PromoStatus getPromoStatus(Context context) {
        return loadPromoStatus(context);
    }

    public static PromoStatus loadPromoStatus(Context context) {
        // No stored JSON means a fresh PromoStatus. Otherwise the object is rebuilt from the last
        // savePromoStatus.
        String json = prefs(context).getString(PROMO_STATUS, null);
        return json == null ? new PromoStatus() : new Gson().fromJson(json, PromoStatus.class);
    }

    public static void savePromoStatus(Context context, PromoStatus promoStatus) {
        // The whole object is written as one JSON string, replacing the previous one.
        prefs(context).edit().putString(PROMO_STATUS, new Gson().toJson(promoStatus)).apply();
    }

    /** Asks the filter service for its state, which it answers with a status broadcast. */
    public static void refreshFilterState(Context context) {
        // setPackage limits delivery to this app's own receivers.
        context.sendBroadcast(new Intent("jp.ne.belsania.bluelightfilter.fref.serviceFilter.Service.ACTION_FILTER_STATUS")
                .setPackage(context.getPackageName()));
    }

    public static void refresh(Context context) {
        refreshFilterState(context);
    }

    // Screen

    public static boolean hasNavigationBar(Context context) {
        Resources res = context.getResources();
        // getIdentifier returns 0 when the platform lacks the resource. That case means no
        // navigation bar.
        int id = res.getIdentifier("config_showNavigationBar", "bool", "android");
        return id > 0 && res.getBoolean(id);
    }

    public static int getNavigationBarSize(Context context) {
        // Without a navigation bar the size is 0 even if the platform defines a height.
        return hasNavigationBar(context) ? systemDimension(context, "navigation_bar_height") : 0;
    }

    public static int getNavigationBarHeight(Context context) {
        return getNavigationBarSize(context);
    }

    public static int getStatusBarSize(Context context) {
        return systemDimension(context, "status_bar_height");
    }

    private static int systemDimension(Context context, String name) {
        Resources res = context.getResources();
        int id = res.getIdentifier(name, "dimen", "android");
        // A dimension the platform does not define gives 0 rather than an error.
        return id > 0 ? res.getDimensionPixelSize(id) : 0;
    }

    public static float dpToPx(Context context, float dp) {
        // Not rounded. At density 2.0, 16 dp gives 32.0 px; at 1.5, 15 dp gives 22.5.
        return dp * context.getResources().getDisplayMetrics().density;
    }

    /** Auto-rotation is on. */
    public static boolean canRotate(Context context) {
        // A missing setting reads as 0, meaning no rotation.
        return Settings.System.getInt(context.getContentResolver(), Settings.System.ACCELEROMETER_ROTATION, 0) == 1;
    }

    public static boolean isLightSensorAvailable(Context context) {
        SensorManager sensorManager = (SensorManager) context.getSystemService(Context.SENSOR_SERVICE);
        // A device without the sensor service or without a light sensor gives false.
        return sensorManager != null && sensorManager.getDefaultSensor(Sensor.TYPE_LIGHT) != null;
    }

    // Permissions

    public static boolean hasStoragePermission(Context context) {
        return ContextCompat.checkSelfPermission(context, Manifest.permission.WRITE_EXTERNAL_STORAGE)
                == PackageManager.PERMISSION_GRANTED;
    }

    public static void requestStoragePermission(Activity activity, int requestCode) {
        // The answer arrives in the activity's onRequestPermissionsResult under requestCode.
        ActivityCompat.requestPermissions(activity, new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE}, requestCode);
    }

    /** Opens the app's page in the system settings, where its permissions are. */
    public static void requestPermission(Activity activity, int requestCode) {
        // The settings screen returns no grant result. The caller has to check the permission
        // again in onActivityResult.
        activity.startActivityForResult(appDetails(activity), requestCode);
    }

    /** The app's page in the system settings shows where it is installed and can move it. */
    public static void showSdInstalledInfo(Context context) {
        // FLAG_ACTIVITY_NEW_TASK lets a context that is not an activity start the screen.
        context.startActivity(appDetails(context).addFlags(Intent.FLAG_ACTIVITY_NEW_TASK));
    }

    private static Intent appDetails(Context context) {
        return new Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS,
                Uri.fromParts("package", context.getPackageName(), null));
    }

    // Packages and services

    public static boolean isServiceRunning(Context context, Class<?> serviceClass) {
        ActivityManager manager = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
        // Integer.MAX_VALUE asks for every running service. The match is by full class name.
        for (ActivityManager.RunningServiceInfo info : manager.getRunningServices(Integer.MAX_VALUE)) {
            if (serviceClass.getName().equals(info.service.getClassName())) {
                return true;
            }
        }
        return false;
    }

    public static boolean isSystemApp(Context context) {
        return (context.getApplicationInfo().flags & ApplicationInfo.FLAG_SYSTEM) != 0;
    }

    public static String getInstallerPackageName(Context context) {
        return context.getPackageManager().getInstallerPackageName(context.getPackageName());
    }

    public static int getInstalledVersion(Context context) {
        try {
            // A package that cannot find itself reports version 0.
            return context.getPackageManager().getPackageInfo(context.getPackageName(), 0).versionCode;
        } catch (PackageManager.NameNotFoundException e) {
            return 0;
        }
    }

    /** The models are stamped with the version of the app that made them. */
    public static int getModelVersion(Context context) {
        return getInstalledVersion(context);
    }

    public static String getVersionName(Context context) {
        try {
            return context.getPackageManager().getPackageInfo(context.getPackageName(), 0).versionName;
        } catch (PackageManager.NameNotFoundException e) {
            // Failure gives an empty string, which the feedback subject then shows as nothing
            // after the app name.
            return "";
        }
    }

    public static String getAppSignature(Context context) {
        return getPackageSignature(context, context.getPackageName());
    }

    /** Base64 of the SHA-1 of the package's signing certificate, or "" if it has none. */
    public static String getPackageSignature(Context context, String packageName) {
        try {
            byte[] certificate = context.getPackageManager()
                    .getPackageInfo(packageName, PackageManager.GET_SIGNATURES).signatures[0].toByteArray();
            return Base64.encodeToString(MessageDigest.getInstance("SHA-1").digest(certificate), Base64.NO_WRAP);
        } catch (Exception e) {
            return "";
        }
    }

    // Store, mail and screens

    public static void openStorePage(Context context, String packageName, String referrer) {
        // referrer must not be null; an empty one leaves the parameter out. Uri.encode escapes it
        // for the query.
        String url = "https://play.google.com/store/apps/details?id=" + packageName
                + (referrer.isEmpty() ? "" : "&referrer=" + Uri.encode(referrer));
        context.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(url)).addFlags(Intent.FLAG_ACTIVITY_NEW_TASK));
    }

    public static void openPlayStore(Context context, String packageName, String referrer) {
        openStorePage(context, packageName, referrer);
    }

    public static void openFeedbackEmail(Context context) {
        // The subject is the app name, a space, then the version name. NEW_TASK allows a
        // non-activity context.
        Intent intent = new Intent(Intent.ACTION_SENDTO, Uri.parse("mailto:" + context.getString(R.string.translation_email_address)))
                .putExtra(Intent.EXTRA_SUBJECT, context.getString(R.string.app_name) + " " + getVersionName(context))
                .addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        context.startActivity(intent);
    }

    /** The licence agreement, the screen the settings screen opens until it is accepted. */
    public static void showLicenseScreen(Context context) {
        // The class is named by string, so renaming the activity will not fail at compile time.
        // With no NEW_TASK flag, the context must be an activity.
        context.startActivity(new Intent().setClassName(context, "jp.ne.belsania.bluelightfilter.fref.ui.activity.AgreeActivity"));
    }

    // Messages and notifications

    public static void showToast(Context context, String message, int duration) {
        // Toasts need a thread with a Looper, normally the main thread.
        Toast.makeText(context, message, duration).show();
    }

    public static void showNotice(Context context, String message, int duration) {
        showToast(context, message, duration);
    }

    public static void showMessage(Context context, String message, int duration) {
        showToast(context, message, duration);
    }

    public static void showMessage(Context context, String message) {
        // This overload alone goes through AppLog rather than showing a toast here.
        AppLog.showMessage(context, message);
    }

    /** The id serves as the channel's name too. */
    public static void createNotificationChannel(Context context, String id, String description, int importance) {
        // Channels exist only from Android O on. Below it this does nothing.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            // Creating an existing id again updates its name and description but keeps the
            // importance the user or first call set.
            NotificationChannel channel = new NotificationChannel(id, id, importance);
            channel.setDescription(description);
            ((NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE)).createNotificationChannel(channel);
        }
    }
}
