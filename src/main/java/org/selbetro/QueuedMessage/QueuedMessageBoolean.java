/*
 * Holds a message name and a boolean argument, both fixed at construction, and forwards the pair
 * to the shared MessagePublisher's dispatchDirect only when dispatch is called, so delivery
 * happens whenever the holder runs it.
 */
package org.selbetro.QueuedMessage;

import org.selbetro.MessagePublisher;

/**
 * QueuedMessages
 * 
 */
public class QueuedMessageBoolean implements IQueuedMessage {

	private String mMessage		= null;
	private boolean mArg;
	
	/**
	 * Create new instance of QueuedMessageBoolean
	 */
	public QueuedMessageBoolean(String msg, boolean arg) {
		mMessage = msg;
		mArg = arg;
	}

//---------------------------------------------------------------------------------
	
	/**
	 * Dispatch this message
	 */
	@Override
	public void dispatch() {
		// The publisher is fetched here at dispatch time, not stored in the object.
		MessagePublisher.getInstance().dispatchDirect(mMessage, mArg );
	}

//---------------------------------------------------------------------------------
	
	/* (non-Javadoc)
	 * @see java.lang.Object#toString()
	 */
	@Override
	public String toString() {
		return "QueuedMessageBoolean [mMessage=" + mMessage + ", mArg=" + mArg + "]";
	}
}
