package com.alvalor.observers;

import com.alvalor.model.LoginInfo;

import java.util.Observable;

public final class ResultObservable extends Observable
{
	/**
	 * Notifies subscribers about an execution result.
	 * @param data an execution result.
	 */
	public final synchronized void notifyResult(final LoginInfo data)
	{
		// setChanged is required, or notifyObservers returns without calling any observer.
		setChanged();
		notifyObservers(data);
	}	
}
