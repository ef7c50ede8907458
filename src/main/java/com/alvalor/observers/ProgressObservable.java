package com.alvalor.observers;

import com.alvalor.model.StatusFrame;

import java.util.Observable;

public final class ProgressObservable extends Observable
{
	private StatusFrame progress;
	
	/**
	 * Notifies subscribers about the change in the subject data.
	 */
	public final synchronized void publish()
	{
		// Without setChanged, observers are skipped. The frame sent is the one last stored, null
		// before any setProgress call.
		setChanged();
		notifyObservers(progress);
	}	
	
	/**
	 * Sets the subject data.
	 * @param _progress a progress state frame.
	 */
	public final void setProgress(final StatusFrame _progress)
	{
		progress = _progress;
	}

}
