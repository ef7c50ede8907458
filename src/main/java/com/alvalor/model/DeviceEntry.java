/*
 * Plain holder for one device record with a twelve-slot integer value array.
 */
package com.alvalor.model;

public final class DeviceEntry {
    public String key;
    public String name;
    public int flags;
    public int type;
    public int status;
    public int[] values = new int[12];
}
