/*
 * Robolectric tests drive VoiceRecorder with a shadowed microphone that always returns the same
 * square wave. The recorder posts volume levels as msg.what to a main-looper Handler, and stop or
 * cancel ends the recording. The tests wait for the .spx file beside the .mp3 path to vanish
 * before they check the result.
 */
package com.quareto.tschat.voice;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;

import com.quareto.sociax.Net;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAudioRecord;

import java.io.File;
import java.io.RandomAccessFile;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class VoiceRecorderTest {

    private final List<Integer> levels = new ArrayList<>();
    private final VoiceRecorder recorder = new VoiceRecorder(new Handler(Looper.getMainLooper()) {
        @Override
        public void handleMessage(Message msg) {
            levels.add(msg.what);
        }
    });

    /** The microphone hears a square wave of amplitude 6000, 160 samples every 20 ms. */
    @Before
    public void microphone() {
        ShadowAudioRecord.setSource(new ShadowAudioRecord.AudioRecordSource() {
            @Override
            public int readInShortArray(short[] data, int offset, int size, boolean blocking) {
                for (int i = 0; i < size; i++) {
                    data[offset + i] = (short) (i % 2 == 0 ? 6000 : -6000);
                }
                try {
                    Thread.sleep(20);
                } catch (InterruptedException e) {
                    // Restoring the interrupt flag lets the reading thread still see that it was
                    // interrupted.
                    Thread.currentThread().interrupt();
                }
                return size;
            }
        });
    }

    private void record(long millis) throws InterruptedException {
        // The real sleep gives the recording thread time to read, and idling the paused main
        // looper for the same span then delivers the level messages posted meanwhile.
        Thread.sleep(millis);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(millis));
    }

    private static File speex(String mp3Path) {
        return new File(mp3Path.replace(".mp3", ".spx"));
    }

    @Test
    public void recordsVolumeLevelsAndStopsWithTheSecondsAndAnMp3() throws Exception {
        recorder.start("room5_");
        record(1200);
        // 1200 ms of recording, 1.2 seconds, must give 1 from stop.
        assertEquals(1, recorder.stop());
        final String mp3 = recorder.getMp3Path();
        assertTrue(mp3.contains("/quareto/voice_cache/room5_"));
        Net.until(() -> !speex(mp3).exists());
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(200));

        assertTrue(levels.size() > 10);
        assertEquals(Integer.valueOf(3), levels.get(0));
        RandomAccessFile file = new RandomAccessFile(mp3, "r");
        assertTrue(file.length() > 320 * 10);
        // The file must hold a whole number of 320-byte blocks, each 160 16-bit samples, and more
        // than ten of them.
        assertEquals(0, file.length() % 320);
        // 第一个采样按 16 位小端写入，编解码后只差低 8 位
        assertEquals(0x1700, file.read() | file.read() << 8);
        file.close();
    }

    @Test
    public void cancelDiscardsTheRecording() throws Exception {
        recorder.start("room6_");
        record(300);
        recorder.cancel();
        final String mp3 = recorder.getMp3Path();
        Net.until(() -> !speex(mp3).exists());
        assertFalse(new File(mp3).exists());
        // After cancel, stop returns 0, since no recording is left.
        assertEquals(0, recorder.stop());
    }
}
