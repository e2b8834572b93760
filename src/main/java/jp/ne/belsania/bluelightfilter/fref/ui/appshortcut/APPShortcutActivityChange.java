/*
 * Acts as a shortcut with no screen of its own: when created, it sends FilterService an intent
 * with 3 under the enable extra and -1 under the opacity extra, then closes at once.
 */
package jp.ne.belsania.bluelightfilter.fref.ui.appshortcut;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

import jp.ne.belsania.bluelightfilter.fref.AppLog;
import jp.ne.belsania.bluelightfilter.fref.service.FilterService;

public class APPShortcutActivityChange extends Activity {

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        AppLog.log("APPShortcutActivityChange", "onCreate");

        //Send a change request to the filter
        try {
            //Change filter via FilterService
            Intent intent = new Intent(APPShortcutActivityChange.this, FilterService.class);
            intent.putExtra("jp.ne.belsania.bluelightfilter.fref.serviceFilter.Service.INTENT_EXTRA_FILTER_ENABLE",
                    3);
            intent.putExtra("jp.ne.belsania.bluelightfilter.fref.serviceFilter.Service.INTENT_EXTRA_FILTER_OPACITY",
                    -1);
            // If sending fails, the exception text is logged and the activity still goes on to
            // finish.
            APPShortcutActivityChange.this.startService(intent);
            AppLog.log("APPShortcutActivityChange", "Filter OK");
        } catch (Exception e) {
            AppLog.log("APPShortcutActivityChange", "try catch " + e);
        }

        // Because finish is called inside onCreate, the activity is destroyed without onResume
        // running.
        finish();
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
