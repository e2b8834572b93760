// Part of the billing stand-in (see BillingHelper): the products owned, by sku.
package jp.ne.belsania.bluelightfilter.fref.util.billing;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class BillingInventory {
    private final Map<String, BillingPurchase> purchases = new HashMap<>();

    BillingInventory(List<BillingPurchase> purchases) {
        for (BillingPurchase purchase : purchases) {
            this.purchases.put(purchase.getSku(), purchase);
        }
    }

    public boolean hasPurchase(String sku) {
        return purchases.containsKey(sku);
    }

    public BillingPurchase getPurchase(String sku) {
        return purchases.get(sku);
    }
}
