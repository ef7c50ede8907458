/*
 * Sorts ProgramPoint objects ascending by getSnr, the same key PointXComparator uses. The
 * difference is returned directly, so it must fit in an int.
 */
package com.alvalor;

import com.alvalor.model.ProgramPoint;

import java.util.Comparator;

final class PointYComparator implements Comparator {

	PointYComparator(EditProgram program) {
	}

	@Override
	public final int compare(Object first, Object second) {
		ProgramPoint firstPoint = (ProgramPoint) first;
		ProgramPoint secondPoint = (ProgramPoint) second;
		return firstPoint.getSnr() - secondPoint.getSnr();
	}
}
