/*
 * When the dawn-hour wheel stops, this listener recomputes the dawn-to-dusk window in minutes of
 * the day. It stretches a window shorter than 30 minutes, clamps the window at the ends of the
 * day, and writes the result back to all four wheels and the dialog's current* fields. It then
 * saves the window into the entry, persists it and refreshes the host screen. A window where dawn
 * is later than dusk is treated as running past midnight.
 */
package com.alvalor.dialog;

import android.util.Log;

import com.alvalor.EditProgram;
import com.alvalor.wheel.ScrollFinishedListener;

final class DawnHourListener implements ScrollFinishedListener {
	private CustomDialog dialog;
	private final int maxMinute;
	private final int minMinute;
	private String hourText;

	/**
	 * The limits are fixed at 24 * 60 - 1 = 1439 (23:59) and 0 (00:00), whatever values are passed
	 * in.
	 */
	DawnHourListener(CustomDialog dialog, int max, int min) {
		super();
		this.dialog = dialog;
		this.maxMinute = 24 * 60 - 1;
		this.minMinute = 0;
		this.hourText = null;
	}

	@Override
	public final void onScrollingFinished() {
		// Only the hour comes from the wheel; the minutes come from the dialog's stored fields.
		// start and end are minutes of the day, so 06:30 is 390.
		this.dialog.currentStartHour = this.dialog.startHourWheel.getCurrentItem();
		int start = this.dialog.currentStartHour * 60
				+ this.dialog.currentStartMinute;
		int end = this.dialog.currentEndHour * 60
				+ this.dialog.currentEndMinute;
		// start <= end is a same-day window; the outer else branches handle a window that runs
		// past midnight.
		if (start <= end) {
			// A window from 00:15 or earlier to 23:45 or later is snapped to exactly 00:15 to
			// 23:45.
			if (start <= this.dialog.lowerBound
					&& end >= this.dialog.upperBound) {
				this.dialog.startHourWheel.setCurrentItem(0);
				this.dialog.startMinuteWheel.setCurrentItem(15);
				this.dialog.endHourWheel.setCurrentItem(23);
				this.dialog.endMinuteWheel.setCurrentItem(45);
				this.dialog.currentStartHour = 0;
				this.dialog.currentStartMinute = 15;
				this.dialog.currentEndHour = 23;
				this.dialog.currentEndMinute = 45;
			} else if (Math.abs(start - end) < 30) {
				int shifted = start + 30;
				// If that would reach 1439, the window is pinned to 23:30 to 23:59 instead; dawn
				// 23:29 (1409) is the first start that hits this.
				if (shifted >= this.maxMinute) {
					this.dialog.startHourWheel.setCurrentItem(23);
					this.dialog.startMinuteWheel.setCurrentItem(30);
					this.dialog.endHourWheel.setCurrentItem(23);
					this.dialog.endMinuteWheel.setCurrentItem(59);
					this.dialog.currentStartHour = 23;
					this.dialog.currentStartMinute = 30;
					this.dialog.currentEndHour = 23;
					this.dialog.currentEndMinute = 59;
				} else {
					// Round-trips through formatTime to split minutes back into an hour and a
					// minute for the wheels.
					int startHour = Integer.parseInt(CustomDialog.formatTime(start)
							.split(":")[0]);
					int startMinute = Integer.parseInt(CustomDialog.formatTime(start)
							.split(":")[1]);
					int endHour = Integer.parseInt(CustomDialog.formatTime(shifted)
							.split(":")[0]);
					int endMinute = Integer.parseInt(CustomDialog.formatTime(shifted)
							.split(":")[1]);
					this.dialog.startHourWheel.setCurrentItem(startHour);
					this.dialog.startMinuteWheel.setCurrentItem(startMinute);
					this.dialog.endHourWheel.setCurrentItem(endHour);
					this.dialog.endMinuteWheel.setCurrentItem(endMinute);
					this.dialog.currentStartHour = startHour;
					this.dialog.currentStartMinute = startMinute;
					this.dialog.currentEndHour = endHour;
					this.dialog.currentEndMinute = endMinute;
				}
			} else if (Math.abs(start - end) >= 30) {
				int startHour = Integer.parseInt(CustomDialog.formatTime(start)
						.split(":")[0]);
				int startMinute = Integer.parseInt(CustomDialog.formatTime(start)
						.split(":")[1]);
				int endHour = Integer.parseInt(CustomDialog.formatTime(end)
						.split(":")[0]);
				int endMinute = Integer.parseInt(CustomDialog.formatTime(end)
						.split(":")[1]);
				this.dialog.startHourWheel.setCurrentItem(startHour);
				this.dialog.startMinuteWheel.setCurrentItem(startMinute);
				this.dialog.endHourWheel.setCurrentItem(endHour);
				this.dialog.endMinuteWheel.setCurrentItem(endMinute);
				this.dialog.currentStartHour = startHour;
				this.dialog.currentStartMinute = startMinute;
				this.dialog.currentEndHour = endHour;
				this.dialog.currentEndMinute = endMinute;
			}
		} else if (end <= this.dialog.lowerBound
				&& start >= this.dialog.upperBound) {
			// Dawn at 23:45 or later with dusk at 00:15 or earlier is snapped to exactly 23:45 to
			// 00:15.
			this.dialog.startHourWheel.setCurrentItem(23);
			this.dialog.startMinuteWheel.setCurrentItem(45);
			this.dialog.endHourWheel.setCurrentItem(0);
			this.dialog.endMinuteWheel.setCurrentItem(15);
			this.dialog.currentStartHour = 23;
			this.dialog.currentStartMinute = 45;
			this.dialog.currentEndHour = 0;
			this.dialog.currentEndMinute = 15;
		} else if (Math.abs(start - end) < 30) {
			// When a window runs past midnight and dusk is under 30 minutes before dawn, dusk
			// moves to 30 minutes before dawn: dawn 08:00 (480) with dusk 07:50 gives dusk 07:30
			// (450).
			int shifted = start - 30;
			// If that reaches 0 or below, dawn becomes 00:30 and dusk 00:00; dawn 00:30 (30) is
			// the latest start that hits this.
			if (shifted <= this.minMinute) {
				this.dialog.startHourWheel.setCurrentItem(0);
				this.dialog.startMinuteWheel.setCurrentItem(30);
				this.dialog.endHourWheel.setCurrentItem(0);
				this.dialog.endMinuteWheel.setCurrentItem(0);
				this.dialog.currentStartHour = 0;
				this.dialog.currentStartMinute = 30;
				this.dialog.currentEndHour = 0;
				this.dialog.currentEndMinute = 0;
			} else {
				int startHour = Integer.parseInt(CustomDialog.formatTime(start)
						.split(":")[0]);
				int startMinute = Integer.parseInt(CustomDialog.formatTime(start)
						.split(":")[1]);
				int endHour = Integer.parseInt(CustomDialog.formatTime(shifted)
						.split(":")[0]);
				int endMinute = Integer.parseInt(CustomDialog.formatTime(shifted)
						.split(":")[1]);
				this.dialog.startHourWheel.setCurrentItem(startHour);
				this.dialog.startMinuteWheel.setCurrentItem(startMinute);
				this.dialog.endHourWheel.setCurrentItem(endHour);
				this.dialog.endMinuteWheel.setCurrentItem(endMinute);
				this.dialog.currentStartHour = startHour;
				this.dialog.currentStartMinute = startMinute;
				this.dialog.currentEndHour = endHour;
				this.dialog.currentEndMinute = endMinute;
			}
		} else if (Math.abs(start - end) >= 30) {
			// As in the same-day case, a span of 30 minutes or more is only rewritten.
			int startHour = Integer.parseInt(CustomDialog.formatTime(start)
					.split(":")[0]);
			int startMinute = Integer.parseInt(CustomDialog.formatTime(start)
					.split(":")[1]);
			int endHour = Integer.parseInt(CustomDialog.formatTime(end)
					.split(":")[0]);
			int endMinute = Integer.parseInt(CustomDialog.formatTime(end)
					.split(":")[1]);
			this.dialog.startHourWheel.setCurrentItem(startHour);
			this.dialog.startMinuteWheel.setCurrentItem(startMinute);
			this.dialog.endHourWheel.setCurrentItem(endHour);
			this.dialog.endMinuteWheel.setCurrentItem(endMinute);
			this.dialog.currentStartHour = startHour;
			this.dialog.currentStartMinute = startMinute;
			this.dialog.currentEndHour = endHour;
			this.dialog.currentEndMinute = endMinute;
		}

		// Times are saved as unpadded "H:M" strings, so 6:05 becomes "6:5", which is the format
		// CustomDialog's constructor splits and parses.
		StringBuilder dawnBuilder = new StringBuilder();
		dawnBuilder.append(
				Integer.toString(this.dialog.currentStartHour)).append(":");
		dawnBuilder.append(Integer.toString(this.dialog.currentStartMinute));
		String dawnTime = dawnBuilder.toString();
		StringBuilder duskBuilder = new StringBuilder();
		duskBuilder.append(
				Integer.toString(this.dialog.currentEndHour)).append(":");
		duskBuilder.append(Integer.toString(this.dialog.currentEndMinute));
		String duskTime = duskBuilder.toString();
		this.dialog.settings.setSsid(dawnTime);
		this.dialog.settings.setPassword(duskTime);
		// The entry is stored every time scrolling ends, and then the host EditProgram redraws
		// with it.
		this.dialog.cycleStore.updateLunarCycle(this.dialog.settings);
		((EditProgram) this.dialog.context).refreshView(false);
		// Reads the wheel after any snapping above, so it can differ from the hour the user
		// scrolled to.
		this.hourText = Integer.toString(this.dialog.startHourWheel.getCurrentItem());
		this.dialog.dawnHour = this.hourText;
		StringBuilder choiceMessage = new StringBuilder();
		choiceMessage.append(
				"<DawnHour> onScrollingFinished - The user chose: ").append(
				this.dialog.dawnHour);
		Log.i("CustomDailog_SetLunarCycle", choiceMessage.toString());
		StringBuilder timeMessage = new StringBuilder();
		timeMessage.append(
				"<DawnHour> onScrollingFinished - Dwan Time: ").append(dawnTime)
				.append(", Dusk Time: ").append(duskTime);
		Log.i("CustomDailog_SetLunarCycle", timeMessage.toString());
	}
}
