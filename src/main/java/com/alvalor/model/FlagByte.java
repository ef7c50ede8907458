/*
 * Mutable holder for a single byte value.
 */
package com.alvalor.model;

public final class FlagByte {
    public byte value;
}
