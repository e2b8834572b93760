/*
 * Returns a shortcut to whichever caller started this activity for a result. The shortcut carries
 * the on/off label and the plain launcher icon, and opens ShortcutActivity with filter enable 3,
 * schedule 3 and start-schedule true. onCreate builds and returns the result, then finishes
 * without showing a screen.
 */
package jp.ne.belsania.bluelightfilter.fref.ui.shortcut;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

import jp.ne.belsania.bluelightfilter.fref.AppLog;
import jp.ne.belsania.bluelightfilter.fref.R;

public class ShortcutChangeActivity extends Activity {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        AppLog.log("ShortcutChangeActivity", "onCreate");

        //インテントを作成
        Intent intent = new Intent(getApplicationContext(), ShortcutActivity.class);
        // Here the schedule extras are added as well, unlike the fixed-opacity shortcuts.
        intent.putExtra("jp.ne.belsania.bluelightfilter.fref.serviceFilter.Service.INTENT_EXTRA_FILTER_ENABLE", 3);
        // No opacity is set, so ShortcutActivity forwards -1 for it.
        intent.putExtra("jp.ne.belsania.bluelightfilter.fref.serviceFilter.Service.INTENT_EXTRA_FILTER_ENABLE_SCHEDULE", 3);
        intent.putExtra("jp.ne.belsania.bluelightfilter.fref.serviceFilter.Service.INTENT_EXTRA_START_SCHEDULE", true);
        Intent shortcut = new Intent();
        shortcut.putExtra(Intent.EXTRA_SHORTCUT_INTENT, intent);
        Intent.ShortcutIconResource iconResource = Intent.ShortcutIconResource.fromContext(
                getApplicationContext(),
                R.mipmap.ic_launcher_main);
        shortcut.putExtra(Intent.EXTRA_SHORTCUT_ICON_RESOURCE, iconResource);
        shortcut.putExtra(Intent.EXTRA_SHORTCUT_NAME, getString(R.string.default_label_on_off));

        // The result is set before finish so the caller receives the shortcut.
        setResult(RESULT_OK, shortcut);
        finish();
    }
}
