package com.zalmelia.wrapper;

import android.util.Log;

import org.selbetro.IMessageSubscriber;
import org.selbetro.MessagePublisher;

/**
 * Constructing this class registers it for the three Twitter messages.
 */
public class TwitterMessageSubscriber implements IMessageSubscriber {

	private TwitterWrapper twitterWrapper;
	private MessagePublisher messagePublisher;
	
	public TwitterMessageSubscriber(TwitterWrapper wrapper) {
		twitterWrapper = wrapper;
		
		messagePublisher = MessagePublisher.getInstance();
		
		messagePublisher.subscribe("Twitter:login", this);
		messagePublisher.subscribe("Twitter:tweet", this);
		messagePublisher.subscribe("Twitter:follow", this);
	}
	
	@Override
	public void OnMessage(String msg, String arg) {
		
		// Any other message name is ignored. The arg is the tweet text or the account to follow,
		// and it is passed on unchanged.
		if ("Twitter:login".equals(msg)) {
			twitterWrapper.login();
			
		} else if ("Twitter:tweet".equals(msg)) {
			twitterWrapper.tweetMessage(arg);
			
		} else if ("Twitter:follow".equals(msg)) {
			twitterWrapper.followTwitterAccount(arg);
		}

	}

	@Override
	public void OnMessage(String msg, double arg) {
		// Twitter messages are expected only as strings. Numeric and boolean variants are just
		// logged.
		Log.d(getClass().getName(), "OnMessage(String, double) is not handled");
	}

	@Override
	public void OnMessage(String msg, boolean arg) {
		Log.d(getClass().getName(), "OnMessage(String, boolean) is not handled");
	}

}
