/*
 * Turns the text reply of a Wi-Fi scan command into WifiEntry objects, one for each line strictly
 * between the first and the last.
 */
package com.alvalor.model;

import android.util.Log;

/**
 * Wi-Fi 扫描应答的解析结果。
 */
public final class WifiScanList {
    public WifiEntry[] entries;

    /**
     * 去掉命令回显和应答头后按行分割，跳过首行和末行。
     */
    public WifiScanList(String res) {
        String[] splits = res.replace("AT+WSCAN\n", "").replace("+ok=\n", "").split("\n");
        Log.d("go", "wifi array start");
        if (splits.length == 0) {
            this.entries = new WifiEntry[0];
        } else if (splits.length > 2) {
            this.entries = new WifiEntry[splits.length - 2];
        } else {
            this.entries = new WifiEntry[0];
        }
        for (int i = 1; i < splits.length - 1; i++) {
            this.entries[i - 1] = new WifiEntry(splits[i]);
        }
    }
}
