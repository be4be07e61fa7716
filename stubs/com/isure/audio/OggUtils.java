package com.isure.audio;

/**
 * Stand-in for the Speex/Ogg wrapper's OggUtils: little-endian fields of Ogg pages and the check
 * of a Speex header packet.
 */
public class OggUtils {

    public static int readInt(byte[] data, int offset) {
        return (data[offset] & 0xff) | (data[offset + 1] & 0xff) << 8
                | (data[offset + 2] & 0xff) << 16 | (data[offset + 3] & 0xff) << 24;
    }

    public static long readLong(byte[] data, int offset) {
        return (readInt(data, offset) & 0xffffffffL) | (long) readInt(data, offset + 4) << 32;
    }

    /**
     * A Speex header packet is 80 bytes starting with "Speex   ".
     */
    public static boolean readSpeexHeader(byte[] packet, int offset, int bytes, boolean verbose) {
        return bytes == 80 && new String(packet, offset, 8).equals("Speex   ");
    }
}
