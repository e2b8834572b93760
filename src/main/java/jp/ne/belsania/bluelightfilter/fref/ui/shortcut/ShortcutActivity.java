/*
 * Relays a shortcut tap to FilterService. onCreate copies the filter settings from its own intent
 * into a service intent, starts the service and finishes at once, so no screen stays up. The
 * shortcut-building activities in this package fill only the long Service.INTENT_EXTRA_* keys, so
 * they reach the else branch, where each extra is copied and given a default when it is absent.
 */
package jp.ne.belsania.bluelightfilter.fref.ui.shortcut;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

import jp.ne.belsania.bluelightfilter.fref.AppLog;
import jp.ne.belsania.bluelightfilter.fref.service.FilterService;

public class ShortcutActivity extends Activity {


    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        AppLog.log("ShortcutActivity", "onCreate");

        try {
            Intent getIntent = getIntent();
            // A nonzero plain "FilterEnable" extra takes the short path and forwards only that
            // value; an absent one reads as 0.
            int filterEnable = getIntent.getIntExtra("FilterEnable", 0);
            if (filterEnable != 0) {
                Intent fService = new Intent(this, FilterService.class);
                fService.putExtra("jp.ne.belsania.bluelightfilter.fref.serviceFilter.Service.INTENT_EXTRA_FILTER_ENABLE", filterEnable);
                startService(fService);
            } else {
                Intent fService = new Intent(this, FilterService.class);
                fService.putExtra("jp.ne.belsania.bluelightfilter.fref.serviceFilter.Service.INTENT_EXTRA_FILTER_ENABLE",
                        getIntent.getIntExtra("jp.ne.belsania.bluelightfilter.fref.serviceFilter.Service.INTENT_EXTRA_FILTER_ENABLE", 0));
                // Opacity defaults to -1 when missing, as with the ON, OFF and change shortcuts,
                // which set no opacity.
                fService.putExtra("jp.ne.belsania.bluelightfilter.fref.serviceFilter.Service.INTENT_EXTRA_FILTER_OPACITY",
                        getIntent.getIntExtra("jp.ne.belsania.bluelightfilter.fref.serviceFilter.Service.INTENT_EXTRA_FILTER_OPACITY", -1));
                fService.putExtra("jp.ne.belsania.bluelightfilter.fref.serviceFilter.Service.INTENT_EXTRA_FILTER_ENABLE_SCHEDULE",
                        getIntent.getIntExtra("jp.ne.belsania.bluelightfilter.fref.serviceFilter.Service.INTENT_EXTRA_FILTER_ENABLE_SCHEDULE", 0));
                fService.putExtra("jp.ne.belsania.bluelightfilter.fref.serviceFilter.Service.INTENT_EXTRA_START_SCHEDULE",
                        getIntent.getBooleanExtra("jp.ne.belsania.bluelightfilter.fref.serviceFilter.Service.INTENT_EXTRA_START_SCHEDULE", false));
                startService(fService);
            }

            AppLog.log("ShortcutActivity", "Filter OK");

        } catch (Exception e) {
        }
        // Any exception raised while building or starting the service is swallowed above, and
        // finish still runs, so the activity closes either way.
        this.finish();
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
