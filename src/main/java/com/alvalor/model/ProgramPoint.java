/*
 * Mutable record of a point's channel, bandwidth, text label, signal numbers, flags, sample array
 * and score, each behind its own getter and setter. The program point dialog's hour and minute
 * wheel listeners use setSnr to store the timeline position and setSsid to store the unpadded time
 * such as "7:5". They then pass the point to the updater's updatePoint, so for those points snr
 * and ssid carry position and time rather than signal data.
 */
package com.alvalor.model;

/**
 * Channel and bandwidth default to 9999, and the other numbers to 0. Samples stays null until
 * setSamples is called.
 */
public final class ProgramPoint {
    private int channelId = 9999;
    private int bandwidth = 9999;
    private String ssid = null;
    private int rssi = 0;
    private int noise = 0;
    private int snr = 0;
    private int freq = 0;
    private int modalities = 0;
    private int[] samples = null;
    private double score = 0.0d;


    public ProgramPoint() {
    }

    /**
     * Only channel and bandwidth are taken; every other field keeps its default.
     */
    public ProgramPoint(int channelId, int bandwidth) {
        this.channelId = channelId;
        this.bandwidth = bandwidth;
    }

    public final int getChannelId() {
        return channelId;
    }

    public final void setScore(double d) {
        this.score = d;
    }

    public final void setChannelId(int channelId) {
        this.channelId = channelId;
    }

    public final void setSsid(String ssid) {
        this.ssid = ssid;
    }

    /**
     * Stores the caller's array without copying, and getSamples hands back that same array.
     */
    public final void setSamples(int[] data) {
        this.samples = data;
    }

    public final int getBandwidth() {
        return bandwidth;
    }

    public final void setBandwidth(int bandwidth) {
        this.bandwidth = bandwidth;
    }

    public final String getSsid() {
        return ssid;
    }

    public final void setRssi(int rssi) {
        this.rssi = rssi;
    }

    public final int getRssi() {
        return rssi;
    }

    public final void setNoise(int noise) {
        this.noise = noise;
    }

    public final int getNoise() {
        return noise;
    }

    /**
     * No range is checked, so a timeline position is stored exactly as timeToPosition returned it.
     */
    public final void setSnr(int snr) {
        this.snr = snr;
    }

    public final int getSnr() {
        return snr;
    }

    public final void setFrequency(int freq) {
        this.freq = freq;
    }

    public final int getFrequency() {
        return freq;
    }

    /**
     * Flags are kept in the field named modalities.
     */
    public final void setFlags(int modalities) {
        this.modalities = modalities;
    }

    public final int getFlags() {
        return modalities;
    }

    public final int[] getSamples() {
        return samples;
    }

    public final double getScore() {
        return score;
    }
}
