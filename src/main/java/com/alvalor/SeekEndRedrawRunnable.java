/*
 * BrightnessSeekListener runs this when the bar is released at a progress below 255. It passes the
 * angle and stored brightness to the renderer with each packet buffer and its lamp channel. Its
 * own check stops the send when there are no buffers or the mode is inactive, even though the
 * caller already tests the buffers.
 */
package com.alvalor;

import com.alvalor.command.CommandFrames;
import com.alvalor.net.CommandTask;
import com.alvalor.scan.BitmapRenderer;

import java.util.Hashtable;

final class SeekEndRedrawRunnable implements Runnable {
	private BrightnessSeekListener seekListener;
	
	SeekEndRedrawRunnable(BrightnessSeekListener listener) {
		seekListener = listener;
	}
	
	@Override
	public final void run() {
		if (seekListener.mode.packetBuffers == null || !seekListener.mode.active) {
			return; 
		}
	
		for (int i = 0; i < seekListener.mode.packetBuffers.length; i++) {
			BitmapRenderer renderer = seekListener.mode.drawHelper;
			Manual_Mode target = seekListener.mode;
			int brightness = seekListener.mode.brightness;
			Hashtable lampCache = seekListener.mode.lampCache;
			CommandFrames commands = seekListener.mode.cmdBuilder;
			CommandTask task = seekListener.mode.touchHelper;
			// Redraws the dial's angle with the stored brightness, for every buffer.
			renderer.sendColor(target, target.angle, brightness, lampCache, commands, seekListener.mode.packetBuffers[i], seekListener.mode.lampChannels[i]);
		}
	}

}
