/*
 * Returns to its caller a shortcut with the on icon and the on label. The shortcut opens
 * ShortcutActivity with filter enable 1, schedule 1 and start-schedule true, and the activity then
 * finishes without showing a screen.
 */
package jp.ne.belsania.bluelightfilter.fref.ui.shortcut;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

import jp.ne.belsania.bluelightfilter.fref.AppLog;
import jp.ne.belsania.bluelightfilter.fref.R;

public class ShortcutONActivity extends Activity {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        AppLog.log("ShortcutONActivity", "onCreate");

        //インテントを作成
        Intent intent = new Intent(getApplicationContext(), ShortcutActivity.class);
        intent.putExtra("jp.ne.belsania.bluelightfilter.fref.serviceFilter.Service.INTENT_EXTRA_FILTER_ENABLE", 1);
        // The fixed-opacity shortcuts also use enable 1, but this one sets no opacity, so -1 is
        // forwarded, and it adds the schedule extras.
        intent.putExtra("jp.ne.belsania.bluelightfilter.fref.serviceFilter.Service.INTENT_EXTRA_FILTER_ENABLE_SCHEDULE", 1);
        intent.putExtra("jp.ne.belsania.bluelightfilter.fref.serviceFilter.Service.INTENT_EXTRA_START_SCHEDULE", true);
        Intent shortcut = new Intent();
        shortcut.putExtra(Intent.EXTRA_SHORTCUT_INTENT, intent);
        Intent.ShortcutIconResource iconResource = Intent.ShortcutIconResource.fromContext(
                getApplicationContext(),
                R.mipmap.ic_launcher_main_on);
        shortcut.putExtra(Intent.EXTRA_SHORTCUT_ICON_RESOURCE, iconResource);
        shortcut.putExtra(Intent.EXTRA_SHORTCUT_NAME, getString(R.string.default_label_on));

        // Setting the result before finish lets the caller receive it.
        setResult(RESULT_OK, shortcut);
        finish();
    }
}
