/*
 * Stores a message name and a string argument until dispatch is called, then passes both as given
 * to the shared MessagePublisher's dispatchDirect; the constructor does no checks, so either may
 * be null.
 */
package org.selbetro.QueuedMessage;

import org.selbetro.MessagePublisher;

/**
 * QueuedMessages
 * 
 */
public class QueuedMessageString implements IQueuedMessage {

	private String mMessage		= null;
	private String mArg			= null;
	
	/**
	 * Create new instance of QueuedMessageString
	 */
	public QueuedMessageString(String msg, String arg) {
		mMessage = msg;
		mArg = arg;
	}

//---------------------------------------------------------------------------------
	
	/**
	 * Dispatch this message
	 */
	@Override
	public void dispatch() {
		// Dispatching twice sends the same pair twice; nothing marks the message as used.
		MessagePublisher.getInstance().dispatchDirect( mMessage, mArg );
	}

//---------------------------------------------------------------------------------
	
	/* (non-Javadoc)
	 * @see java.lang.Object#toString()
	 */
	@Override
	public String toString() {
		return "QueuedMessageString [mMessage=" + mMessage + ", mArg=" + mArg + "]";
	}
}
