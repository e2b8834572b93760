package jp.ne.belsania.bluelightfilter.fref;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.support.multidex.MultiDex;
import android.support.multidex.MultiDexApplication;
import android.support.v4.content.ContextCompat;

import com.crashlytics.android.Crashlytics;
import com.google.firebase.FirebaseApp;

import io.fabric.sdk.android.Fabric;

import jp.ne.belsania.bluelightfilter.fref.model.FilterStatusSchedule;
import jp.ne.belsania.bluelightfilter.fref.model.UserStatus;
import jp.ne.belsania.bluelightfilter.fref.util.AppUtils;
import jp.ne.belsania.bluelightfilter.fref.util.ScreenshotUtils;
import jp.ne.belsania.bluelightfilter.fref.util.billing.BillingHelper;

/**
 * Holds process-wide filter state in static fields and counts started activities to track
 * foreground state.
 */
public class Apps extends MultiDexApplication {

  /**
   * These statics are shared by every component in the process and return to their initial values
   * when the process restarts.
   */
  public static UserStatus userStatus;
  public static FilterStatusSchedule mFilterStatusSchedule;


  public static int filterMode = -1;
  public static int filterLevel = 1;
  public static Bitmap screenshotBitmap = null;
  public static int filterColor = 0;
  /** Set in onCreate. */
  public static Apps instance;
  /** The day and night theme of the settings screen: 0 by the clock, 1 day, 2 night. */
  public static int themeMode;
  /** What the filter does at boot, as the settings screen last saved it. */
  public static int boot;
  /** The positions of the settings screen's option and sub-option spinners. */
  public static int mOptionIdx;
  public static int mSubOptionIdx;
  /** Billing state that the settings screen drops when it pauses. */
  public static String[] purchaseProductIds;
  public static BillingHelper purchaseHelper;
  /**
   * ForegroundState values are:
   * FOREGROUND, BACKGROUND or RETURNED_TO_FOREGROUND
   */
  private ForegroundState foregroundState = ForegroundState.FOREGROUND;

  public Apps() {
    super();
  }

  public void removeFilter(Context mContext) {

    AppLog.log("Apps", "getScreenshotWithoutBluelightFilter - start");
    // Remove the filter
    Bitmap scWOFilter = ScreenshotUtils.removeScreenFilter(mContext, screenshotBitmap, filterColor);
    if (scWOFilter != null) {
      // Once the screenshot has been replaced, the background colour is reset to transparent.
      filterColor = ContextCompat.getColor(this, R.color.transparent);
      screenshotBitmap = scWOFilter;
    }
  }

  @Override
  protected void attachBaseContext(Context base) {
    super.attachBaseContext(base);
    MultiDex.install(this);
    // Registered before onCreate, so the very first activity start is counted.
    registerActivityLifecycleCallbacks(new ActivityTracker());
  }


  /**
   * The number of currently started Activities.
   */
  private static int startedActivities = 0;

  /**
   * Increments the counter of started Activities.
   */
  public void incrementStartedCount() {
    // Same counter that ActivityTracker updates, so any extra call here shifts when the foreground
    // state changes.
    startedActivities++;
  }

  /**
   * Decrements the counter of started Activities.
   */
  public void decrementStartedCount() {
    startedActivities--;
  }

  @Override
  public void onCreate() {
    super.onCreate();
    instance = this;
    Fabric.with(this, new Crashlytics());
    AppLog.log("Apps", "onCreate");
    FirebaseApp.initializeApp(this);
  }

  @Override
  public void onLowMemory() {
    super.onLowMemory();
    AppLog.log("Apps", "onLowMemory");
  }

  @Override
  public void onTerminate() {
    AppLog.log("Apps", "onTerminate");
    super.onTerminate();
  }

  /** Billing results set the user on the shared status, so it has to exist before a purchase. */
  public void prepareBilling() {
    if (mFilterStatusSchedule == null) {
      mFilterStatusSchedule = new FilterStatusSchedule(this);
    }
  }

  /** Asks the filter service for its state again, as the settings screen does when it resumes. */
  public void refresh() {
    AppUtils.refresh(this);
  }

  /**
   * Counts on started and stopped events. When one activity opens another, the new one starts
   * before the old one stops, so the count stays above zero.
   */
  public class ActivityTracker implements Application.ActivityLifecycleCallbacks {

    @Override
    public void onActivityCreated(Activity activity, Bundle bundle) {
    }

    @Override
    public void onActivityDestroyed(Activity activity) {
    }

    @Override
    public void onActivityPaused(Activity activity) {
    }

    @Override
    public void onActivityResumed(Activity activity) {
    }

    @Override
    public void onActivitySaveInstanceState(Activity activity, Bundle bundle) {
    }

    @Override
    public void onActivityStarted(Activity activity) {
      // Pre-increment, so the check sees the count with this activity included.
      if (++Apps.startedActivities == 1) {
        // Started Activities changed state from 0 to 1.
        // Application came to the foreground.
        // Applications moves from BACKGROUND to RETURNED_TO_FOREGROUND state.
        foregroundState = ForegroundState.RETURNED_TO_FOREGROUND;
      } else if (Apps.startedActivities > 1) {
        // When number of started Activities changes from 1 to higher value it means
        // that Application is already in the FOREGROUND state.
        foregroundState = ForegroundState.FOREGROUND;
      }
    }

    @Override
    public void onActivityStopped(Activity activity) {
      // Only the drop to zero sets BACKGROUND, and higher counts leave the state unchanged.
      if (--Apps.startedActivities == 0) {
        // No started Activities what means that application just went
        // to the background.
        foregroundState = ForegroundState.BACKGROUND;
      }
    }
  }

  /**
   * Enum with states in which the application can stay.
   * <p>
   * BACKGROUND state is set for the whole time when there are no active Activities,
   * what means that all activities are either stopped or destroyed.
   * <p>
   * RETURNED_TO_FOREGROUND state is active only shortly when application returns from
   * the BACKGROUND state. Application stays in this state only as long as the first
   * Activity is started.
   * <p>
   * FOREGROUND state is set for the whole time when application has at least one active
   * Activity (started).
   */
  public enum ForegroundState {
    BACKGROUND,
    RETURNED_TO_FOREGROUND,
    FOREGROUND
  }

}
