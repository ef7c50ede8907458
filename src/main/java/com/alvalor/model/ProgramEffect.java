/*
 * Mutable record of a name, an address, an RSSI range and four counters, each field behind its own
 * getter and setter with no cross-field logic. The effect dialog's hour and minute wheel listeners
 * write the chart position of the chosen time through setIndex, then pass the object to the
 * helper's updateEffect.
 */
package com.alvalor.model;

/**
 * Both RSSI bounds stay 9999 unless the two-argument constructor or a setter assigns them. Name
 * and address start null, and the counters start at 0.
 */
public final class ProgramEffect {
    private String name = null;
    private int rssiMin = 9999;
    private int rssiMax = 9999;
    private String address = null;
    private int count = 0;
    private int index = 0;
    private int total = 0;
    private int offset = 0;


    public ProgramEffect() {
    }

    /**
     * Only the RSSI bounds are taken; every other field keeps its default.
     */
    public ProgramEffect(int rssi_anc_min, int rssi_anc_max) {
        this.rssiMin = rssi_anc_min;
        this.rssiMax = rssi_anc_max;
    }

    public final int getRssiMin() {
        return this.rssiMin;
    }

    public final void setName(String name) {
        this.name = name;
    }

    /**
     * No setter compares the two bounds, so keeping min at or below max is up to callers.
     */
    public final void setRssiMin(int rssiMin) {
        this.rssiMin = rssiMin;
    }

    public final int getRssiMax() {
        return this.rssiMax;
    }

    public final void setRssiMax(int rssiMax) {
        this.rssiMax = rssiMax;
    }

    public final void setAddress(String address) {
        this.address = address;
    }

    public final String getName() {
        return this.name;
    }

    public final void setCount(int count) {
        this.count = count;
    }

    public final String getAddress() {
        return this.address;
    }

    /**
     * Index, count, total and offset are stored independently; nothing ties index to total or
     * count.
     */
    public final void setIndex(int i) {
        this.index = i;
    }

    public final int getCount() {
        return this.count;
    }

    public final void setTotal(int total) {
        this.total = total;
    }

    public final int getIndex() {
        return this.index;
    }

    public final void setOffset(int offset) {
        this.offset = offset;
    }

    public final int getTotal() {
        return this.total;
    }

    public final int getOffset() {
        return this.offset;
    }
}
