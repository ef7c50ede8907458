/*
 * Starts one CommandTask per packet buffer on the application's executor, passing data twice and
 * then that buffer. tasks is filled at the same indexes, so it must be at least as long as
 * packetBuffers.
 */
package com.alvalor;

import com.alvalor.net.CommandTask;

final class BatchStartRunnable implements Runnable {
	private Manual_Mode mode;
	private final CommandTask[] tasks;
	private final byte[] data;
	
	BatchStartRunnable(Manual_Mode mode, CommandTask[] tasks, byte[] data) {
		this.mode = mode;
		this.tasks = tasks;
		this.data = data;
	}
	
	@Override
	public final void run() {
		for (int i = 0; i < mode.packetBuffers.length; i++) {
			tasks[i] = new CommandTask(mode);
			tasks[i].executeOnExecutor(((MyApp) mode.getApplication()).executor, new byte[][] {data, data, mode.packetBuffers[i]});
		}
	}

}
