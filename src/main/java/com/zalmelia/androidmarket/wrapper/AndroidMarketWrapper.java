/*
 * Connects a message bus to in-app billing through IabHelper. OnMessage routes the initialize,
 * product list, buy and finish-transaction messages to initialize, RequestProducts, Purchase and
 * Consume. The billing callbacks come back through the listener methods, which turn each result
 * into a JSON string and dispatch it as a completed or failed message. A string set in
 * SharedPreferences holds the ids of items bought but not yet consumed, and each id is also stored
 * as its own key holding the receipt. A purchase adds the id, a successful consume removes it, and
 * a successful setup replays every stored id as a purchase result.
 */
package com.zalmelia.androidmarket.wrapper;

import android.app.Activity;
import android.content.Intent;
import android.content.SharedPreferences;
import android.util.Log;

import com.zalmelia.androidmarket.utils.Constants;
import com.zalmelia.androidmarket.utils.IabException;
import com.zalmelia.androidmarket.utils.IabHelper;
import com.zalmelia.androidmarket.utils.IabResult;
import com.zalmelia.androidmarket.utils.Inventory;
import com.zalmelia.androidmarket.utils.Purchase;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Set;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;
import org.selbetro.IMessageSubscriber;
import org.selbetro.MessagePublisher;
import org.selbetro.MessageType;

public class AndroidMarketWrapper implements IabHelper.OnConsumeFinishedListener, IabHelper.OnIabPurchaseFinishedListener, IabHelper.OnIabSetupFinishedListener, IMessageSubscriber
{
	/**
	 * Passed unchanged as the developer payload of every purchase flow.
	 */
	private static final String DEVELOPER_PAYLOAD = "ANDROID_MARKET_FOR_LUA_DEVELOPER_PAYLOAD";
	/**
	 * Preference key of the string set of purchased, unconsumed item ids; each id in that set is
	 * also a preference key whose value is that item's receipt.
	 */
	private static final String PREF_MAP_ITEMS = "PREF_MAP_ITEMS";
	private static final String TAG = "cocos2d-x debug info";
	
    /**
     * Null until initialize creates it and again after uninitialize; Purchase and both Consume
     * methods check it first and report a failure while it is null.
     */
    private IabHelper 	mHelper = null;
    private Activity   	mActivity = null;
    /**
     * Parsed in initialize and also copied into every receipt built by generateReceipt.
     */
    private String 		mPublicKey = null;
    
	SharedPreferences mPrefs;
	private MessagePublisher messagePublisher;


    public AndroidMarketWrapper(Activity act, String sharedPrefName) {
		this.mActivity = act;
		
		// Mode 0 is MODE_PRIVATE. An empty set is written when none exists, so the later reads of
		// the set find one.
		this.mPrefs = mActivity.getSharedPreferences(sharedPrefName, 0);
		Set<String> itemsSet = mPrefs.getStringSet(PREF_MAP_ITEMS, null);
		if(itemsSet == null)
		{
			  mPrefs.edit().putStringSet(PREF_MAP_ITEMS, (Set<String>)(new HashSet<String>())).commit();
		}
		
		messagePublisher = MessagePublisher.getInstance();
		// Each of these four message types arrives in OnMessage(String, String), which routes it
		// to the matching method.
		messagePublisher.subscribe(MessageType.MSG_MARKET_INITIALIZE, this);
		messagePublisher.subscribe(MessageType.MSG_MARKET_PRODUCTS, this);
		messagePublisher.subscribe(MessageType.MSG_MARKET_BUY, this);
		messagePublisher.subscribe(MessageType.MSG_MARKET_FINISH_TRANSACTION, this);
		
	}
    
    /**
     * Expects JSON such as {"PublicKey":"..."}. When a helper already exists, success is reported
     * at once; otherwise the result arrives later through onIabSetupFinished.
     */
    public void initialize(String jsonArg)
    {
    	// fall back to the built-in public key when no argument is given
    	if (jsonArg == null || jsonArg.equals("")){
    		String PUBLIC_KEY = "YOUR_BASE64_ENCODED_PUBLIC_KEY";
    		jsonArg = "{\"PublicKey\":\"" + PUBLIC_KEY + "\"}";
    	}
    	
    	// if we are trying to re-initialize the market, just return true;
    	if(mHelper != null)
    	{
    		OnInitialized_(true, "");
    	}
    	else {
    		// parse the json
    		try {
				mPublicKey = new JSONObject(jsonArg).getString("PublicKey");
			} catch (JSONException e) {
				Log.w(TAG, e.getMessage());
				OnInitialized_(false, "Cannot initialize market... invalid argument");
			}
			if(mPublicKey== null) {
				OnInitialized_(false, "Missing PublicKey");
			}
			else
			{
		        mHelper = new IabHelper(mActivity, mPublicKey);
		        mHelper.enableDebugLogging(true, "IabHelper");
		        // Setup runs asynchronously, and with this object as listener its result comes
		        // back to onIabSetupFinished.
		        mHelper.startSetup(this);
			}
		}
    }
    
    /**
     * Afterwards Purchase and Consume report "not initialized", and onActivityResult returns true
     * without delegating.
     */
    public void uninitialize()
    {
    	if (mHelper != null) {
    		mHelper.dispose();
    		mHelper = null;
    	}
    }
    
    /**
	 * Starts UI for purchase of provided item 
     * @param itemID, the id of the item to be purchased*/ 
    public void Purchase(final String itemID)
    {
    	if(mHelper == null)
    	{
    		OnPurchaseResult_(false, "Cannot purchase '"+ itemID +"'. Market not initialized!", "");
    	}

    	else {
    		// clear any async operation left pending
        	mHelper.flagEndAsync();

        	final String developerPayload = DEVELOPER_PAYLOAD;
        	// A set that already holds itemID means an earlier purchase of it still awaits
        	// consume, so a second purchase of the same item is refused.
        	Set<String> set = mPrefs.getStringSet(PREF_MAP_ITEMS, null);
        	if(set == null)
        	{
        		OnPurchaseResult_(false, "Critical Error check AndroidMarketWrapper::Purchase (missing PREFS_MAP_ITEMS)","");
        	}
        	else if(set.contains(itemID))
        	{
        		OnPurchaseResult_(false, "Cannot purchase... item already purchased, waiting for consume","");
        	}
        	else
        	{
        		try{
        			// The result of this flow comes back through the activity result with request
        			// code 123, so the activity must pass it to onActivityResult for the helper to
        			// finish the purchase.
        			mHelper.launchPurchaseFlow(mActivity, itemID, 123, this, developerPayload);
        		}catch(Exception ex){
        			OnPurchaseResult_(false, ex.getMessage(), null);
        		}
        	}
    	}
    }
    
    /**
     * Looks up the purchase of the given item and consumes it
     * @param itemID, the id of the item to be consumed */ 
    public void Consume(final String itemID)
    {
    	if(mHelper == null)
    	{
    		OnConsumeResult_(false, "Cannot consume '"+ itemID +"'. Market not initialized!");
    	}
    	else {
        	mHelper.flagEndAsync();
			try {
				final List<String> skuList = new ArrayList<String>();
				skuList.add(itemID);
				final IabHelper.OnConsumeFinishedListener wrapper = this;
				new Thread(new Runnable() {
					public void run() 
					{			 
						try {
							Inventory inv = mHelper.queryInventory(false,skuList);
							final Purchase p = inv.getPurchase(itemID);
							if(p != null) 
							{
								mActivity.runOnUiThread(new Runnable(){
									public void run() {
										mHelper.consumeAsync(p, wrapper );
									}
								});
							}
						} catch (IabException e) {
							e.printStackTrace();
						}
					}
				}).start();
			} 
			catch (IllegalStateException e) 
			{
				// Catches only exceptions thrown on the calling thread while the worker is created
				// and started, not those thrown inside it.
				OnConsumeResult_(false, "Please retry in a few seconds.");
			}
    	}
    }
    
    /**
     * Used as a replacement for the other Consume function(the one with itemID string) only
     * when there is an already instance of a purchase.
     * @param purchase, the Google purchase instance*/ 
    public void Consume(Purchase purchase)
    {
    	if(mHelper == null)
    	{
    		OnConsumeResult_(false, "Cannot consume. Market not initialized!");
    	}
    	else {
			mHelper.consumeAsync(purchase, this);
    	}
    }
    
    /**
     * For requesting products to fill the items map
     * @param jsonArgs the JSON collection of items*/ 
    public void RequestProducts(String jsonArgs) throws JSONException, IabException
    {
    	final ArrayList<String> arrToRequest = new ArrayList<String>();
    	final HashMap<String, String> mapLookupEcho = new HashMap<String, String>();
    	   	
    	JSONObject jsonObj_AllMarketItems = new JSONObject(jsonArgs);
    	JSONArray jsonArr_AllMarketItems = jsonObj_AllMarketItems.getJSONArray("items");
   	
    	for(int i=0; i<jsonArr_AllMarketItems.length(); i++){
    		JSONObject jsonObj_Item = jsonArr_AllMarketItems.getJSONObject(i);
    		if(jsonObj_Item == null) 
    			continue;
    		int storeId = jsonObj_Item.getInt("storeId");
    		// storeId -> 6 == Google Market
    		if (storeId == Constants.STORE_ID_ANDROID) {
    			// getString throws JSONException when a key is missing, which ends the whole
    			// request; OnMessage only logs that exception.
    			String itemId = jsonObj_Item.getString("itemId");
    			String echo = jsonObj_Item.getString("echo");
    	
    			if(itemId == null) continue;
    			if(echo.equals("levels")) continue;
    			Log.d(TAG,"'"+itemId+"' with echo '"+echo+"'");
    			arrToRequest.add(itemId);
    			// map for looking up which echo is for product in items response
    			mapLookupEcho.put(itemId, echo);
    		}
    		
    	}

    	// A synchronous query that returns a JSON array string of product details; when called
    	// through OnMessage it runs on the UI thread.
    	String queryResponse = mHelper.queryProducts(arrToRequest);

    	JSONArray res = new JSONArray(queryResponse);
    	String strJsonResult = null; 
    	for(int i = 0; i < res.length(); i++) {
    		JSONObject obj = res.getJSONObject(i);
    		// Each product object is built by string concatenation; the echo is looked up by
    		// productId so each product carries the tag it was requested with.
    		String strProduct = "{\"itemId\":\""+obj.getString("productId")+"\", " +
    				"\"title\":\""+obj.getString("title").replace("(Farkle Battlefield)","")+"\", " +
    				"\"description\":\""+obj.getString("description")+"\", " +
    				"\"price\":\""+obj.getString("price")+"\", " +
    				"\"echo\":\""+mapLookupEcho.get(obj.getString("productId"))+"\"}";
    		
    		// The first product opens the wrapper {"items": [ and each later one is appended after
    		// a comma; the closing brackets are added after the loop.
    		if(strJsonResult != null) {
    			strJsonResult = strJsonResult + "," + strProduct;
    		}
    		else {
    			strJsonResult = "{\"items\": [" +strProduct;
    		}
    	}
    	if(strJsonResult != null) {
    		strJsonResult = strJsonResult + "]}"; 
    		OnProductsResult(true, strJsonResult);
    	}
    	else {
    		// An empty response array leaves strJsonResult null and is reported as a failure.
    		OnProductsResult(false, "No products returned by the market");
    	}
    }
    
    /**
     * Returns "" when jsonData is not valid JSON or lacks the key, so Purchase or Consume then
     * receive an empty id.
     */
    private String getJsonKey(String keyName, String jsonData) {
    	String s = "";
    	try {
			JSONObject jsonObject = new JSONObject(jsonData);
			s = jsonObject.getString(keyName);
		} catch (JSONException e) {
		}
    	return s;
    }
    
    public boolean onActivityResult (int requestCode, int resultCode, Intent data)
    {
        // Returns true when no helper exists, the same value it returns when the helper reports
        // that it handled the result.
        return mHelper != null ? mHelper.handleActivityResult(requestCode, resultCode, data) : true;
    }
        
    @Override
    public void onIabSetupFinished(IabResult result) {
        // Goes through OnInitialized_, so a successful setup also replays the pending purchases.
        OnInitialized_(result.isSuccess(), result.getMessage());		
    }


	@Override
	public void onIabPurchaseFinished(IabResult result, Purchase purchase) {
		if (!result.isFailure()) {
        	// OnPurchaseResult_ parses this JSON to learn which item id to record.
        	String json = "{\"itemId\":\"" + purchase.getSku() + "\", \"storeId\":6}";
            OnPurchaseResult_(true, json, generateReceipt(purchase));
        } else {
            OnPurchaseResult_(false, result.getMessage(), "");
        }
    }

    @Override
    public void onConsumeFinished(Purchase purchase, IabResult result) {
    	// Consume finished. 
    	if (result != null && result.isFailure()) {
    		OnConsumeResult_(false, result.getMessage());
    		return;
    	}
		// The sku becomes the message that OnConsumeResult_ uses as the id to remove from the
		// pending set.
		OnConsumeResult_(true, purchase.getSku());
    }

    /**
     * The original JSON is escaped once so it fits as a string value, then the whole receipt is
     * escaped again. For example {"a":1} becomes {\"a\":1} inside the receipt and then
     * {\\\"a\\\":1} after the second pass.
     */
    private String generateReceipt(Purchase purchase)
    {
        String receipt = "{\"receipt\": \"" + escapeJSON(purchase.getOriginalJson()) + "\", \"base64Signature\": \"" + purchase.getSignature() + "\", \"base64PublicKey\": \"" + mPublicKey + "\"}"; 
        return escapeJSON(receipt);
    }

    /**
     * Only double quotes and backslashes get a leading backslash, and all other characters are
     * copied unchanged: a"b\c becomes a\"b\\c.
     */
    private String escapeJSON(String json)
    {
        String result = "";
        Character[] esc = {'"', '\\'};
        for(int i = 0; i < json.length(); i++){
        	Character c = json.charAt(i);
           	if (Arrays.asList(esc).contains(c)) {
               	result = result + "\\" + c;
           	}
           	else {
               	result = result + c;
           	}
        }

        Log.d(TAG, "escapeJSON(), input: " + json + ", output: " +result);
        return result;
    }
      
    /**
     * On success the message must be JSON with an itemId. A receipt field is added, and the id and
     * its receipt are stored before the buy-completed message goes out. A JSONException turns the
     * result into a failure.
     */
    public void OnPurchaseResult_(boolean success, String message, String receipt) {
    	if(success)
    	{
    		try {
				JSONObject jsonObject =  new JSONObject(message);
	    		jsonObject.put("receipt", receipt);
				String itemId = jsonObject.getString("itemId");
	    		
	    		Set<String> set = mPrefs.getStringSet(PREF_MAP_ITEMS, null);
	    		if(set == null)
	    		{
		    		OnPurchaseResult(false, "Critical Error check AndroidMarketWrapper::OnPurchaseResult_ (missing PREFS_MAP_ITEMS)");
		    		return;
	    		}
	    		// the set returned by the preferences must not be modified in place
	    		set = new HashSet<String>(set);
	    		
	    		set.add(itemId);
	    		// The set and the receipt are committed separately: the set first, then the
	    		// receipt under the item id.
	    		mPrefs.edit().putStringSet(PREF_MAP_ITEMS, set).commit();
	    		mPrefs.edit().putString(itemId, receipt).commit();
	    		message = jsonObject.toString();
			} catch (JSONException e) {
	    		message = "Critical Error in AndroidMarketWrapper::OnPurchaseResult_ ... check the java code! Exception: " + e.getMessage();
	    		success = false;
			}

    	}
        OnPurchaseResult(success, message);
    }   
    
    
    /**
     * On success the message is the consumed product id, which is removed from the set together
     * with its receipt key.
     */
    public void OnConsumeResult_(boolean success, String message) 
    {
    	if(success)
    	{
    		String productId = message;
    		Set<String> set = mPrefs.getStringSet(PREF_MAP_ITEMS, null);
    		if(set == null)
    		{
	    		OnPurchaseResult(false, "Critical Error in AndroidMarketWrapper::OnConsumeResult_ (missing PREFS_MAP_ITEMS)");
	    		return;
    		}
    		// the set returned by the preferences must not be modified in place
    		set = new HashSet<String>(set);

    		set.remove(productId);
    		mPrefs.edit().putStringSet(PREF_MAP_ITEMS, set).commit();
    		mPrefs.edit().remove(productId).commit();
    	}
        // Only logs; no consume result is dispatched on the bus.
        OnConsumeResult(success, message);
    }
            
    /**
     * On success each stored id is dispatched as a buy-completed message with its saved receipt,
     * before the initialize result. If the set is missing, the method returns without dispatching
     * any initialize result.
     */
    public void OnInitialized_(boolean success, String message) 
    {
    	if(success)
    	{
    		Log.i(TAG,"OnInitialized entered");
    		
    		Set<String> set = mPrefs.getStringSet(PREF_MAP_ITEMS, null);
    		if(set == null)
    		{
    			Log.w(TAG, "String set missing");
    			return;
    		}
    		// report every purchase that is still waiting for consume
    		Iterator<String> iter = set.iterator();
    		String itemID;
    		String receipt;
    		while(iter.hasNext())
    		{
    			itemID = iter.next();
    			receipt = mPrefs.getString(itemID, null);
    			// The receipt is placed between quotes as stored, which works because
    			// generateReceipt already escaped it; a missing receipt yields the text null.
    			String json = "{\"itemId\":\"" + itemID + "\", \"storeId\":6, \"receipt\":\"" + receipt + "\"}";
    			Log.i(TAG, itemID);
            	OnPurchaseResult(true, json);
    		}
    	}
        OnInitialized(success, message);
    }   
    
    public void OnProductsResult(boolean success, String message)
    {
    	Log.d(TAG,"OnProductsResult: success=" + success + ", message='"+message+"'");
    	if(success)
    	{
    		messagePublisher.dispatch(MessageType.MSG_MARKET_PRODUCTS_COMPLETED, message);
    	}
    	else {
    		messagePublisher.dispatch(MessageType.MSG_MARKET_PRODUCTS_FAILED, message);
    	}
    }
    
    public void OnInitialized(boolean success, String message)
    {
    	Log.d(TAG,"OnInitialized: success=" + success + ", message='"+message+"'");
    	if(success)
    	{
    		// A successful initialize always dispatches an empty body; the message is used only on
    		// failure.
    		messagePublisher.dispatch(MessageType.MSG_MARKET_INITIALIZE_COMPLETED, "");
    	}
    	else {
    		messagePublisher.dispatch(MessageType.MSG_MARKET_INITIALIZE_FAILED, message);
    	}
    }
    
    public void OnPurchaseResult(boolean success, String message)
    {
    	Log.d(TAG,"OnPurchaseResult: success=" + success + ", message='"+message+"'");
    	if(success)
    	{
    		messagePublisher.dispatch(MessageType.MSG_MARKET_BUY_COMPLETED, message);
    	}
    	else {
    		messagePublisher.dispatch(MessageType.MSG_MARKET_BUY_FAILED, message);
    	}
    }
    
    public void OnConsumeResult(boolean success, String message)
    {
    	Log.d(TAG,"OnConsumeResult: success=" + success + ", message='"+message+"'");
    }

    /**
     * Messages with a numeric argument are only logged.
     */
    public void OnMessage(String msg, double arg) {
		Log.d(TAG,"Dadsa");
		
	}

	@Override
	public void OnMessage(final String msg, final String msgBody) {
		Log.d(TAG,"OnMessage('" + msg + "', '" + msgBody + "')");
		
		if (MessageType.MSG_MARKET_INITIALIZE.equals(msg)) {
			initialize(msgBody);
		} else if (MessageType.MSG_MARKET_PRODUCTS.equals(msg)) {
			mActivity.runOnUiThread(new Runnable() {
				public void run() {
					try {
						RequestProducts(msgBody);
					} catch (JSONException e) {
						Log.e(TAG, e.getMessage());
					} catch (IabException e) {
						Log.e(TAG, e.getMessage());
					}
				}
			});
		} else if (MessageType.MSG_MARKET_BUY.equals(msg)) {
			String itemId = getJsonKey("itemId", msgBody);
			Purchase(itemId);
		} else if (MessageType.MSG_MARKET_FINISH_TRANSACTION.equals(msg)) {
			String itemId = getJsonKey("itemId", msgBody);
			Consume(itemId);
		}
	}

	/**
	 * Messages with a boolean argument are ignored.
	 */
	@Override
	public void OnMessage(String msg, boolean arg) {
	}

}
