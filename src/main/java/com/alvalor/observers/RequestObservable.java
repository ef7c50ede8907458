package com.alvalor.observers;

import com.alvalor.model.WifiScanList;

import java.util.Observable;

public final class RequestObservable extends Observable
{
	/**
	 * Notifies subscribers about an incoming WiFi list data.
	 * @param data WiFi list data.
	 */
	public final synchronized void notifyRequest(final WifiScanList data)
	{
		// Observers are called synchronously on the caller's thread once setChanged marks the
		// change.
		setChanged();
		notifyObservers(data);		
	}	
}
