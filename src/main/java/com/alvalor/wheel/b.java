package com.alvalor.wheel;

/**
 * Told once when a user scroll of a wheel has settled on an item.
 */
public interface b {
    void a();
}
