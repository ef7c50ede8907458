package com.alvalor;

import android.app.Dialog;
import android.os.CountDownTimer;
import android.widget.TextView;

/**
 * 倒计时计时器。 
 * 
 * 
 */
final class AnotherLampCountdownTimer extends CountDownTimer
{
	private final TextView	countdownView;
	private AddAnotherLamp	activity;
	/** The dialog this countdown runs in, the one showCountdown has just made. */
	private final Dialog	shownDialog;

	/**
	 * 创建一个对象。 
	 * 
	 * @param activity
	 *            添加路由界面
	 * @param remainMillis
	 *            剩余时间
	 * @param interval
	 *            间隔（未使用，固定为 1 秒）
	 * @param countdownView
	 *            倒计时View
	 */
	AnotherLampCountdownTimer(AddAnotherLamp activity, long remainMillis, long interval, TextView countdownView)
	{
		super(remainMillis, 1000);
		this.activity = activity;
		this.countdownView = countdownView;
		this.shownDialog = activity.countdownDialog;
	}

	@Override
	public final void onFinish()
	{
		// Closes the dialog only if it is still showing, so an earlier manual close leaves nothing
		// to do.
		if (this.shownDialog != null && this.shownDialog.isShowing())
		{
			this.shownDialog.dismiss();
		}
	}

	@Override
	public final void onTick(long millisUntilFinished)
	{
		// Seconds are truncated, so 10999 ms remaining shows 10. %02d pads single digits, so 5
		// shows as 05.
		countdownView.setText(String.format("%s\t\t%02d", activity.getString(R.string.drive_connect_next),
				millisUntilFinished / 1000));
	}

}
