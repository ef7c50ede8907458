/*
 * Orders program points by ascending getSnr, the x pixel used as their time. The subtraction
 * relies on values small enough not to overflow int.
 */
package com.alvalor;

import com.alvalor.model.ProgramPoint;

import java.util.Comparator;

final class ProgramPointComparator implements Comparator {
    ProgramPointComparator(PreviewClickListener listener) {
    }

    @Override
    public final int compare(Object obj1, Object obj2) {
        ProgramPoint p1 = (ProgramPoint) obj1;
        ProgramPoint p2 = (ProgramPoint) obj2;
        return p1.getSnr() - p2.getSnr();
    }
}
