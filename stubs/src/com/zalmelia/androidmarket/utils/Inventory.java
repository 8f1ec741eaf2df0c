// Stand-in for the Google Play billing helper (a billing service that is not served here): the
// purchases that the store knows of.
package com.zalmelia.androidmarket.utils;

import java.util.HashMap;
import java.util.Map;

public class Inventory {
    private final Map<String, Purchase> purchases = new HashMap<String, Purchase>();

    Inventory(Map<String, Purchase> purchases) {
        this.purchases.putAll(purchases);
    }

    public Purchase getPurchase(String sku) {
        return purchases.get(sku);
    }
}
