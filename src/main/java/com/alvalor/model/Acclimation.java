/*
 * Plain mutable record of level, mode, channel, rank and limit, read and written through paired
 * getters and setters. Mode is the one field that affects another: setLevel checks it on each
 * call, so setMode must run first for the clamp to apply.
 */
package com.alvalor.model;

/**
 * Mode and channel start at 9999 until a setter or the three-argument constructor assigns them;
 * level and rank start at 0 and limit at 20.
 */
public final class Acclimation {
    private int level = 0;
    private int mode = 9999;
    private int channel = 9999;
    private int rank = 0;
    private int limit = 20;

    public Acclimation() {
    }

    /**
     * 第二个参数不使用，通道固定为 1。
     */
    public Acclimation(int dev_mode, int dev_key, int dev_temp) {
        this.mode = dev_mode;
        this.channel = 1;
        // Level is assigned directly, skipping the mode check, so new Acclimation(1, 0, 7) keeps
        // level 7.
        this.level = dev_temp;
    }

    public final int getLevel() {
        return level;
    }

    /**
     * 模式为 1 时强制为 1。
     */
    public final void setLevel(int dev_temp) {
        this.level = dev_temp;
        if (this.mode == 1) {
            this.level = 1;
        }
    }

    public final int getMode() {
        return mode;
    }

    public final void setMode(int dev_mode) {
        // Changing mode leaves the stored level as it is.
        this.mode = dev_mode;
    }

    public final int getChannel() {
        return channel;
    }

    public final void setChannel(int dev_key) {
        this.channel = dev_key;
    }

    public final int getRank() {
        return rank;
    }

    public final void setRank(int rank_g) {
        this.rank = rank_g;
    }

    public final int getLimit() {
        return limit;
    }

    public final void setLimit(int limit) {
        this.limit = limit;
    }
}
