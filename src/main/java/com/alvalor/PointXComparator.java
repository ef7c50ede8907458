package com.alvalor;

import com.alvalor.model.SignalReading;

import java.util.Comparator;

/**
 * Orders SignalReading by getSnr, ascending. Values must differ by less than the int range, or the
 * subtraction wraps.
 */
final class PointXComparator implements Comparator {

	PointXComparator(EditProgram program) {
	}

	@Override
	public final int compare(Object first, Object second) {
		SignalReading firstPoint = (SignalReading) first;
		SignalReading secondPoint = (SignalReading) second;
		return firstPoint.getSnr() - secondPoint.getSnr();
	}
}
