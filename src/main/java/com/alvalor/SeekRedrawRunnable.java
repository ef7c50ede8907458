/*
 * Sends the dial angle with the latest brightness to each packet buffer and its lamp channel
 * through the renderer. It runs on every seek-bar change. packetBuffers must be non-null, and the
 * mode should be active before run is called.
 */
package com.alvalor;

import com.alvalor.command.CommandFrames;
import com.alvalor.net.CommandTask;
import com.alvalor.scan.BitmapRenderer;

import java.util.Hashtable;

final class SeekRedrawRunnable implements Runnable {
	private BrightnessSeekListener seekListener;
	
	SeekRedrawRunnable(BrightnessSeekListener listener) {
		seekListener = listener;
	}
	
	@Override
	public final void run() {
		for (int i = 0; i < seekListener.mode.packetBuffers.length; i++) {
			BitmapRenderer renderer = seekListener.mode.drawHelper;
			Manual_Mode target = seekListener.mode;
			int brightness = seekListener.mode.brightness;
			Hashtable lampCache = seekListener.mode.lampCache;
			CommandFrames commands = seekListener.mode.cmdBuilder;
			CommandTask task = seekListener.mode.touchHelper;
			renderer.sendColor(target, target.angle, brightness, lampCache, commands, seekListener.mode.packetBuffers[i], seekListener.mode.lampChannels[i]);
		}
	}
}
