package com.alvalor;

import android.app.ProgressDialog;
import android.content.Context;
import android.graphics.Color;
import android.graphics.Typeface;
import android.graphics.drawable.AnimationDrawable;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

/**
 * 显示加载进度对话框的 Runnable。
 * 在主线程中创建并显示自定义的 ProgressDialog，根据不同场景播放加载动画并显示提示文字。
 */
final class ShowScanProgressRunnable implements Runnable {
	private Select_Lamp	lamp;

	ShowScanProgressRunnable(Select_Lamp e)
	{
		this.lamp = e;
	}

	@Override
	public final void run()
	{
		lamp.progressDialog = new ProgressDialog(lamp);
		lamp.progressDialog.setCancelable(false);
		if (lamp.progressDialog != null)
		{
			LayoutInflater inflater = (LayoutInflater) lamp.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
			// show() comes before setContentView so the custom layout replaces the dialog's
			// default progress content.
			lamp.progressDialog.show();
			View view = inflater.inflate(R.layout.progress_layout, null);
			lamp.progressDialog.setContentView(view);
			ImageView iconView = (ImageView) view.findViewById(R.id.image_progressbar);
			TextView textView = (TextView) view.findViewById(R.id.textintro);
			textView.setTypeface(Typeface.createFromAsset(lamp.getAssets(), lamp.fontPath));
			textView.setTextColor(Color.WHITE);
			textView.bringToFront();
			// This stays true while the dialog is up. HideProgressRunnable and WaitConnectionTask
			// clear it when they dismiss.
			lamp.lampStore.scanning = true;
			// Only the last argument differs by state: 300 when resuming, 200 when loading (which
			// also clears loading), and 1200 otherwise.
			if (lamp.resuming)lamp.lampStore.startProgress(0, 98, textView, lamp.handler, 300);
			else if(lamp.loading){lamp.lampStore.startProgress(0, 98, textView, lamp.handler, 200); Select_Lamp.setLoading(lamp, false);}
			else lamp.lampStore.startProgress(0, 98, textView, lamp.handler, 1200);
			// ProgressBar in dialog view
			// Get the background, which has been compiled to an AnimationDrawable
			// object.
			AnimationDrawable frame = (AnimationDrawable) iconView.getBackground();
			lamp.progressAnimation = frame;

			// Start the animation.
			if (frame.isRunning())
			{
				// Stopping first makes start() replay from the first frame when the animation is
				// already running.
				frame.stop();
			}
			frame.start();
		}
	}

}
