/*
 * Opens the filter settings screen with its level flag set to false, then finishes straight away.
 */
package jp.ne.belsania.bluelightfilter.fref;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

import jp.ne.belsania.bluelightfilter.fref.ui.activity.FilterSettingLiteActivity;

public class CopyActivity extends Activity {

  @Override
  public void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    AppLog.log("CopyActivity", "onCreate - start");
    Intent openPrefActivity = new Intent(CopyActivity.this, FilterSettingLiteActivity.class);
    // Besides the link that MainActivity hands on, this flag is the only difference from it.
    openPrefActivity.putExtra("FilterSettingLiteActivity.INTENT_EXTRA_LVL", false);
    startActivity(openPrefActivity);
    // Calling finish right after startActivity closes this activity as the settings screen opens,
    // so it never shows on its own.
    finish();
    AppLog.log("CopyActivity", "onCreate - end");
  }

  /**
   * Both lifecycle overrides only call the superclass.
   */
  @Override
  public void onDestroy() {
    super.onDestroy();
  }

  @Override
  protected void onResume() {
    super.onResume();
  }
}
