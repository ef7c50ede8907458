/*
 * One scan result with MAC, SSID and auth text; the parsing constructor fills only SSID and auth.
 */
package com.alvalor.model;

public final class WifiEntry {
    public String mac;
    public String ssid;
    public String auth;

    public WifiEntry(){}

    /**
     * 从逗号分隔的扫描行取第 2 和第 4 列。
     */
    public WifiEntry(String info) {
        String[] item = info.split(",");
        // Needs at least four comma fields: "a,Home,x,WPA2" gives ssid Home and auth WPA2, while
        // fewer fields leave both null.
        if (item.length > 3) {
            this.ssid = item[1];
            this.auth = item[3];
        }
    }
}
