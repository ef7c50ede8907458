/*
 * Counts down while the screen's dialog is shown, writing the waiting label and remaining seconds
 * each tick, and dismisses that dialog when time runs out.
 */
package com.alvalor;

import android.os.CountDownTimer;
import android.widget.TextView;

final class DirectCountdownTimer extends CountDownTimer
{
	private final TextView label;
	private AddLampWithOutRouter router;
	
	DirectCountdownTimer(final AddLampWithOutRouter instance, final long time, final long step, final TextView text)
	{
		super(time, 1000L);
		router = instance;
		label = text;
	}
	
	@Override
	public final void onFinish()
	{
		if (null != router.dialog && router.dialog.isShowing())
		{
			router.dialog.dismiss();
		}
	}
	
	@Override
	public final void onTick(long millisUntilFinished)
	{
		// Remaining time is truncated to whole seconds and zero-padded, so 7500 ms shows as 07.
		label.setText(String.format("%s\t\t%02d", router.getString(R.string.lblWaiting), millisUntilFinished / 1000));
	}
}
