/*
 * Parsed status record for one network frame. The default constructor only allocates the six-byte
 * MAC and two-byte extra arrays. The parsing constructor copies 22 bytes starting at raw offset 5
 * and maps them to fields by fixed index, leaving body index 6 unread. Both constructors leave
 * connected false.
 */
package com.alvalor.model;

public final class StatusFrame {
    public byte type;
    public byte version;
    public byte channel;
    public byte bandwidth;
    public byte security;
    public byte encryption;
    public byte[] mac;
    public byte signal;
    public byte quality;
    public byte rate;
    public byte flags;
    public byte[] extra;
    public byte vendor;
    public byte model;
    public byte revision;
    public String ssid;
    public String source;
    public String label;
    public boolean connected;
    public boolean legacy;

    public StatusFrame() {
        this.mac = new byte[6];
        this.extra = new byte[2];
        this.connected = false;
        this.legacy = false;
    }

    /**
     * 从偏移 5 起的 22 字节中按固定偏移解析字段。
     */
    public StatusFrame(byte[] raw, String name) {
        this.mac = new byte[6];
        this.extra = new byte[2];
        this.connected = false;
        this.legacy = false;
        // Needs at least 29 bytes, though only raw offsets 5 through 26 are read. Shorter input
        // leaves every byte field zero, but source and label are still set.
        if (raw.length >= 29) {
            byte[] body = new byte[22];
            System.arraycopy(raw, 5, body, 0, 22);
            if (body.length == 22) {
                this.type = body[0];
                this.version = body[1];
                this.channel = body[2];
                this.bandwidth = body[3];
                this.security = body[4];
                this.encryption = body[5];
                // Body bytes 7 to 12, which are raw offsets 12 to 17, become the MAC.
                System.arraycopy(body, 7, this.mac, 0, 6);
                this.signal = body[13];
                this.quality = body[14];
                this.rate = body[15];
                this.flags = body[16];
                // Body bytes 17 and 18, which are raw offsets 22 and 23, go into extra.
                System.arraycopy(body, 17, this.extra, 0, 2);
                this.vendor = body[19];
                this.model = body[20];
                this.revision = body[21];
                // The version byte is signed, so values of 0x80 and above read as negative and are
                // marked legacy. For example, version 2 gives legacy true and version 3 gives
                // false.
                if (this.version >= 3) {
                    this.legacy = false;
                } else {
                    this.legacy = true;
                }
            }
        }
        // Source and label both take the given name, even when parsing is skipped.
        this.source = name;
        this.label = name;
    }
}
