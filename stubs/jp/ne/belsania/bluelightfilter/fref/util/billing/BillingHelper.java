// Billing stand-in: the app store's billing service can't be had here, so this answers unpaid.
// Setup succeeds, the inventory holds no purchase, and every purchase or subscription flow ends
// as cancelled. Only a test's own call to setTestPurchases puts purchases into the inventory.
package jp.ne.belsania.bluelightfilter.fref.util.billing;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public class BillingHelper {
    private static List<BillingPurchase> testPurchases = new ArrayList<>();

    private boolean setupDone = false;

    public interface OnSetupFinishedListener {
        void onSetupFinished(BillingResult result);
    }

    public interface OnSettingChangedListener {
        void onQueryInventoryFinished(BillingResult result, BillingInventory inventory);
    }

    public interface BillingListener {
        void onPurchaseFinished(BillingResult result, BillingPurchase purchase);
    }

    /**
     * For tests only: the purchases that later inventory queries report.
     */
    public static void setTestPurchases(BillingPurchase... purchases) {
        testPurchases = new ArrayList<>(Arrays.asList(purchases));
    }

    public BillingHelper(Context context, String key) {
    }

    /**
     * Starts the setup, which the listener is told of.
     */
    public void setSetupListener(OnSetupFinishedListener listener) {
        setupDone = true;
        listener.onSetupFinished(new BillingResult(BillingResult.OK, "Setup successful."));
    }

    public boolean isSetupDone() {
        return setupDone;
    }

    public boolean isConnected() {
        return setupDone;
    }

    public boolean isAsyncInProgress() {
        return false;
    }

    public boolean isBusy() {
        return false;
    }

    public boolean isSubscriptionSupported() {
        return true;
    }

    public void queryInventoryAsync(OnSettingChangedListener listener) {
        listener.onQueryInventoryFinished(new BillingResult(BillingResult.OK, "Inventory refresh successful."),
                new BillingInventory(testPurchases));
    }

    public void launchPurchaseFlow(Activity activity, String sku, int requestCode, BillingListener listener) {
        listener.onPurchaseFinished(new BillingResult(BillingResult.USER_CANCELED, "Purchase cancelled."), null);
    }

    public void launchSubscription(Activity activity, String sku, int requestCode, BillingListener listener) {
        launchPurchaseFlow(activity, sku, requestCode, listener);
    }

    /**
     * No purchase screen is ever opened, so no activity result is the helper's.
     */
    public boolean handleActivityResult(int requestCode, int resultCode, Intent data) {
        return false;
    }

    public void dispose() {
        setupDone = false;
    }
}
