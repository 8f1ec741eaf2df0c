/*
 * Bridges named messages between Java and native code through a lazily created singleton. Senders
 * either queue a message with dispatch, done under a write lock, or hand it straight to native
 * code with dispatchDirect. The _OnMessage overloads call the subscribers registered for a name,
 * and subscribe also registers that name natively. The publisher subscribes itself to the tick
 * message, so each tick empties the queue and calls dispatch on each queued message, dropping
 * repeats within that tick.
 */
package org.selbetro;

import android.util.Log;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.locks.Lock;
import java.util.concurrent.locks.ReadWriteLock;
import java.util.concurrent.locks.ReentrantReadWriteLock;

import org.selbetro.QueuedMessage.IQueuedMessage;
import org.selbetro.QueuedMessage.QueuedMessageBoolean;
import org.selbetro.QueuedMessage.QueuedMessageDouble;
import org.selbetro.QueuedMessage.QueuedMessageString;

public class MessagePublisher implements IMessageSubscriber
{
	// -------------------------------------------------------------------
	// singleton instance
	// -------------------------------------------------------------------
	private static MessagePublisher _Instance = null;

	/**
	 * Guards mDelayedMessages: both the dispatch overloads and the tick drain take the write lock;
	 * the read lock is not used.
	 */
	private ReadWriteLock rwl = new ReentrantReadWriteLock();

	// -------------------------------------------------------------------
	// private members
	// -------------------------------------------------------------------
	private SimpleQueue<IQueuedMessage> mDelayedMessages;
	
	// -------------------------------------------------------------------
	// constructor
	// -------------------------------------------------------------------
	private MessagePublisher()
	{
		// Holds messages from dispatch until the next tick drain.
		mDelayedMessages = new SimpleQueue<IQueuedMessage>();
		
		// Maps a message name to its subscribers in registration order; a list is created on the
		// first subscribe for that name and is not removed here.
		m_MapListeners = new HashMap<String,List<IMessageSubscriber>>();
	}

	// -------------------------------------------------------------------
	// singleton methods
	// -------------------------------------------------------------------
	public static MessagePublisher getInstance()
	{
		// Created on the first call and reused afterwards.
		if(_Instance==null)
		{
			_Instance = new MessagePublisher();
		}
		return _Instance;
	}

	// ----------------------------------------------------------------------------
	// delivery to subscribers
	// ----------------------------------------------------------------------------

	private Map<String,List<IMessageSubscriber>> m_MapListeners;

	public void _OnMessage (String msg, String arg)
	{
		// Only subscribers registered under exactly this name are called, in order, on the calling
		// thread; a name with none is a no-op. This path takes no lock.
		List<IMessageSubscriber> list_listeners = m_MapListeners.get(msg);
		if (list_listeners!=null)
		{
			for(IMessageSubscriber iMessageSubscriber : list_listeners)
			{
				iMessageSubscriber.OnMessage(msg,arg);
			}
		}
	}


	public void _OnMessage (String msg, double arg)
	{
		// Same delivery as the string overload, for a double argument.
		List<IMessageSubscriber> list_listeners = m_MapListeners.get(msg);
		if (list_listeners!=null)
		{
			for(IMessageSubscriber iMessageSubscriber : list_listeners)
			{
				iMessageSubscriber.OnMessage(msg,arg);
			}
		}
	}
	
	public void _OnMessage (String msg, boolean arg)
	{
		// Same delivery as the string overload, for a boolean argument.
		List<IMessageSubscriber> list_listeners = m_MapListeners.get(msg);
		if (list_listeners!=null)
		{
			for(IMessageSubscriber iMessageSubscriber : list_listeners)
			{
				iMessageSubscriber.OnMessage(msg,arg);
			}
		}
	}

	// ----------------------------------------------------------------------------
	public void subscribe (String msg, IMessageSubscriber subscriber)
	{
		List<IMessageSubscriber> list_listeners = m_MapListeners.get(msg);
		if (list_listeners==null)
		{
			list_listeners = new ArrayList<IMessageSubscriber>();
			m_MapListeners.put(msg, list_listeners);
		}


		// The same object subscribed twice is kept once (contains uses equals), yet
		// NATIVE_subscribe still runs on every call, repeats included.
		if (!list_listeners.contains(subscriber))
		{
			list_listeners.add(subscriber);	
		}


		NATIVE_subscribe(msg);	
	}

	// ----------------------------------------------------------------------------
	// public interface
	// ----------------------------------------------------------------------------


	public void dispatch (String msg, String arg)
	{
		// The message is not delivered now but waits for the next tick drain; the write lock keeps
		// this push from interleaving with a drain running on another thread.
		Lock wl = rwl.writeLock();

		wl.lock();
		try
		{
			Log.d(this.getClass().getName(), "Adding to queue: " + msg);
			mDelayedMessages.push(new QueuedMessageString(msg, arg));
		}
		finally
		{
			wl.unlock();
		}
	}
	public void dispatch (String msg, double arg)
	{
		Lock wl = rwl.writeLock();

		wl.lock();
		try
		{
			Log.d(this.getClass().getName(), "Adding to queue: " + msg);
			mDelayedMessages.push(new QueuedMessageDouble(msg, arg));
		}
		finally
		{
			wl.unlock();
		}
	}
	
	public void dispatch (String msg, boolean arg)
	{
		Lock wl = rwl.writeLock();

		wl.lock();
		try
		{
			Log.d(this.getClass().getName(), "Adding to queue: " + msg);
			mDelayedMessages.push(new QueuedMessageBoolean(msg, arg));
		}
		finally
		{
			wl.unlock();
		}
	}
	
	/**
	 * Skips the queue and the lock, passing the message to native code at once on the calling
	 * thread.
	 */
	public void dispatchDirect (String msg, String arg)
	{		
		NATIVE_dispatch_string(msg, arg);
	}
	
	public void dispatchDirect (String msg, boolean arg)
	{		
		NATIVE_dispatch_boolean(msg, arg);
	}
	public void dispatchDirect (String msg, double arg)
	{		
		NATIVE_dispatch_double(msg, arg);
	}


	// ----------------------------------------------------------------------------
	// IMessageSubscriber Implementation
	// ----------------------------------------------------------------------------

	@Override
	public void OnMessage(String msg, double arg) {

		Lock wl = rwl.writeLock();

		wl.lock();
		try
		{
			// Any other name arriving on this overload is ignored.
			if (msg.equals(MessageType.MSG_TICK))
			{
				// drain the queue, skipping messages already dispatched in this tick
				Map<String, String> mapMessages = new HashMap<String, String>();

				// Loops until empty, so a message pushed on this same thread during the drain (the
				// write lock is reentrant) is handled in this same tick.
				while(!mDelayedMessages.isEmpty())
				{
					IQueuedMessage message = mDelayedMessages.pop();

					// Duplicates are matched by toString(): queue A, B, A dispatches A then B and
					// drops the second A; the map is rebuilt each tick, so A can go out again next
					// tick.
					if (!mapMessages.containsKey(message.toString()))
					{
						Log.d(this.getClass().getName(), "Dispatching queued message: " + message);
						mapMessages.put(message.toString(), message.toString());
						message.dispatch();
					}
				}
			}
		}
		finally
		{
			wl.unlock();
		}
	}

	/**
	 * Only the double overload does work, for ticks; the boolean and string ones just log.
	 */
	@Override
	public void OnMessage(String msg, boolean arg) {
		Log.d(this.getClass().getName(), "OnMessage(String,boolean) not handled!");		
	}

	@Override
	public void OnMessage(String msg, String arg) {
		Log.d(this.getClass().getName(), "OnMessage(String,String) not handled!");		
	}

	// -------------------------------------------------------------------
	// native methods
	// -------------------------------------------------------------------
	private native void NATIVE_subscribe (String msg);
	private native void NATIVE_unsubscribe (String msg);
	private native void NATIVE_dispatch_string (String msg, String param);
	private native void NATIVE_dispatch_boolean (String msg, boolean param);
	private native void NATIVE_dispatch_double (String msg, double param);
}
