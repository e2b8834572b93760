/*
 * Acts as a shortcut with no screen of its own: when created, it sends FilterService an intent
 * with 1 under the enable extra and 50 under the opacity extra, then closes at once.
 */
package jp.ne.belsania.bluelightfilter.fref.ui.appshortcut;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

import jp.ne.belsania.bluelightfilter.fref.AppLog;
import jp.ne.belsania.bluelightfilter.fref.service.FilterService;

public class APPShortcutActivity50 extends Activity {

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        AppLog.log("APPShortcutActivity50", "onCreate");

        //Turn filter on
        try {
            //Show filter via FilterService
            Intent intent = new Intent(APPShortcutActivity50.this, FilterService.class);
            intent.putExtra("jp.ne.belsania.bluelightfilter.fref.serviceFilter.Service.INTENT_EXTRA_FILTER_ENABLE",
                    1);
            intent.putExtra("jp.ne.belsania.bluelightfilter.fref.serviceFilter.Service.INTENT_EXTRA_FILTER_OPACITY",
                    50);
            // Any exception thrown while building or sending the intent is caught, so the activity
            // still reaches finish.
            APPShortcutActivity50.this.startService(intent);
            AppLog.log("APPShortcutActivity50", "Filter OK");
        } catch (Exception e) {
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
