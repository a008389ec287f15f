/*
 * Map from sku to the owned purchase, filled through the package-private addPurchase; a second
 * purchase with the same sku replaces the first.
 */
package mmddt.gp.utils;

import java.util.HashMap;
import java.util.Map;

/** The purchases that Google Play holds as owned, by sku. */
public class Inventory {
    private final Map<String, Purchase> mPurchases = new HashMap<String, Purchase>();

    void addPurchase(Purchase p) {
        mPurchases.put(p.getSku(), p);
    }

    public boolean hasPurchase(String sku) {
        return mPurchases.containsKey(sku);
    }

    public Purchase getPurchase(String sku) {
        return mPurchases.get(sku);
    }
}
