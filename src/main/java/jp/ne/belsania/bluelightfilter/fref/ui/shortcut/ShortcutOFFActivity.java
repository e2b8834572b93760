/*
 * Returns to its caller a shortcut with the off icon and label. The shortcut opens
 * ShortcutActivity with filter enable 2, and the activity finishes without showing a screen.
 */
package jp.ne.belsania.bluelightfilter.fref.ui.shortcut;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

import jp.ne.belsania.bluelightfilter.fref.AppLog;
import jp.ne.belsania.bluelightfilter.fref.R;

public class ShortcutOFFActivity extends Activity {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        AppLog.log("ShortcutOFFActivity", "onCreate");

        //インテントを作成
        Intent intent = new Intent(getApplicationContext(), ShortcutActivity.class);
        // Only the enable value is set, so ShortcutActivity forwards opacity -1, schedule 0 and
        // start-schedule false with it.
        intent.putExtra("jp.ne.belsania.bluelightfilter.fref.serviceFilter.Service.INTENT_EXTRA_FILTER_ENABLE", 2);
        Intent shortcut = new Intent();
        shortcut.putExtra(Intent.EXTRA_SHORTCUT_INTENT, intent);
        Intent.ShortcutIconResource iconResource = Intent.ShortcutIconResource.fromContext(
                getApplicationContext(),
                R.mipmap.ic_launcher_main_off);
        shortcut.putExtra(Intent.EXTRA_SHORTCUT_ICON_RESOURCE, iconResource);
        shortcut.putExtra(Intent.EXTRA_SHORTCUT_NAME, getString(R.string.default_label_off2));

        // setResult precedes finish so the caller gets the shortcut intent.
        setResult(RESULT_OK, shortcut);
        finish();
    }
}
