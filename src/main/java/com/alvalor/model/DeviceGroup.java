/*
 * Plain holder pairing a group name with an array of RadioConfig entries.
 */
package com.alvalor.model;

public final class DeviceGroup {
    public String name;
    public RadioConfig[] devices;
}
