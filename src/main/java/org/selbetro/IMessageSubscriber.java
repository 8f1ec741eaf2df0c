/*
 * Receives named messages carrying one string, double or boolean argument.
 */
package org.selbetro;

public interface IMessageSubscriber
{
	void OnMessage(String msg, String arg);
	void OnMessage(String msg, double arg);
	void OnMessage(String msg, boolean arg);
}
