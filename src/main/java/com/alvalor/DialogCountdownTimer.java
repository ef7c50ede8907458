package com.alvalor;

import android.app.Dialog;
import android.os.CountDownTimer;
import android.widget.TextView;

/**
 * Simple timer to count down add lamp dialog stuff...
 *
 */
final class DialogCountdownTimer extends CountDownTimer {
    private AddLampWithRouter owner;
	private final TextView label;
	/** The dialog this countdown runs in, the one showCountdownDialog has just made. */
	private final Dialog shownDialog;

	DialogCountdownTimer(AddLampWithRouter dialog, long ms, long interval, TextView tvBtText) {
		// Ticks every second regardless of the interval argument, matching the seconds shown in
		// onTick.
		super(ms, 1000);
		this.owner = dialog;
		label = tvBtText;
		shownDialog = owner.dialog;
	}

	public final void onFinish() {
		if (shownDialog != null && shownDialog.isShowing()) {
			shownDialog.dismiss();
		}
	}

	public final void onTick(long millisUntilFinished) {
		// Whole seconds, floored: 4999 ms shows 04.
		label.setText(String.format("%s\t\t%02d", owner
				.getString(R.string.bt_dialog_search_message), Long.valueOf(millisUntilFinished / 1000)));
	}
}
