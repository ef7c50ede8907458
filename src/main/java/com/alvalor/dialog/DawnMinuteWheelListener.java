/*
 * Runs when the dawn minute wheel stops scrolling. It reads the new minute, turns dawn and dusk
 * into minutes since midnight, and moves them into one of a few allowed layouts. Every branch
 * writes the same values both to the four wheels and to the dialog's currentStart/End fields,
 * because each listener reads only its own wheel and takes the other three parts from those
 * fields. The result goes into dialog.settings as "H:M" strings and is passed to
 * dialog.cycleStore.updateLunarCycle, and then the EditProgram screen is refreshed.
 */
package com.alvalor.dialog;

import android.util.Log;

import com.alvalor.EditProgram;
import com.alvalor.wheel.ScrollFinishedListener;

final class DawnMinuteWheelListener implements ScrollFinishedListener {

	private CustomDialog dialog;
	private final int dayEndMinute;
	private final int dayStartMinute;
	/**
	 * Set only after a scroll, to the wheel's minute text that is copied into dialog.minuteText.
	 */
	private String selectedValue = null;

	DawnMinuteWheelListener(CustomDialog dialog, int i, int j) {
		this.dialog = dialog;
		// 1439 is 23*60+59, the last minute of the day, so an end pushed to or past it is pinned
		// near midnight.
		dayEndMinute = 1439;
		// Minute 0 is midnight, so a time pulled back to or before it is pinned near the start of
		// the day.
		dayStartMinute = 0;
	}

	@Override
	public final void onScrollingFinished() {

		// Only the dawn minute comes from a wheel here, so the three other fields must already
		// match their wheels.
		dialog.currentStartMinute = dialog.startMinuteWheel.getCurrentItem();

		// Minutes since midnight. For example, 6:45 gives 6*60+45 = 405.
		int currentStart = dialog.currentStartHour * 60
				+ dialog.currentStartMinute;
		int currentEnd = dialog.currentEndHour * 60 + dialog.currentEndMinute;

		// Re-align both times so dawn and dusk stay at least 30 minutes apart
		if (currentStart <= currentEnd) {
			// Dawn is not after dusk. If the window runs from lowerBound or earlier to upperBound
			// or later, both ends are reset to 0:15 and 23:45.
			if ((currentStart <= dialog.lowerBound)
					&& (currentEnd >= dialog.upperBound)) {

				dialog.startHourWheel.setCurrentItem(0);
				dialog.startMinuteWheel.setCurrentItem(15);
				dialog.endHourWheel.setCurrentItem(23);
				dialog.endMinuteWheel.setCurrentItem(45);
				dialog.currentStartHour = 0;
				dialog.currentStartMinute = 15;
				dialog.currentEndHour = 23;
				dialog.currentEndMinute = 45;

			} else if (Math.abs(currentStart - currentEnd) < 30) {
				// With a gap under 30 minutes, dusk moves to dawn plus 30. For example, dawn 10:00
				// (600) and dusk 10:15 (615) give 630, so dusk becomes 10:30.
				int updataEndMinute = currentStart + 30;
				// From dawn 23:29 (1409) on, dawn plus 30 reaches 1439, so both times are pinned
				// to 23:30 and 23:59 instead of passing midnight.
				if (updataEndMinute >= dayEndMinute) {
					dialog.startHourWheel.setCurrentItem(23);
					dialog.startMinuteWheel.setCurrentItem(30);
					dialog.endHourWheel.setCurrentItem(23);
					dialog.endMinuteWheel.setCurrentItem(59);
					dialog.currentStartHour = 23;
					dialog.currentStartMinute = 30;
					dialog.currentEndHour = 23;
					dialog.currentEndMinute = 59;
				} else {

					// formatTime's result is split on ":" and both halves are parsed as ints, so
					// it must give an hour and a minute separated by one colon.
					final String startTime = CustomDialog
							.formatTime(currentStart);
					final String ends[] = startTime.split(":");
					final int updateStartHour = Integer.parseInt(ends[0]);
					final int updateStartMinute = Integer.parseInt(ends[1]);

					final String neededTime2 = CustomDialog
							.formatTime(updataEndMinute);
					final String endTimes[] = neededTime2.split(":");
					final int updateEndHour = Integer.parseInt(endTimes[0]);
					final int updateEndMinute = Integer.parseInt(endTimes[1]);

					dialog.startHourWheel.setCurrentItem(updateStartHour);
					dialog.startMinuteWheel.setCurrentItem(updateStartMinute);
					dialog.endHourWheel.setCurrentItem(updateEndHour);
					dialog.endMinuteWheel.setCurrentItem(updateEndMinute);

					dialog.currentStartHour = updateStartHour;
					dialog.currentStartMinute = updateStartMinute;
					dialog.currentEndHour = updateEndHour;
					dialog.currentEndMinute = updateEndMinute;
				}

			} else if (Math.abs(currentStart - currentEnd) >= 30) {
				// This branch runs for any gap of 30 or more. The times are kept and only written
				// back through formatTime, so the wheels and the fields agree.
				final String startTime = CustomDialog
						.formatTime(currentStart);
				final String ends[] = startTime.split(":");
				final int updateStartHour = Integer.parseInt(ends[0]);
				final int updateStartMinute = Integer.parseInt(ends[1]);

				final String neededTime2 = CustomDialog
						.formatTime(currentEnd);
				final String endTimes[] = neededTime2.split(":");
				final int updateEndHour = Integer.parseInt(endTimes[0]);
				final int updateEndMinute = Integer.parseInt(endTimes[1]);

				dialog.startHourWheel.setCurrentItem(updateStartHour);
				dialog.startMinuteWheel.setCurrentItem(updateStartMinute);
				dialog.endHourWheel.setCurrentItem(updateEndHour);
				dialog.endMinuteWheel.setCurrentItem(updateEndMinute);

				dialog.currentStartHour = updateStartHour;
				dialog.currentStartMinute = updateStartMinute;
				dialog.currentEndHour = updateEndHour;
				dialog.currentEndMinute = updateEndMinute;
			}
		} else {
			// Dawn is after dusk. If dusk is at or before lowerBound and dawn at or after
			// upperBound, dawn is set to 23:45 and dusk to 0:15.
			if ((currentEnd <= dialog.lowerBound)
					&& (currentStart >= dialog.upperBound)) {

				dialog.startHourWheel.setCurrentItem(23);
				dialog.startMinuteWheel.setCurrentItem(45);
				dialog.endHourWheel.setCurrentItem(0);
				dialog.endMinuteWheel.setCurrentItem(15);
				dialog.currentStartHour = 23;
				dialog.currentStartMinute = 45;
				dialog.currentEndHour = 0;
				dialog.currentEndMinute = 15;

			} else if (Math.abs(currentStart - currentEnd) < 30) {
				// updateStartMinute holds the new dusk, 30 minutes before dawn. For example, dawn
				// 10:20 (620) and dusk 10:00 (600) are 20 apart, so dusk moves to 590, which is
				// 9:50.
				final int updateStartMinute = currentStart - 30;
				// A dawn at 0:30 or earlier gives 0 or less, so dawn and dusk are pinned to 0:30
				// and 0:00 rather than going below midnight.
				if (updateStartMinute <= dayStartMinute) {
					dialog.startHourWheel.setCurrentItem(0);
					dialog.startMinuteWheel.setCurrentItem(30);
					dialog.endHourWheel.setCurrentItem(0);
					dialog.endMinuteWheel.setCurrentItem(0);
					dialog.currentStartHour = 0;
					dialog.currentStartMinute = 30;
					dialog.currentEndHour = 0;
					dialog.currentEndMinute = 0;
				} else {
					final String startTime = CustomDialog
							.formatTime(currentStart);
					final String ends[] = startTime.split(":");
					final int updateStartHour = Integer.parseInt(ends[0]);
					final int updateStartMinute2 = Integer.parseInt(ends[1]);

					final String neededTime2 = CustomDialog
							.formatTime(updateStartMinute);
					final String endTimes[] = neededTime2.split(":");
					final int updateEndHour = Integer.parseInt(endTimes[0]);
					final int updateEndMinute = Integer.parseInt(endTimes[1]);

					dialog.startHourWheel.setCurrentItem(updateStartHour);
					dialog.startMinuteWheel.setCurrentItem(updateStartMinute2);
					dialog.endHourWheel.setCurrentItem(updateEndHour);
					dialog.endMinuteWheel.setCurrentItem(updateEndMinute);

					dialog.currentStartHour = updateStartHour;
					dialog.currentStartMinute = updateStartMinute2;
					dialog.currentEndHour = updateEndHour;
					dialog.currentEndMinute = updateEndMinute;
				}

			} else if (Math.abs(currentStart - currentEnd) >= 30) {
				final String startTime = CustomDialog
						.formatTime(currentStart);
				final String ends[] = startTime.split(":");
				final int updateStartHour = Integer.parseInt(ends[0]);
				final int updateStartMinute = Integer.parseInt(ends[1]);

				final String neededTime2 = CustomDialog
						.formatTime(currentEnd);
				final String endTimes[] = neededTime2.split(":");
				final int updateEndHour = Integer.parseInt(endTimes[0]);
				final int updateEndMinute = Integer.parseInt(endTimes[1]);

				dialog.startHourWheel.setCurrentItem(updateStartHour);
				dialog.startMinuteWheel.setCurrentItem(updateStartMinute);
				dialog.endHourWheel.setCurrentItem(updateEndHour);
				dialog.endMinuteWheel.setCurrentItem(updateEndMinute);

				dialog.currentStartHour = updateStartHour;
				dialog.currentStartMinute = updateStartMinute;
				dialog.currentEndHour = updateEndHour;
				dialog.currentEndMinute = updateEndMinute;
			}
		}

		// Built from the fields the branches just set, with no zero padding: 6:05 becomes "6:5".
		final String startHours = new StringBuilder(
				String.valueOf(Integer.toString(dialog.currentStartHour)))
				.append(":")
				.append(Integer.toString(dialog.currentStartMinute)).toString();
		final String endHours = new StringBuilder(
				String.valueOf(Integer.toString(dialog.currentEndHour)))
				.append(":").append(Integer.toString(dialog.currentEndMinute))
				.toString();
		// Dawn goes through setSsid and dusk through setPassword on the shared settings, and both
		// are set before the store is updated.
		dialog.settings.setSsid(startHours);
		dialog.settings.setPassword(endHours);
		dialog.cycleStore.updateLunarCycle(dialog.settings);
		((EditProgram)dialog.context).refreshView(false);

		// Read from the wheel again after the branches above may have set it.
		selectedValue = Integer.toString(dialog.startMinuteWheel.getCurrentItem());
		dialog.minuteText = selectedValue;
		Log.i("CustomDailog_SetLunarCycle",
				"<DawnMinute> onScrollingFinished - The user chose: "
						+ dialog.minuteText);
		Log.i("CustomDailog_SetLunarCycle",
				"<DawnMinute> onScrollingFinished - Dwan Time: " + startHours
						+ ", Dusk Time: " + endHours);
	}
}
