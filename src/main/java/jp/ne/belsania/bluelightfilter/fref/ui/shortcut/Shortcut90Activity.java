/*
 * Returns a launcher shortcut to whichever caller started this activity for a result. The shortcut
 * opens ShortcutActivity with filter enable 1 and opacity 90. onCreate packs that target intent,
 * an icon and a label into a result intent, hands it back and finishes without showing a screen.
 */
package jp.ne.belsania.bluelightfilter.fref.ui.shortcut;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

import jp.ne.belsania.bluelightfilter.fref.AppLog;
import jp.ne.belsania.bluelightfilter.fref.R;

public class Shortcut90Activity extends Activity {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        AppLog.log("ShortcutONActivity", "onCreate");

        //インテントを作成
        Intent intent = new Intent(getApplicationContext(), ShortcutActivity.class);
        intent.putExtra("jp.ne.belsania.bluelightfilter.fref.serviceFilter.Service.INTENT_EXTRA_FILTER_ENABLE", 1);
        int shortcut_opacity = 90;
        // No schedule extras are set here, so ShortcutActivity forwards schedule 0 and
        // start-schedule false alongside opacity 90.
        intent.putExtra("jp.ne.belsania.bluelightfilter.fref.serviceFilter.Service.INTENT_EXTRA_FILTER_OPACITY", shortcut_opacity);
        Intent shortcut = new Intent();
        shortcut.putExtra(Intent.EXTRA_SHORTCUT_INTENT, intent);
        Intent.ShortcutIconResource iconResource = Intent.ShortcutIconResource.fromContext(
                getApplicationContext(),
                R.mipmap.ic_launcher_main_on);
        shortcut.putExtra(Intent.EXTRA_SHORTCUT_ICON_RESOURCE, iconResource);
        shortcut.putExtra(Intent.EXTRA_SHORTCUT_NAME, getString(R.string.shortcut_90));

        setResult(RESULT_OK, shortcut);
        finish();
    }
}
