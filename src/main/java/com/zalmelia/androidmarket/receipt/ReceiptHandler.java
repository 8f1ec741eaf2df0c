/*
 * Tracks purchased item ids in an in-memory list: Purchase adds an id only when it is absent,
 * Consume removes it so it can be bought again, and GetReceipts returns the list itself.
 */
package com.zalmelia.androidmarket.receipt;

import android.content.SharedPreferences;

import java.util.ArrayList;
import java.util.List;

public class ReceiptHandler
{
	private List<String> mReceipts = null;
	
	public ReceiptHandler(SharedPreferences prefs)
	{
		mReceipts = new ArrayList<String>();
	}
	
	public boolean Purchase(String itemID, String receipt)
	{
		// A duplicate id returns false and leaves the list unchanged.
		if (mReceipts.contains(itemID))
		{
			return false;
		}
		mReceipts.add(itemID);
		return true;
	}


	public void Consume(String itemID) 
	{
		mReceipts.remove(itemID);
	}

	public List<String> GetReceipts()
	{
		// Callers receive the live list, so their changes affect later Purchase and Consume
		// checks.
		return mReceipts;
	}
}
