// Stand-in for the Google Play billing helper and the store behind it (billing, not served here).
// It answers unpaid: a purchase flow fails unless the SKU is in PAID, which only a test's own
// call fills. Products come from CATALOGUE ({productId, title, description, price} by SKU), which
// the start reads from the file it is given and tests fill; OWNED holds the purchases of paid
// flows until they are consumed.
package com.zalmelia.androidmarket.utils;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.UUID;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class IabHelper {
    public static final Map<String, JSONObject> CATALOGUE = new HashMap<String, JSONObject>();
    public static final Set<String> PAID = new HashSet<String>();
    public static final Map<String, Purchase> OWNED = new HashMap<String, Purchase>();

    public interface OnIabSetupFinishedListener {
        void onIabSetupFinished(IabResult result);
    }

    public interface OnIabPurchaseFinishedListener {
        void onIabPurchaseFinished(IabResult result, Purchase info);
    }

    public interface OnConsumeFinishedListener {
        void onConsumeFinished(Purchase purchase, IabResult result);
    }

    public IabHelper(Context context, String base64PublicKey) {}

    public void enableDebugLogging(boolean enable, String tag) {}

    public void startSetup(OnIabSetupFinishedListener listener) {
        listener.onIabSetupFinished(new IabResult(true, "Setup successful."));
    }

    public void dispose() {}

    public void flagEndAsync() {}

    public void launchPurchaseFlow(Activity activity, String sku, int requestCode,
            OnIabPurchaseFinishedListener listener, String extraData) throws JSONException {
        if (!PAID.remove(sku)) {
            listener.onIabPurchaseFinished(new IabResult(false, "Purchase of '" + sku + "' was not paid"), null);
            return;
        }
        String json = new JSONObject().put("productId", sku).put("purchaseToken", UUID.randomUUID().toString())
                .put("developerPayload", extraData).toString();
        Purchase purchase = new Purchase(sku, json, "signature-of-" + sku);
        OWNED.put(sku, purchase);
        listener.onIabPurchaseFinished(new IabResult(true, "Success"), purchase);
    }

    /** No purchase flow waits for an activity result here. */
    public boolean handleActivityResult(int requestCode, int resultCode, Intent data) {
        return false;
    }

    public Inventory queryInventory(boolean querySkuDetails, List<String> moreSkus) throws IabException {
        return new Inventory(OWNED);
    }

    public void consumeAsync(Purchase purchase, OnConsumeFinishedListener listener) {
        boolean owned = OWNED.remove(purchase.getSku()) != null;
        listener.onConsumeFinished(purchase, new IabResult(owned, owned ? "Successful consume" : "Item not owned"));
    }

    /** The catalogue's entries for the given SKUs, as a JSON array. */
    public String queryProducts(ArrayList<String> skus) throws IabException {
        JSONArray products = new JSONArray();
        for (String sku : skus) {
            if (CATALOGUE.containsKey(sku)) {
                products.put(CATALOGUE.get(sku));
            }
        }
        return products.toString();
    }
}
