package com.alvalor.canvas;

import java.util.Comparator;

// orders points by their x coordinate
final class PointComparator implements Comparator<int[]> {
    PointComparator() {
    }

    @Override
    public final int compare(int[] o1, int[] o2) {
        // y is ignored, so points sharing an x compare equal.
        return o1[0] - o2[0];
    }
}
