package com.alvalor.scan;

import com.alvalor.model.SignalReading;

import java.util.Comparator;

final class ProgramTimeComparator implements Comparator {
    ProgramTimeComparator(ProgramUploader wifiMessageSender) {
    }

    /**
     * Orders points ascending by getSnr, the value upload formats as each point's time.
     */
    @Override
    public final int compare(Object first, Object second) {
        return ((SignalReading) first).getSnr() - ((SignalReading) second).getSnr();
    }
}
