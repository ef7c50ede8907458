package com.alvalor.wheel;

/**
 * Scroll-finished listener under the name the hour, minute, period and intensity listeners
 * implement: a() is its onScrollingFinished.
 */
public interface b extends ScrollFinishedListener {
    void a();

    @Override
    default void onScrollingFinished() {
        a();
    }
}
