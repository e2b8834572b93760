/*
 * Reacts to the billing client's setup result. A successful setup resets the stored failure count
 * and starts an inventory query through the activity's billing client, whose answer goes to the
 * activity's inventory listener. Failed setups are counted. Past a limit, the user is set to type
 * 0 and FilterService is started with that type.
 */
package jp.ne.belsania.bluelightfilter.fref.ui.activity;

import android.content.Intent;
import android.os.Build;

import jp.ne.belsania.bluelightfilter.fref.AppLog;
import jp.ne.belsania.bluelightfilter.fref.service.FilterService;
import jp.ne.belsania.bluelightfilter.fref.util.AppUtils;
import jp.ne.belsania.bluelightfilter.fref.util.billing.BillingHelper;
import jp.ne.belsania.bluelightfilter.fref.util.billing.BillingResult;

class BillingSetupListener implements BillingHelper.OnSetupFinishedListener {

    final FilterSettingLiteActivity activity;

    BillingSetupListener(FilterSettingLiteActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onSetupFinished(BillingResult result) {
        AppLog.log("FilterSettingLiteActivity", "billing : Setup finished.");
        if (result.isFailure()) {
            AppLog.log("FilterSettingLiteActivity", "billing : Setup fail.");
            // Trace: counts 0 through 99 are incremented and saved, so the 100th failure stores
            // 100. From the 101st failure on, the count stays at 100 and every further failure
            // takes the fallback below.
            int failureCount = AppUtils.getFailureCount(this.activity, 0);
            if (failureCount < 100) {
                failureCount++;
                AppUtils.setFailureCount(this.activity, failureCount);
                return;
            }
            // After too many failed setups the user falls back to the free type
            AppUtils.setUserType(this.activity, 0);
            Intent serviceIntent = new Intent(this.activity, FilterService.class);
            serviceIntent.putExtra("jp.ne.belsania.bluelightfilter.fref.serviceFilter.Service.INTENT_EXTRA_LICENSE", false);
            serviceIntent.putExtra("jp.ne.belsania.bluelightfilter.fref.serviceFilter.Service.INTENT_EXTRA_FILTER_USER", 0);
            if (Build.VERSION.SDK_INT < 26) {
                this.activity.startService(serviceIntent);
            } else {
                this.activity.startForegroundService(serviceIntent);
            }
        } else {
            // Resetting to 0 means the limit counts only failures since the last successful setup.
            AppUtils.setFailureCount(this.activity, 0);
            AppLog.log("FilterSettingLiteActivity", "billing : Setup successful. Querying inventory.");
            this.activity.billingClient.queryInventoryAsync(this.activity.inventoryListener);
        }
    }
}
