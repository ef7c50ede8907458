/*
 * Sends the dial's current color to every packet buffer with its matching lamp channel. The angle
 * is rounded by adding 0.5 before truncation, so 45.5 gives 46, and it is sent with the seek bar's
 * progress. Nothing is sent without buffers or while the mode is inactive.
 */
package com.alvalor;

import com.alvalor.command.CommandFrames;
import com.alvalor.net.CommandTask;
import com.alvalor.scan.BitmapRenderer;

import java.util.Hashtable;

final class RedrawRunnable implements Runnable {
	private Manual_Mode mode;
	RedrawRunnable(Manual_Mode mode) {
		this.mode = mode;
	}
	
	@Override
	public final void run() {
		if (mode.packetBuffers==null || !mode.active) return;
	
		for (int i = 0; i < mode.packetBuffers.length; i++) {
			BitmapRenderer renderer = mode.drawHelper;
			Manual_Mode target = mode;
			int angleValue = (int) (mode.angle + 0.5);
			int progress = mode.brightnessSeekBar.getProgress();
			Hashtable lampCache = mode.lampCache;
			CommandFrames commands = mode.cmdBuilder;
			CommandTask task = mode.touchHelper;
			renderer.sendColor(target, angleValue, progress, lampCache, commands, mode.packetBuffers[i], mode.lampChannels[i]);
		}

	}
}
