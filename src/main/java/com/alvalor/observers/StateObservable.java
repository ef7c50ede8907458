package com.alvalor.observers;

import com.alvalor.model.HostInfo;

import java.util.Observable;

public final class StateObservable extends Observable
{
	/**
	 * Notifies state subscribers about an incoming host information data.
	 * @param data host information data.
	 */
	public final synchronized void notifyState(final HostInfo data)
	{
		// notifyObservers delivers only after setChanged, so each call marks a fresh change.
		setChanged();
		notifyObservers(data);
	}	
}
