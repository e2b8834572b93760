package jp.ne.belsania.bluelightfilter.fref;

import android.content.Context;
import android.widget.Toast;

/**
 * Callers still build their message strings even though nothing uses them.
 */
public class AppLog {
  // Logging is disabled in this build; both methods do nothing.
  public static void log(String tag, String message) {
  }

  public static void logEvent(Context context, String event) {
  }

  public static void showMessage(Context context, String message) {
    Toast.makeText(context, message, Toast.LENGTH_SHORT).show();
  }
}
