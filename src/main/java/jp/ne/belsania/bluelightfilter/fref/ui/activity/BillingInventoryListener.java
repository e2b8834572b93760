/*
 * Turns the result of a billing inventory query into a user type and pushes that type to the
 * filter service. A successful query is scanned for owned one-time products and for active
 * subscriptions. An owned product gives type 8, a subscription gives type 7, and neither gives 0.
 * The chosen type is saved through AppUtils, copied into the shared filter schedule on the paid
 * paths, and sent to FilterService as an intent extra with the license flag false. A failed query
 * changes nothing.
 */
package jp.ne.belsania.bluelightfilter.fref.ui.activity;

import android.content.Intent;
import android.os.Build;

import jp.ne.belsania.bluelightfilter.fref.AppLog;
import jp.ne.belsania.bluelightfilter.fref.Apps;
import jp.ne.belsania.bluelightfilter.fref.model.FilterStatusSchedule;
import jp.ne.belsania.bluelightfilter.fref.service.FilterService;
import jp.ne.belsania.bluelightfilter.fref.util.AppUtils;
import jp.ne.belsania.bluelightfilter.fref.util.billing.BillingHelper;
import jp.ne.belsania.bluelightfilter.fref.util.billing.BillingInventory;
import jp.ne.belsania.bluelightfilter.fref.util.billing.BillingPurchase;
import jp.ne.belsania.bluelightfilter.fref.util.billing.BillingResult;

class BillingInventoryListener implements BillingHelper.OnSettingChangedListener {

    final FilterSettingLiteActivity activity;

    BillingInventoryListener(FilterSettingLiteActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onQueryInventoryFinished(BillingResult result, BillingInventory inventory) {
        AppLog.log("FilterSettingLiteActivity", "billing : Query inventory finished.");
        // A failed result skips everything below, so the stored user type and the running service
        // stay as they were.
        if (!result.isFailure()) {
            AppLog.log("FilterSettingLiteActivity", "billing : Query inventory was successful.");
            boolean isPremium = false;
            // The |= loop checks every product id without stopping early. For example, with two
            // ids where only the second is owned, isPremium goes from false to true on the second
            // pass.
            for (String tempSku : FilterSettingLiteActivity.purchaseProductIds) {
                isPremium |= inventory.hasPurchase(tempSku);
            }
            AppLog.log("FilterSettingLiteActivity", "billing : User is " + (isPremium ? "PREMIUM" : "NOT PREMIUM"));
            AppLog.logEvent(this.activity, "billing : User is " + (!isPremium ? "NOT PREMIUM" : "PREMIUM"));
            boolean isSubscriberTemp = false;
            for (String tempSkuSubscription : FilterSettingLiteActivity.SUBSCRIPTION_SKUS) {
                boolean isSubscribing = false;
                // A subscription counts only when the inventory holds a purchase for it and that
                // purchase's state is 0; a missing purchase leaves isSubscribing false.
                BillingPurchase purchase = inventory.getPurchase(tempSkuSubscription);
                if (purchase != null) {
                    isSubscribing = purchase.getPurchaseState() == 0;
                    AppLog.log("FilterSettingLiteActivity", "billing : Status loaded from Play store");
                    AppLog.logEvent(this.activity, "billing : Status loaded from Play store");
                }
                isSubscriberTemp |= isSubscribing;
            }
            AppLog.log("FilterSettingLiteActivity", "billing : User is " + (isSubscriberTemp ? "Subscriber" : "NOT Subscriber"));
            AppLog.logEvent(this.activity, "billing : User is " + (isSubscriberTemp ? "Subscriber" : "NOT Subscriber"));
            Intent serviceIntent;
            // User type 8: premium purchase
            if (isPremium) {
                // The schedule object is updated in place only when both the app reference and the
                // schedule exist, so neither null case throws; the saved type below is written
                // either way.
                if (FilterSettingLiteActivity.apps != null) {
                    FilterStatusSchedule fss = Apps.mFilterStatusSchedule;
                    if (fss != null) {
                        fss.user = 8;
                    }
                }
                AppUtils.setUserType(this.activity, 8);
                serviceIntent = new Intent(this.activity, FilterService.class);
                serviceIntent.putExtra("jp.ne.belsania.bluelightfilter.fref.serviceFilter.Service.INTENT_EXTRA_LICENSE", false);
                serviceIntent.putExtra("jp.ne.belsania.bluelightfilter.fref.serviceFilter.Service.INTENT_EXTRA_FILTER_USER", 8);
                // From API 26, a service started from here has to go through
                // startForegroundService, so each branch switches on the SDK level.
                if (Build.VERSION.SDK_INT < 26) {
                    this.activity.startService(serviceIntent);
                    // Returning here gives premium precedence: a user who owns a product and also
                    // holds a subscription ends up as type 8, never 7.
                    return;
                } else {
                    this.activity.startForegroundService(serviceIntent);
                    return;
                }
            }
            // User type 7: active subscription
            if (isSubscriberTemp) {
                if (FilterSettingLiteActivity.apps != null) {
                    FilterStatusSchedule fss2 = Apps.mFilterStatusSchedule;
                    if (fss2 != null) {
                        fss2.user = 7;
                    }
                }
                AppUtils.setUserType(this.activity, 7);
                serviceIntent = new Intent(this.activity, FilterService.class);
                serviceIntent.putExtra("jp.ne.belsania.bluelightfilter.fref.serviceFilter.Service.INTENT_EXTRA_LICENSE", false);
                serviceIntent.putExtra("jp.ne.belsania.bluelightfilter.fref.serviceFilter.Service.INTENT_EXTRA_FILTER_USER", 7);
                if (Build.VERSION.SDK_INT < 26) {
                    this.activity.startService(serviceIntent);
                    return;
                } else {
                    this.activity.startForegroundService(serviceIntent);
                    return;
                }
            }
            // Reached only when neither check matched; type 0 is saved and sent, but the shared
            // schedule object is not touched on this path.
            AppUtils.setUserType(this.activity, 0);
            serviceIntent = new Intent(this.activity, FilterService.class);
            serviceIntent.putExtra("jp.ne.belsania.bluelightfilter.fref.serviceFilter.Service.INTENT_EXTRA_LICENSE", false);
            serviceIntent.putExtra("jp.ne.belsania.bluelightfilter.fref.serviceFilter.Service.INTENT_EXTRA_FILTER_USER", 0);
            if (Build.VERSION.SDK_INT < 26) {
                this.activity.startService(serviceIntent);
            } else {
                this.activity.startForegroundService(serviceIntent);
            }
        }
    }
}
