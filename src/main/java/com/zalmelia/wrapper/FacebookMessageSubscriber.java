/*
 * Routes Facebook-related messages from the publisher to a SimpleFacebookWrapper. It also defines
 * the message names for both the incoming requests and the completion messages the wrapper sends
 * back. Only string messages are acted on.
 */
package com.zalmelia.wrapper;

import org.selbetro.IMessageSubscriber;

public class FacebookMessageSubscriber implements IMessageSubscriber {
	public static String MSG_FACEBOOKLOGOUT = "Facebook:logout"; 
	public static String MSG_FACEBOOKLIKE = "Facebook:like"; 
	public static String MSG_FACEBOOKPUBLISH = "Facebook:publish";
	public static String MSG_FACEBOOKPUBLISHCOMPLETE = "Facebook:publish.completed";
	public static String MSG_FACEBOOKPUBLISHCOMPLETEFAILURE = "Facebook:publish.failed";	
	
	public static String MSG_FACEBOOKLOGIN = "Facebook:login";
	public static String MSG_FACEBOOKLOGINCOMPLETE = "Facebook:login.completed";
	public static String MSG_FACEBOOKLOGINCOMPLETEFAILURE = "Facebook:login.failed";	
	
	
	
	private SimpleFacebookWrapper _FacebookWrapper;
	
	public FacebookMessageSubscriber(SimpleFacebookWrapper facebookWrapper)
	{
		_FacebookWrapper = facebookWrapper;
	}
	
	@Override
	public void OnMessage(String msg, String arg) {
		 // Login closes any current session before opening a new one, so each login request starts
		 // a fresh session; names that match no branch are ignored.
		 if (msg.compareTo(MSG_FACEBOOKLOGIN) == 0)
			{
				
				_FacebookWrapper.closeSession();
				_FacebookWrapper.openSession();
			}
		 	else
			if (msg.compareTo(MSG_FACEBOOKLIKE) == 0)
			{
				// For like and publish, the argument is the follow id or the post text; the
				// wrapper ignores null or empty values.
				_FacebookWrapper.like(arg);
			}
			else
			if (msg.compareTo(MSG_FACEBOOKLOGOUT) == 0)
			{
				_FacebookWrapper.closeSession();
			}
			else
			if (msg.compareTo(MSG_FACEBOOKPUBLISH) == 0)
			{
				_FacebookWrapper.share(arg);
			} 
		
	}

	@Override
	public void OnMessage(String msg, double arg) {
		
	}

	@Override
	public void OnMessage(String msg, boolean arg) {
		
	}
}
