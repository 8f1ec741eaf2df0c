/*
 * Captures a message name with a double argument and defers it: dispatch later hands both
 * unchanged to the shared MessagePublisher's dispatchDirect.
 */
package org.selbetro.QueuedMessage;

import org.selbetro.MessagePublisher;

/**
 * QueuedMessages
 * 
 */
public class QueuedMessageDouble implements IQueuedMessage {

	private String mMessage		= null;
	private double mArg;
	
	/**
	 * Create new instance of QueuedMessageDouble
	 */
	public QueuedMessageDouble(String msg, double arg) {
		mMessage = msg;
		mArg = arg;
	}

//---------------------------------------------------------------------------------
	
	/**
	 * Dispatch this message
	 */
	@Override
	public void dispatch() {
		MessagePublisher.getInstance().dispatchDirect(mMessage, mArg );
	}

//---------------------------------------------------------------------------------
	
	/* (non-Javadoc)
	 * @see java.lang.Object#toString()
	 */
	@Override
	public String toString() {
		// String concatenation prints a null message as "null" and the double in Java's default
		// form, for example 0.5 as 0.5.
		return "QueuedMessageDouble [mMessage=" + mMessage + ", mArg=" + mArg + "]";
	}
}
