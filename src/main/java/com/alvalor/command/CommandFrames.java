/*
 * Each static builder allocates a new byte array, fills it and returns it; nothing is kept between
 * calls. Bytes that are not assigned stay zero, so byte 1 is 0x00 in every frame and fixed-size
 * frames are zero-padded after their fields. buildBlock and buildData put the data length in byte
 * 3, and buildPayload puts it in byte 8.
 */
package com.alvalor.command;

/**
 * Builds the binary command frames sent to the controller.
 *
 * <p>Every frame starts with {@code 0x01}; the third byte is the command code.</p>
 */
public final class CommandFrames {

    public static byte[] buildPing() {
        byte[] frame = new byte[3];
        frame[0] = (byte) 0x01;
        frame[2] = (byte) 0x82;
        return frame;
    }

    public static byte[] buildLevel(byte percent) {
        byte[] frame = new byte[4];
        frame[0] = (byte) 0x01;
        frame[2] = (byte) 0x18;
        frame[3] = percent;
        return frame;
    }

    /**
     * Byte 3 is fixed at 0x01 and byte 4 carries dim.
     */
    public static byte[] buildPair(byte main, byte dim) {
        byte[] frame = new byte[5];
        frame[0] = (byte) 0x01;
        frame[2] = (byte) 0x78;
        frame[3] = (byte) 0x01;
        frame[4] = dim;
        return frame;
    }

    public static byte[] buildEightByte(
            byte b3, byte b4, byte b5, byte b6,
            byte b7, byte b8, byte b9, byte b10) {
        // Eleven bytes: the three header bytes, then the eight arguments in order.
        return new byte[]{(byte) 0x01, (byte) 0x00, (byte) 0x16,
                b3, b4, b5, b6, b7, b8, b9, b10};
    }

    /** 41-byte frame; copies {@code length} bytes of {@code payload} from offset 9. */
    public static byte[] buildPayload(
            byte reserved, byte b4, byte b5, byte b6, byte b7,
            byte length, byte[] payload) {
        // With length 5, bytes 9 to 13 hold the payload and bytes 14 to 40 stay zero; the most
        // that fits is 41 - 9 = 32 bytes.
        byte[] frame = new byte[41];
        frame[0] = (byte) 0x01;
        frame[1] = (byte) 0x00;
        frame[2] = (byte) 0x7b;
        frame[3] = (byte) 0x00;
        frame[4] = b4;
        frame[5] = b5;
        frame[6] = b6;
        frame[7] = b7;
        frame[8] = length;
        // arraycopy throws IndexOutOfBoundsException if length is negative, above 32, or larger
        // than payload.
        System.arraycopy(payload, 0, frame, 9, length);
        return frame;
    }

    /** Variable-length block frame with explicit payload length. */
    public static byte[] buildBlock(byte[] block) {
        byte[] frame = new byte[block.length + 4];
        frame[0] = (byte) 0x01;
        frame[1] = (byte) 0x00;
        frame[2] = (byte) 0x79;
        // Only the low 8 bits of the length are stored, so a 300-byte block records 0x2C (44)
        // while still copying all 300 bytes.
        frame[3] = (byte) block.length;
        System.arraycopy(block, 0, frame, 4, block.length);
        return frame;
    }

    /**
     * Copies the first 24 bytes of {@code record} into a 33-byte frame and stores
     * {@code expectedLen} in the last byte.
     */
    public static byte[] buildBlockWithTail(byte[] record, byte expectedLen) {
        // record must hold at least 24 bytes, or indexing throws ArrayIndexOutOfBoundsException;
        // bytes after the 24th are ignored, and frame bytes 27 to 31 stay zero.
        byte[] frame = new byte[33];
        frame[0] = (byte) 0x01;
        frame[2] = (byte) 0x01;
        frame[3] = record[0];
        frame[4] = record[1];
        frame[5] = record[2];
        frame[6] = record[3];
        frame[7] = record[4];
        frame[8] = record[5];
        frame[9] = record[6];
        frame[10] = record[7];
        frame[11] = record[8];
        frame[12] = record[9];
        frame[13] = record[10];
        frame[14] = record[11];
        frame[15] = record[12];
        frame[16] = record[13];
        frame[17] = record[14];
        frame[18] = record[15];
        frame[19] = record[16];
        frame[20] = record[17];
        frame[21] = record[18];
        frame[22] = record[19];
        frame[23] = record[20];
        frame[24] = record[21];
        frame[25] = record[22];
        frame[26] = record[23];
        frame[32] = expectedLen;
        return frame;
    }

    public static byte[] buildAck() {
        byte[] frame = new byte[3];
        frame[0] = (byte) 0x01;
        frame[2] = (byte) 0x09;
        return frame;
    }

    public static byte[] buildValue(byte value) {
        byte[] frame = new byte[4];
        frame[0] = (byte) 0x01;
        frame[2] = (byte) 0x72;
        frame[3] = value;
        return frame;
    }

    public static byte[] buildData(byte[] data) {
        byte[] frame = new byte[data.length + 4];
        frame[0] = (byte) 0x01;
        frame[1] = (byte) 0x00;
        frame[2] = (byte) 0x7c;
        // Same layout as buildBlock with command 0x7c; the length byte likewise keeps only the low
        // 8 bits.
        frame[3] = (byte) data.length;
        System.arraycopy(data, 0, frame, 4, data.length);
        return frame;
    }

    /** Four bytes with command 0x11; on is 1 to turn the lamp on, 0 to turn it off. */
    public static byte[] buildPower(byte on) {
        byte[] frame = new byte[4];
        frame[0] = (byte) 0x01;
        frame[2] = (byte) 0x11;
        frame[3] = on;
        return frame;
    }

    public static byte[] buildSwitch(byte value) {
        byte[] frame = new byte[4];
        frame[0] = (byte) 0x01;
        frame[2] = (byte) 0x1a;
        frame[3] = value;
        return frame;
    }
}
