package com.alvalor.observers;

import com.alvalor.model.RadioConfig;

import java.util.Observable;

public final class CommandObservable extends Observable
{
	private RadioConfig command;
	
	/**
	 * Notifies subscribers about the change in the subject data.
	 */
	public final synchronized void publish()
	{
		// Sends the command last set by setCommand, or null if none was set. setChanged makes
		// notifyObservers deliver it.
		setChanged();
		notifyObservers(command);
	}
	
	/**
	 * Sets the subject data.
	 * @param data a configuration data.
	 */
	public final void setCommand(final RadioConfig data)
	{
		command = data;
	}
}
