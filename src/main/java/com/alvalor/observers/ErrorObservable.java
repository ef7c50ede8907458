package com.alvalor.observers;

import com.alvalor.model.FlagByte;

import java.util.Observable;

/**
 * Errors subject.
 *
 */
public final class ErrorObservable extends Observable
{
	/**
	 * Notifies subscribers about an execution error.
	 * @param data error information.
	 */
	public final synchronized void notifyError(final FlagByte data)
	{
		// Marks a change first, because Observable clears the flag after each notification.
		setChanged();
		notifyObservers(data);		
	}
}
