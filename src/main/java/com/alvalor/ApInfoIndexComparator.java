package com.alvalor;

import com.alvalor.model.ApInfo;

import java.util.Comparator;

/**
 * Orders ApInfo by ascending index. The subtraction assumes indices small enough not to overflow
 * int.
 */
final class ApInfoIndexComparator implements Comparator {
    ApInfoIndexComparator(EditProgram program) {
    }

    @Override
    public final int compare(Object o1, Object o2) {
        ApInfo a1 = (ApInfo) o1;
        ApInfo a2 = (ApInfo) o2;
        return a1.getIndex() - a2.getIndex();
    }
}
