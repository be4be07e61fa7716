package com.czt.mp3recorder.util;

/**
 * Stand-in for AndroidMp3Recorder's LameUtil, the JNI binding of the LAME MP3 encoder (a native
 * codec that can't be had here). encode writes the left channel's samples as 16-bit little-endian
 * PCM: the file it fills holds the sound, but it is not MP3. init and close have nothing to set up.
 */
public class LameUtil {

    public static void init(int inSamplerate, int outChannel, int outSamplerate, int outBitrate, int quality) {
    }

    /**
     * @return the bytes written to mp3buf
     */
    public static int encode(short[] bufferLeft, short[] bufferRight, int samples, byte[] mp3buf) {
        for (int i = 0; i < samples; i++) {
            mp3buf[2 * i] = (byte) bufferLeft[i];
            mp3buf[2 * i + 1] = (byte) (bufferLeft[i] >> 8);
        }
        return samples * 2;
    }

    public static void close() {
    }
}
