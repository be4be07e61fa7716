package com.isure.audio;

/**
 * Stand-in for the Speex codec's JNI wrapper (a native codec that can't be had here). A frame is
 * 160 samples of 8 kHz mono sound; this stand-in keeps each sample's high byte, one byte a sample,
 * and decode turns those bytes back into 16-bit samples.
 */
public class Speex {
    public static final int FRAME_SIZE = 160;

    public void init() {
    }

    /**
     * @return the bytes written to encoded
     */
    public int encode(short[] lin, int offset, byte[] encoded, int size) {
        for (int i = 0; i < size; i++) {
            encoded[i] = (byte) (lin[offset + i] >> 8);
        }
        return size;
    }

    /**
     * @return the samples written to lin
     */
    public int decode(byte[] encoded, short[] lin, int size) {
        for (int i = 0; i < size; i++) {
            lin[i] = (short) (encoded[i] << 8);
        }
        return size;
    }
}
