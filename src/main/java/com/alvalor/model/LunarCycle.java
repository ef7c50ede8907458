/*
 * Mutable record of a mode, a channel and a flag plus four strings, each with its own getter and
 * setter. Only setFlag couples fields: it reads mode at the moment it is called, so setMode(2)
 * then setFlag(5) stores 1, while setFlag(5) then setMode(2) leaves 5.
 */
package com.alvalor.model;

/**
 * Mode and channel start at 9999 and flag at 0. The four strings stay null until their setters
 * run.
 */
public final class LunarCycle {
    private int flag = 0;
    private int mode = 9999;
    private int channel = 9999;
    private String ssid = null;
    private String password = null;
    private String key = null;
    private String token = null;


    public LunarCycle() {
    }

    /**
     * 第二个参数不使用，通道固定为 1。
     */
    public LunarCycle(int typeId, int band, int matched) {
        this.mode = typeId;
        this.channel = 1;
        // Flag is assigned directly without the mode check, so new LunarCycle(2, 0, 5) keeps flag
        // 5.
        this.flag = matched;
    }

    public final int getMode() {
        return this.mode;
    }

    public final void setSsid(String ssid) {
        this.ssid = ssid;
    }

    /**
     * 模式为 2 时强制为 1。
     */
    public final void setFlag(int flag) {
        this.flag = flag;
        if (this.mode == 2) {
            this.flag = 1;
        }
    }

    public final int getFlag() {
        return this.flag;
    }

    public final void setPassword(String password) {
        this.password = password;
    }

    public final void setMode(int type) {
        // Switching mode does not revisit the stored flag.
        this.mode = type;
    }

    public final int getChannel() {
        return channel;
    }

    public final void setKey(String key) {
        this.key = key;
    }

    /**
     * The channel set by the three-argument constructor can be overwritten here with any value.
     */
    public final void setChannel(int band) {
        this.channel = band;
    }

    public final String getSsid() {
        return ssid;
    }

    public final void setToken(String token) {
        this.token = token;
    }

    public final String getPassword() {
        return password;
    }

    public final String getKey() {
        return key;
    }

    public final String getToken() {
        return token;
    }
}
