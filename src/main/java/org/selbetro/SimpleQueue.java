package org.selbetro;

import java.util.LinkedList;

/**
 * First in, first out queue of the messages that wait for the next MSG_TICK. MessagePublisher
 * guards it with its write lock.
 */
public class SimpleQueue<T>
{
	private LinkedList<T> mItems = new LinkedList<T>();

	public void push (T item)
	{
		mItems.addLast(item);
	}

	public T pop ()
	{
		return mItems.removeFirst();
	}

	public boolean isEmpty ()
	{
		return mItems.isEmpty();
	}
}
