/*
 * Handles the end of a purchase flow by matching the bought SKU against the one-time product ids
 * and the subscription ids. A match in the first list stores user type 8, and a match in the
 * second stores type 7. Each match updates the shared filter schedule when it is present, saves
 * the type through AppUtils and starts FilterService with that type. A failed purchase, or a SKU
 * in neither list, changes nothing and starts no service.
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
import jp.ne.belsania.bluelightfilter.fref.util.billing.BillingPurchase;
import jp.ne.belsania.bluelightfilter.fref.util.billing.BillingResult;

class BillingPurchaseListener implements BillingHelper.BillingListener {

    final FilterSettingLiteActivity activity;

    BillingPurchaseListener(FilterSettingLiteActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onPurchaseFinished(BillingResult result, BillingPurchase purchase) {
        AppLog.log("FilterSettingLiteActivity", "billing : Purchase finished : " + result + ", purchase: " + purchase);
        // Only a successful result is handled; on failure the method does nothing and the previous
        // user type stays.
        if (!result.isFailure()) {
            AppLog.log("FilterSettingLiteActivity", "billing : Purchase successful.");
            boolean isPremium = false;
            // Compares the purchased SKU with each product id by equals; one match is enough,
            // because the flag is only ever ORed with true.
            for (String tempSku : FilterSettingLiteActivity.purchaseProductIds) {
                isPremium |= purchase.getSku().equals(tempSku);
            }
            // User type 8: premium purchase
            if (isPremium) {
                AppLog.log("FilterSettingLiteActivity", "billing : Purchase is premium upgrade. Congratulating user.");
                AppLog.logEvent(this.activity, "billing : Purchase is premium upgrade. Congratulating user.");
                if (FilterSettingLiteActivity.apps != null) {
                    FilterStatusSchedule fss = Apps.mFilterStatusSchedule;
                    if (fss != null) {
                        fss.user = 8;
                    }
                }
                AppUtils.setUserType(this.activity, 8);
                Intent serviceIntent = new Intent(this.activity, FilterService.class);
                serviceIntent.putExtra("jp.ne.belsania.bluelightfilter.fref.serviceFilter.Service.INTENT_EXTRA_LICENSE", false);
                serviceIntent.putExtra("jp.ne.belsania.bluelightfilter.fref.serviceFilter.Service.INTENT_EXTRA_FILTER_USER", 8);
                // Below API 26 a plain service start is used; from 26 on, startForegroundService
                // is used to start the service from here.
                if (Build.VERSION.SDK_INT < 26) {
                    this.activity.startService(serviceIntent);
                } else {
                    this.activity.startForegroundService(serviceIntent);
                }
            }
            // Unlike the inventory listener, the premium branch does not return, so this check
            // always runs. A SKU listed in both arrays would be stored as type 8 and then
            // overwritten with type 7.
            boolean isSubscriberTemp = false;
            for (String tempSkuSubscription : FilterSettingLiteActivity.SUBSCRIPTION_SKUS) {
                isSubscriberTemp |= purchase.getSku().equals(tempSkuSubscription);
            }
            // User type 7: active subscription
            if (isSubscriberTemp) {
                AppLog.log("FilterSettingLiteActivity", "billing - Purchase is new subscribing. Congratulating.");
                // The shared schedule is updated only when the app reference and the schedule both
                // exist; the saved type below is written either way.
                if (FilterSettingLiteActivity.apps != null) {
                    FilterStatusSchedule fss2 = Apps.mFilterStatusSchedule;
                    if (fss2 != null) {
                        fss2.user = 7;
                    }
                }
                AppUtils.setUserType(this.activity, 7);
                Intent serviceIntent2 = new Intent(this.activity, FilterService.class);
                serviceIntent2.putExtra("jp.ne.belsania.bluelightfilter.fref.serviceFilter.Service.INTENT_EXTRA_LICENSE", false);
                serviceIntent2.putExtra("jp.ne.belsania.bluelightfilter.fref.serviceFilter.Service.INTENT_EXTRA_FILTER_USER", 7);
                if (Build.VERSION.SDK_INT < 26) {
                    this.activity.startService(serviceIntent2);
                } else {
                    this.activity.startForegroundService(serviceIntent2);
                }
            }
        }
    }
}
