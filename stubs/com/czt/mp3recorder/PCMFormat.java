package com.czt.mp3recorder;

import android.media.AudioFormat;

/**
 * Stand-in for AndroidMp3Recorder's PCMFormat (the recorder's sample format) under its shrunk
 * member names: a() is the bytes of one frame, b() the AudioFormat encoding.
 */
public enum PCMFormat {
    PCM_16BIT(2, AudioFormat.ENCODING_PCM_16BIT);

    private final int bytesPerFrame;
    private final int audioFormat;

    PCMFormat(int bytesPerFrame, int audioFormat) {
        this.bytesPerFrame = bytesPerFrame;
        this.audioFormat = audioFormat;
    }

    public int a() {
        return bytesPerFrame;
    }

    public int b() {
        return audioFormat;
    }
}
