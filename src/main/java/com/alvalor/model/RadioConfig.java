/*
 * Holds one radio slot: an SSID, a signal, a ready flag and an integer array that decodeValues
 * fills by passing raw bytes through this instance's own BitmapRenderer.
 */
package com.alvalor.model;

import com.alvalor.scan.BitmapRenderer;

public final class RadioConfig {
    private int[] values = new int[12];
    public String ssid;
    public int signal;
    public boolean ready = false;
    private BitmapRenderer decoder = new BitmapRenderer();

    /**
     * 解码设备返回的原始字节并缓存解析后的数值。
     */
    public final void decodeValues(byte[] raw_value) {
        // The array the decoder returns replaces the field, so the initial twelve-element array is
        // dropped.
        values = this.decoder.decode(raw_value);
    }

    public final void setValues(int[] values) {
        this.values = values;
    }

    public final int[] getValues() {
        return values;
    }
}
