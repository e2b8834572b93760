package jp.ne.belsania.bluelightfilter.fref;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

import jp.ne.belsania.bluelightfilter.fref.ui.activity.FilterSettingLiteActivity;

/**
 * Opens FilterSettingLiteActivity with the level extra set to true and finishes at once, so this
 * activity never stays on the back stack.
 */
public class MainActivity extends Activity {

  @Override
  public void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    AppLog.log("MainActivity", "onCreate - start");

    Intent openPrefActivity = new Intent(MainActivity.this, FilterSettingLiteActivity.class);
    // Besides the link handed on below, this flag is the only difference from CopyActivity.
    openPrefActivity.putExtra("FilterSettingLiteActivity.INTENT_EXTRA_LVL", true);
    // A link that opened the app goes on to the screen that reads it.
    openPrefActivity.setData(getIntent().getData());
    startActivity(openPrefActivity);
    finish();
    AppLog.log("MainActivity", "onCreate - end");
  }

  @Override
  public void onDestroy() {
    super.onDestroy();
  }

  @Override
  protected void onResume() {
    super.onResume();
  }
}
