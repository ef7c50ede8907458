package com.alvalor.wheel.a;

import android.content.Context;

import com.alvalor.wheel.adapters.NumericWheelAdapter;

/**
 * Numeric wheel adapter under the name the effect and acclimation dialogs use.
 */
public class b extends NumericWheelAdapter {

    public b(Context context, int minValue, int maxValue) {
        super(context, minValue, maxValue);
    }

    public b(Context context, int minValue, int maxValue, String format) {
        super(context, minValue, maxValue, format);
    }
}
