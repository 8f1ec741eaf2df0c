/*
 * Hosts the game's native activity and, once constructed, builds the ad, social, storage, store
 * and HTTP helpers kept in static fields. The constructor records the instance in _Instance, and
 * Initialize must run after it because every helper except the HTTP requestor is given that
 * instance. Initialize also hooks into the message bus: the publisher is subscribed to its own
 * tick message so its queue gets drained, and this activity is subscribed to quit requests.
 * Activity results are routed either to the Twitter wrapper or to the Facebook and store wrappers.
 */
package org.cocos2dx.lua;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;

import com.zalmelia.ads.AdMobWrapper;
import com.zalmelia.androidmarket.wrapper.AndroidMarketWrapper;
import com.zalmelia.shttp.HttpConnectionRequestor;
import com.zalmelia.wrapper.DataManagerWrapper;
import com.zalmelia.wrapper.SimpleFacebookWrapper;
import com.zalmelia.wrapper.TwitterWrapper;

import org.selbetro.IMessageSubscriber;
import org.selbetro.MessagePublisher;
import org.selbetro.MessageType;

public class AppActivity extends Cocos2dxActivity implements IMessageSubscriber {
	
    // ######################################################################
    // private static members

    // ----------------------------------------------------------------------

    private static final String BTN_BACK_PRESSED = "__system:BTN_BACK_PRESSED";
    // ----------------------------------------------------------------------

    private static final String FARKLE_PREFERENCES_NAME = "FarkleUltimate";
    private final static String TAG = "org.cocos2dx.lua.AppActivity";
    /**
     * Set by the constructor; the static initializers and the quit subscription read it, so it is
     * null until an AppActivity exists.
     */
    private static AppActivity _Instance = null;

    /**
     * Helpers built by Initialize; onActivityResult later uses the Twitter, Facebook and store
     * ones, and the data manager reloads preferences at the end of Initialize.
     */
    private static AdMobWrapper _AdMobWrapper;
    private static SimpleFacebookWrapper _FacebookWrapper;
    private static TwitterWrapper _TwitterWrapper;
    private static DataManagerWrapper _DataManagerWrapper;
    private static AndroidMarketWrapper _MarketWrapper;
    private static HttpConnectionRequestor _HttpConnectionRequestor;

    public AppActivity(){ // Constructor
        Log.d(TAG, "AppActivity");
        _Instance = this;
    }

    public static void Initialize() {
    	
    	// Each of these reads _Instance or nothing, so their order among themselves is free, but
    	// all must finish before the data manager's getAll call below.
    	initializeFacebook();
    	initializeTwitter();
    	initializeDataManager();
    	initializeAndroidMarketWrapper();
    	initializeHttpRequestor();
    	initializeAdMobWrapper();
    	
    	// subscribe to messages
    	MessagePublisher.getInstance().subscribe(MessageType.MSG_TICK, MessagePublisher.getInstance());
    	MessagePublisher.getInstance().subscribe(MessageType.MSG_QUIT, _Instance);
    	
    	// reload all preferences 
    	_DataManagerWrapper.getAll();
    }
    
    private static void initializeHttpRequestor ()
    {
    	_HttpConnectionRequestor = new HttpConnectionRequestor();
    }
    
    private static void initializeFacebook() {
        _FacebookWrapper = new SimpleFacebookWrapper(_Instance);
	}
    
    private static void initializeAdMobWrapper() {
    	_AdMobWrapper = new AdMobWrapper(_Instance);
	}
    
    private static void initializeTwitter() {

        // Key and secret are read from the application's manifest meta-data; the callback URI is
        // fixed in code.
        Bundle bundle = getMetadataBundle(_Instance);

        String TWITTER_KEY = bundle.getString("com.twitter.ApiKey");
	    String TWITTER_SECRET = bundle.getString("com.twitter.ApiSecret");
	    
        String TWITTER_CALLBACK = "farkle-ultimate-3d-callback:///"; 
        _TwitterWrapper = new TwitterWrapper(_Instance, TWITTER_KEY,TWITTER_SECRET, TWITTER_CALLBACK);
	}
    
    private static void initializeDataManager() {
    	_DataManagerWrapper = new DataManagerWrapper(_Instance, FARKLE_PREFERENCES_NAME);
	}
    
    private static void initializeAndroidMarketWrapper() {
    	_MarketWrapper = new AndroidMarketWrapper(_Instance, FARKLE_PREFERENCES_NAME);
    }
    
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }
    
    @Override
    public void onActivityResult (int requestCode, int resultCode, Intent data)
    {
    	super.onActivityResult(requestCode, resultCode, data);

        // A null result intent returns early, so no wrapper sees the result.
        if (data == null)
        {
            return;
        }

    	String verifier = data.getStringExtra("oauth_verifier");

    	// A non-empty oauth_verifier extra marks the Twitter OAuth redirect; any other result goes
    	// to both the Facebook and store wrappers with the same request code.
    	if (!TextUtils.isEmpty(verifier))
    	{
    		_TwitterWrapper.processTwitterResponse(data);
    	}
    	else
    	{
            _FacebookWrapper.onActivityResult(requestCode, resultCode, data);
    		_MarketWrapper.onActivityResult(requestCode, resultCode, data);
    	}
    }

    /**
     * Reads the application's manifest meta-data; if the package can't be found it logs the error
     * and returns null.
     */
    private static Bundle getMetadataBundle(Activity activity) {
        try {
            PackageManager pm = activity.getPackageManager();
            ApplicationInfo ai = pm.getApplicationInfo(activity.getPackageName(),
                    PackageManager.GET_META_DATA);
            return ai.metaData;
        } catch (PackageManager.NameNotFoundException e) {
            Log.e(TAG, "Error - cannot load metadata bundle", e);
            return null;
        }
    }

    //----------------------------------------------------------------------------
    // IMessageSubscriber Implementation
    //----------------------------------------------------------------------------
    
    @Override
	public void OnMessage(String msg, double arg) {
		


	}
    
    /**
     * Boolean- and double-valued messages are ignored here; Initialize subscribes this activity
     * only to MSG_QUIT, which arrives on the string overload.
     */
    @Override
	public void OnMessage(String msg, boolean arg) {
		
		
		
	}
    
    @Override
	public void OnMessage(String msg, String arg) {
		
		// On quit, launches the home screen as a new task, which sends the app to the background;
		// the activity is not finished here and the argument is unused.
		if (msg.equals(MessageType.MSG_QUIT)) {
			Intent intent = new Intent(Intent.ACTION_MAIN); 
	        intent.addCategory(Intent.CATEGORY_HOME); 
	        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK); 
	        startActivity(intent); 
		}
		
	}

}
