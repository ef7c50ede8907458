package com.alvalor.observers;

import com.alvalor.model.Placeholder;

import java.util.Observable;

public final class ConfigObservable extends Observable
{
	private Placeholder config;
	
	/**
	 * Notifies subscribers about the change in the subject data.
	 */
	public final synchronized void publish()
	{
		// notifyObservers does nothing unless setChanged runs first. This sends the last config
		// set, which is null if none was set.
		setChanged();
		notifyObservers(config);
	}
	
	/**
	 * Sets the subject data.
	 * @param _config a configuration data.
	 */
	public final void setConfig(final Placeholder _config)
	{
		config = _config;
	}
}
