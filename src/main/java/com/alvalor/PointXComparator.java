package com.alvalor;

import com.alvalor.model.ProgramPoint;

import java.util.Comparator;

/**
 * Orders ProgramPoint by getSnr, ascending. Values must differ by less than the int range, or the
 * subtraction wraps.
 */
final class PointXComparator implements Comparator {

	PointXComparator(EditProgram program) {
	}

	@Override
	public final int compare(Object first, Object second) {
		ProgramPoint firstPoint = (ProgramPoint) first;
		ProgramPoint secondPoint = (ProgramPoint) second;
		return firstPoint.getSnr() - secondPoint.getSnr();
	}
}
