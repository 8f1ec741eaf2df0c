/*
 * Checks the store wrapper's message flow: Market:initialize, products, buy and finishTransaction.
 * It also checks how a paid item stays pending in AppActivity's preferences file until its
 * transaction is finished. IabHelper's static CATALOGUE, PAID and OWNED collections decide which
 * products the store knows, which purchases succeed and what is owned. Replies are read from
 * Engine by message name. The last test calls ReceiptHandler directly, without the activity.
 */
package com.zalmelia.androidmarket;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.content.SharedPreferences;

import com.zalmelia.androidmarket.receipt.ReceiptHandler;
import com.zalmelia.androidmarket.utils.IabHelper;

import java.lang.reflect.Field;
import java.util.Arrays;
import java.util.Collections;
import java.util.HashSet;

import org.cocos2dx.lib.Engine;
import org.cocos2dx.lib.Start;
import org.cocos2dx.lua.AppActivity;
import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class AndroidMarketWrapperTest {
    /**
     * Three items use storeId 6 and one uses 5. The products test expects only coins and gems
     * back, each with its own echo.
     */
    private static final String PRODUCTS = "{\"items\":[{\"storeId\":6,\"itemId\":\"coins\",\"echo\":\"c\"},"
            + "{\"storeId\":6,\"itemId\":\"gems\",\"echo\":\"g\"},{\"storeId\":5,\"itemId\":\"other\",\"echo\":\"o\"},"
            + "{\"storeId\":6,\"itemId\":\"level\",\"echo\":\"levels\"}]}";
    private AppActivity app;

    @Before
    public void launch() throws Exception {
        // These collections are static, so they are emptied before every launch; otherwise one
        // test's purchases would leak into the next.
        IabHelper.CATALOGUE.clear();
        IabHelper.PAID.clear();
        IabHelper.OWNED.clear();
        // Each sku gets a catalogue entry with title "<sku> title", description "<sku> text" and
        // price "$1", which the products test reads back.
        for (String sku : Arrays.asList("coins", "gems", "other", "level")) {
            IabHelper.CATALOGUE.put(sku, new JSONObject().put("productId", sku).put("title", sku + " title")
                    .put("description", sku + " text").put("price", "$1"));
        }
        app = Start.launch();
    }

    /** The preferences file that AppActivity names. */
    private static SharedPreferences preferences() throws Exception {
        // Takes the file name from the first declared AppActivity field whose name ends in
        // _PREFERENCES_NAME. field.get(null) only works if that field is static.
        for (Field field : AppActivity.class.getDeclaredFields()) {
            if (field.getName().endsWith("_PREFERENCES_NAME")) {
                field.setAccessible(true);
                return RuntimeEnvironment.getApplication().getSharedPreferences((String) field.get(null), 0);
            }
        }
        throw new AssertionError("AppActivity names no preferences file");
    }

    @Test
    public void initializeAnswersOnceSetUpAndAtOnceAfterwards() {
        // Bad JSON must give a failure. Initializing with a public key, then with an empty
        // argument, must give two completed replies, so an initialize after setup is answered at
        // once.
        Start.send(app, "Market:initialize", "{bad");
        assertFalse(Engine.arguments("Market:initialize.failed").isEmpty());

        Start.send(app, "Market:initialize", "{\"PublicKey\":\"k\"}");
        Start.send(app, "Market:initialize", "");
        assertEquals(2, Engine.arguments("Market:initialize.completed").size());
    }

    @Test
    public void productsListsTheKnownGoogleItemsWithTheirEcho() throws Exception {
        // An empty argument is enough to initialize before asking for products.
        Start.send(app, "Market:initialize", "");
        Start.send(app, "Market:products", PRODUCTS);

        // Items come back in request order, coins then gems. The catalogue fields are filled in
        // and each echo is returned unchanged, here "g" for gems.
        JSONArray items = new JSONObject(Engine.arguments("Market:products.completed").get(0)).getJSONArray("items");
        assertEquals(2, items.length());
        assertEquals("coins", items.getJSONObject(0).getString("itemId"));
        assertEquals("coins title", items.getJSONObject(0).getString("title"));
        assertEquals("coins text", items.getJSONObject(0).getString("description"));
        assertEquals("$1", items.getJSONObject(0).getString("price"));
        assertEquals("g", items.getJSONObject(1).getString("echo"));
    }

    @Test
    public void productsFailsWhenTheStoreKnowsNone() {
        // Clearing the catalogue after setUp filled it leaves the store knowing no product, so the
        // products request fails exactly once.
        IabHelper.CATALOGUE.clear();
        Start.send(app, "Market:initialize", "");
        Start.send(app, "Market:products", PRODUCTS);

        assertEquals(1, Engine.arguments("Market:products.failed").size());
    }

    @Test
    public void anUnpaidOrUninitializedBuyFails() {
        // The buy before initialize fails with "not initialized". The buy after it fails because
        // coins is not in PAID. That makes two failures and no completion.
        Start.send(app, "Market:buy", "{\"itemId\":\"coins\"}");
        Start.send(app, "Market:initialize", "");
        Start.send(app, "Market:buy", "{\"itemId\":\"coins\"}");

        assertEquals(2, Engine.arguments("Market:buy.failed").size());
        assertTrue(Engine.arguments("Market:buy.failed").get(0).contains("not initialized"));
        assertTrue(Engine.arguments("Market:buy.completed").isEmpty());
    }

    @Test
    public void aPaidPurchaseStaysPendingUntilItsTransactionIsFinished() throws Exception {
        // Putting coins in PAID lets the following buy succeed.
        IabHelper.PAID.add("coins");
        Start.send(app, "Market:initialize", "{\"PublicKey\":\"k\"}");
        Start.send(app, "Market:buy", "{\"itemId\":\"coins\"}");

        JSONObject bought = new JSONObject(Engine.arguments("Market:buy.completed").get(0));
        assertEquals("coins", bought.getString("itemId"));
        assertEquals(6, bought.getInt("storeId"));
        String receipt = bought.getString("receipt");
        String original = IabHelper.OWNED.get("coins").getOriginalJson();
        // The receipt is JSON text holding the purchase's original JSON and the public key "k",
        // with its quotes escaped. Quotes inside the original JSON are escaped one level deeper,
        // which is why the replacement adds extra backslashes.
        assertTrue(receipt.startsWith("{\\\"receipt\\\": \\\"" + original.replace("\"", "\\\\\\\"")));
        assertTrue(receipt.endsWith("\\\"base64PublicKey\\\": \\\"k\\\"}"));
        // The item name goes into the PREF_MAP_ITEMS string set, and its receipt is stored under
        // the item name as key.
        assertEquals(Collections.singleton("coins"), preferences().getStringSet("PREF_MAP_ITEMS", null));
        assertEquals(receipt, preferences().getString("coins", null));

        // pending: a second buy is refused, and initialize sends it again before completing
        IabHelper.PAID.add("coins");
        // Coins is in PAID again, so the only thing that refuses this buy is the purchase that is
        // still pending.
        Start.send(app, "Market:buy", "{\"itemId\":\"coins\"}");
        assertTrue(Engine.arguments("Market:buy.failed").get(0).contains("already purchased"));
        // RECEIVED is emptied so the next assert sees only what this initialize sends: the pending
        // buy.completed replayed first, then initialize.completed.
        Engine.RECEIVED.clear();
        Start.send(app, "Market:initialize", "");
        assertEquals(Arrays.asList("Market:buy.completed {\"itemId\":\"coins\", \"storeId\":6, \"receipt\":\""
                + receipt + "\"}", "Market:initialize.completed "), Engine.RECEIVED);

        // Finishing the transaction removes the owned purchase and the stored receipt.
        // PREF_MAP_ITEMS is kept as an empty set rather than removed.
        Start.send(app, "Market:finishTransaction", "{\"itemId\":\"coins\"}");
        assertTrue(IabHelper.OWNED.isEmpty());
        assertEquals(new HashSet<String>(), preferences().getStringSet("PREF_MAP_ITEMS", null));
        assertNull(preferences().getString("coins", null));
    }

    @Test
    public void aBuyIsRefusedWithoutThePendingSet() throws Exception {
        // Without the pending set both calls fail. Initialize sends no completion, and buy reports
        // "missing PREFS_MAP_ITEMS".
        preferences().edit().remove("PREF_MAP_ITEMS").commit();
        IabHelper.PAID.add("coins");
        Start.send(app, "Market:initialize", "");
        Start.send(app, "Market:buy", "{\"itemId\":\"coins\"}");

        assertTrue(Engine.arguments("Market:initialize.completed").isEmpty());
        assertTrue(Engine.arguments("Market:buy.failed").get(0).contains("missing PREFS_MAP_ITEMS"));
    }

    @Test
    public void initializeReloadsEveryPreference() throws Exception {
        // Stores one value of each preference type, then launches again so the activity sends its
        // DataManager:getAll reply with these values.
        preferences().edit().putString("name", "player").putInt("level", 3).putBoolean("sound", true)
                .putStringSet("unlocked", Collections.singleton("a")).commit();
        app = Start.launch();

        JSONObject all = new JSONObject(Engine.arguments("DataManager:getAll.completed").get(0));
        assertEquals("player", all.getString("name"));
        assertEquals(3, all.getInt("level"));
        assertTrue(all.getBoolean("sound"));
        assertEquals("a", all.getJSONArray("unlocked").getString(0));
        // PREF_MAP_ITEMS comes back as an empty JSON array, so the pending set exists even when
        // nothing has been bought.
        assertEquals(0, all.getJSONArray("PREF_MAP_ITEMS").length());
    }

    @Test
    public void receiptsRecordAnItemOnceUntilConsumed() {
        // ReceiptHandler is built with null here. Purchase returns false for an item it already
        // holds. GetReceipts lists item names in purchase order, and Consume frees an item to be
        // bought again.
        ReceiptHandler receipts = new ReceiptHandler(null);
        assertTrue(receipts.Purchase("coins", "r1"));
        assertFalse(receipts.Purchase("coins", "r2"));
        assertTrue(receipts.Purchase("gems", "r3"));
        assertEquals(Arrays.asList("coins", "gems"), receipts.GetReceipts());

        receipts.Consume("coins");
        assertEquals(Arrays.asList("gems"), receipts.GetReceipts());
        assertTrue(receipts.Purchase("coins", "r4"));
    }
}
