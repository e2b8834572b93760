package jp.ne.belsania.bluelightfilter.fref;

import android.content.Context;

/**
 * Callers still build their message strings even though nothing uses them.
 */
public class AppLog {
  // Logging is disabled in this build; both methods do nothing.
  public static void log(String tag, String message) {
  }

  public static void logEvent(Context context, String event) {
  }
}
