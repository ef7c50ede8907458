package com.alvalor;

import com.alvalor.model.SignalReading;

import java.util.Comparator;

/**
 * Orders points by ascending getSnr. The subtraction assumes values small enough not to overflow
 * int.
 */
final class SignalReadingComparator implements Comparator {
    SignalReadingComparator(PreviewClickListener listener) {
    }

    @Override
    public final int compare(Object obj1, Object obj2) {
        SignalReading p1 = (SignalReading) obj1;
        SignalReading p2 = (SignalReading) obj2;
        return p1.getSnr() - p2.getSnr();
    }
}
