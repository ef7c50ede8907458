package com.alvalor;

import com.alvalor.model.ProgramEffect;

import java.util.Comparator;

/**
 * Orders effects by ascending index. The subtraction assumes indices small enough not to overflow
 * int.
 */
final class EffectIndexComparator implements Comparator {
    EffectIndexComparator(EditProgram program) {
    }

    @Override
    public final int compare(Object o1, Object o2) {
        ProgramEffect a1 = (ProgramEffect) o1;
        ProgramEffect a2 = (ProgramEffect) o2;
        return a1.getIndex() - a2.getIndex();
    }
}
