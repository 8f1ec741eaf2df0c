/*
 * Listens for Twitter login, tweet and follow messages and passes each one to the matching
 * TwitterWrapper call, using the message argument as the tweet text or the account to follow. It
 * subscribes itself on construction. Other message names do nothing, and numeric or boolean
 * messages only write a debug log.
 */
package com.zalmelia.wrapper;

import android.util.Log;

import org.selbetro.IMessageSubscriber;
import org.selbetro.MessagePublisher;
import org.selbetro.MessageType;

public class TwitterMessageSubscriber implements IMessageSubscriber {

	private TwitterWrapper twitterWrapper;
	private MessagePublisher messagePublisher;
	
	public TwitterMessageSubscriber(TwitterWrapper wrapper) {
		twitterWrapper = wrapper;
		
		messagePublisher = MessagePublisher.getInstance();
		
		messagePublisher.subscribe(MessageType.MSG_TWITTER_LOGIN, this);
		messagePublisher.subscribe(MessageType.MSG_TWITTER_TWEET, this);
		messagePublisher.subscribe(MessageType.MSG_TWITTER_FOLLOW, this);
	}
	
	@Override
	public void OnMessage(String msg, String arg) {
		
		// Comparing from the constant's side means msg is never dereferenced here; the login
		// argument is unused.
		if (MessageType.MSG_TWITTER_LOGIN.equals(msg)) {
			twitterWrapper.login();
			
		} else if (MessageType.MSG_TWITTER_TWEET.equals(msg)) {
			twitterWrapper.tweetMessage(arg);
			
		} else if (MessageType.MSG_TWITTER_FOLLOW.equals(msg)) {
			twitterWrapper.followTwitterAccount(arg);
		}

	}

	@Override
	public void OnMessage(String msg, double arg) {
		Log.d(getClass().getName(), "OnMessage(String, double) is not handled");
	}

	@Override
	public void OnMessage(String msg, boolean arg) {
		Log.d(getClass().getName(), "OnMessage(String, boolean) is not handled");
	}

}
