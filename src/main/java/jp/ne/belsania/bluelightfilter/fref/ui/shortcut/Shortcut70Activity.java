/*
 * Returns to its caller, without any layout, a shortcut that opens ShortcutActivity with the
 * enable extra set to 1 and opacity 70, named by the shortcut_70 string.
 */
package jp.ne.belsania.bluelightfilter.fref.ui.shortcut;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

import jp.ne.belsania.bluelightfilter.fref.AppLog;
import jp.ne.belsania.bluelightfilter.fref.R;

public class Shortcut70Activity extends Activity
{
    @Override
    protected void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        AppLog.log("ShortcutONActivity", "onCreate");

        Intent shortcutIntent = new Intent(getApplicationContext(), ShortcutActivity.class);
        // Both keys are literal strings, so the code reading this intent must use exactly these
        // strings to find the two values.
        shortcutIntent.putExtra("jp.ne.belsania.bluelightfilter.fref.serviceFilter.Service.INTENT_EXTRA_FILTER_ENABLE", 1);
        shortcutIntent.putExtra("jp.ne.belsania.bluelightfilter.fref.serviceFilter.Service.INTENT_EXTRA_FILTER_OPACITY", 70);

        Intent intent = new Intent();
        intent.putExtra(Intent.EXTRA_SHORTCUT_INTENT, shortcutIntent);
        intent.putExtra(Intent.EXTRA_SHORTCUT_ICON_RESOURCE,
                Intent.ShortcutIconResource.fromContext(getApplicationContext(),
                        R.mipmap.ic_launcher_main_on));
        intent.putExtra(Intent.EXTRA_SHORTCUT_NAME, getString(R.string.shortcut_70));
        // The result is set before finish() so the caller receives RESULT_OK along with the target
        // intent, icon and name.
        setResult(RESULT_OK, intent);

        finish();
    }
}
