/*
 * Defines the string names used as message keys on the bus. Most follow a Service:action pattern,
 * and replies add a .completed, .failed or .error suffix to the request name, so Market:buy is
 * answered by Market:buy.completed or Market:buy.failed. The AdMob event names are the exception:
 * they carry no service prefix at all.
 */
package org.selbetro;

//##########################################################################
// MESSAGE DEFINITIONS
//##########################################################################
public class MessageType
{
	/**
	 * Banner and interstitial requests; the .show, .hide and .load suffixes name the action asked
	 * for.
	 */
	public static final String MSG_ADMOB_BANNER = "AdMob:banner";
    public static final String MSG_ADMOB_BANNER_ERROR = "AdMob:banner.error";
    public static final String MSG_ADMOB_BANNER_SHOW = "AdMob:banner.show";
    public static final String MSG_ADMOB_BANNER_HIDE = "AdMob:banner.hide";
    public static final String MSG_ADMOB_INTERSTITIAL = "AdMob:interstitial";
    public static final String MSG_ADMOB_INTERSTITIAL_ERROR = "AdMob:interstitial.error";
    public static final String MSG_ADMOB_INTERSTITIAL_LOAD = "AdMob:interstitial.load";
    public static final String MSG_ADMOB_INTERSTITIAL_SHOW = "AdMob:interstitial.show";
    /**
     * These five AdMob event names (failedToLoad, leftApplication, opened, closed, loaded) are
     * bare words without the AdMob prefix.
     */
    public static final String MSG_ADMOB_FAILED_TO_LOAD = "failedToLoad";
    public static final String MSG_ADMOB_LEFT_APPLICATION = "leftApplication";
    public static final String MSG_ADMOB_OPENED = "opened";
    public static final String MSG_ADMOB_CLOSED = "closed";
    public static final String MSG_ADMOB_LOADED = "loaded";
    
    public static final String MSG_HTTP_REQUEST = "HTTPRequest:request";
    public static final String MSG_HTTP_REQUEST_FAILED = "HTTPRequest:request.failed";
    public static final String MSG_HTTP_REQUEST_COMPLETED = "HTTPRequest:request.completed";
    
    public static final String MSG_TWITTER_LOGIN = "Twitter:login";
    public static final String MSG_TWITTER_LOGIN_COMPLETED = "Twitter:login.completed";
    public static final String MSG_TWITTER_LOGIN_FAILED = "Twitter:login.failed";
    public static final String MSG_TWITTER_TWEET = "Twitter:tweet";
    public static final String MSG_TWITTER_FOLLOW = "Twitter:follow";
	
	/**
	 * MessagePublisher drains its queue on MSG_TICK, and AppActivity brings up the home screen on
	 * MSG_QUIT.
	 */
	public static final String MSG_QUIT = "Message.Quit";
	public static final String MSG_TICK = "Message.Tick";
	
	/**
	 * Store request names; the block below holds their completed and failed replies.
	 */
	public static final String MSG_MARKET_BUY = "Market:buy";
	public static final String MSG_MARKET_PRODUCTS = "Market:products";
	public static final String MSG_MARKET_FINISH_TRANSACTION = "Market:finishTransaction";
	public static final String MSG_MARKET_INITIALIZE = "Market:initialize";
	
	public static final String MSG_MARKET_BUY_COMPLETED = "Market:buy.completed";
	public static final String MSG_MARKET_BUY_FAILED = "Market:buy.failed";
	public static final String MSG_MARKET_PRODUCTS_COMPLETED = "Market:products.completed";
	public static final String MSG_MARKET_PRODUCTS_FAILED = "Market:products.failed";
	public static final String MSG_MARKET_INITIALIZE_COMPLETED = "Market:initialize.completed";
	public static final String MSG_MARKET_INITIALIZE_FAILED = "Market:initialize.failed";
}
