/*
 * For each packet buffer, passes the current touch point, image center and brightness to the
 * renderer together with that buffer and its lamp channel. Nothing is sent when there are no
 * buffers or the mode is inactive. DialTouchListener calls run directly, so the work happens
 * inside onTouch rather than through the handler.
 */
package com.alvalor;

import android.graphics.Point;

import com.alvalor.command.CommandFrames;
import com.alvalor.net.CommandTask;
import com.alvalor.scan.BitmapRenderer;

import java.util.Hashtable;

final class DialTouchRedrawRunnable implements Runnable {
	private DialTouchListener touchListener;

	DialTouchRedrawRunnable(DialTouchListener listener) {
		touchListener = listener;
	}

	@Override
	public final void run() {
		if ((touchListener.mode.packetBuffers == null) || (!touchListener.mode.active))
			return;

		for (int i = 0; i < touchListener.mode.packetBuffers.length; i++) {

			BitmapRenderer renderer = touchListener.mode.drawHelper;
			Manual_Mode target = touchListener.mode;
			Point touchPoint = touchListener.mode.offset;
			Point center = touchListener.mode.imageCenter;
			int brightness = touchListener.mode.brightness;
			Hashtable lampCache = touchListener.mode.lampCache;
			CommandFrames commands = touchListener.mode.cmdBuilder;
			CommandTask task = touchListener.mode.touchHelper;

			// lampChannels is read with the same index as packetBuffers, so it needs at least as
			// many entries.
			renderer.applyTouch(target, touchPoint, center, brightness, lampCache, commands,
					touchListener.mode.packetBuffers[i], touchListener.mode.lampChannels[i]);
		}
	}

}
