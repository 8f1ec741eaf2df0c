package org.selbetro.QueuedMessage;

/**
 * Each implementation stores a message and one argument, and delivers them only when dispatch()
 * runs.
 */
public interface IQueuedMessage {

	/**
	 * Dispatch this message
	 */
	public void dispatch();

}
