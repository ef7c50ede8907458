package com.alvalor.observers;

import java.util.Observable;

/**
 * Generic boolean value subject.
 *
 */
public final class FlagObservable extends Observable
{
	/**
	 * Notifies subscribers about a boolean value change.
	 * @param data boolean value.
	 */
	public final synchronized void notifyFlag(final boolean data)
	{
		// The boolean reaches observers boxed as Boolean. setChanged makes delivery happen.
		setChanged();
		notifyObservers(data);		
	}
}
