/*
 * Orders ProgramPoint objects by getSnr, smallest first, returning the difference of the two
 * values as the comparison result.
 */
package com.alvalor.scan;

import com.alvalor.model.ProgramPoint;

import java.util.Comparator;

final class ProgramTimeComparator implements Comparator {
    ProgramTimeComparator(ProgramUploader wifiMessageSender) {
    }

    @Override
    public final int compare(Object first, Object second) {
        return ((ProgramPoint) first).getSnr() - ((ProgramPoint) second).getSnr();
    }
}
