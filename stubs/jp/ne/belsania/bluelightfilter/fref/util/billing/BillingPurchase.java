// Part of the billing stand-in (see BillingHelper): one owned product.
package jp.ne.belsania.bluelightfilter.fref.util.billing;

public class BillingPurchase {
    private final String sku;
    private final int purchaseState;

    /**
     * purchaseState 0 is purchased.
     */
    public BillingPurchase(String sku, int purchaseState) {
        this.sku = sku;
        this.purchaseState = purchaseState;
    }

    public String getSku() {
        return sku;
    }

    public int getPurchaseState() {
        return purchaseState;
    }

    @Override
    public String toString() {
        return "BillingPurchase: " + sku + " (state " + purchaseState + ")";
    }
}
