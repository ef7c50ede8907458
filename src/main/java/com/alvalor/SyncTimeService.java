/*
 * Started service that schedules SyncTimeRunnable on its handler two minutes after each start and
 * removes it when destroyed. Each start also creates a new BitmapRenderer as syncHelper. Binding
 * is not offered, since onBind returns null.
 */
package com.alvalor;

import android.app.Service;
import android.content.Intent;
import android.os.Handler;
import android.os.IBinder;
import android.util.Log;

import com.alvalor.scan.BitmapRenderer;

public class SyncTimeService extends Service {

	Handler handler = new Handler();
	private Runnable syncRunnable = new SyncTimeRunnable(this);
	BitmapRenderer syncHelper;
	String[] names;
	
	

	@Override
	public IBinder onBind(Intent intent) {
		return null;
	}


	@Override
	public void onDestroy() {
		handler.removeCallbacks(syncRunnable);
		Log.d("go", "Stop Service ");
		super.onDestroy();
	}

	@Override
	public void onStart(Intent intent, int startId) {
		syncHelper = new BitmapRenderer(this);
		// 1000*60*2 = 120000 ms, two minutes. A repeated start replaces the pending run, so one
		// sync loop runs.
		handler.removeCallbacks(syncRunnable);
		handler.postDelayed(syncRunnable, 1000*60*2);
		Log.d("go", "Start Service ");
		super.onStart(intent, startId);
	}

}
