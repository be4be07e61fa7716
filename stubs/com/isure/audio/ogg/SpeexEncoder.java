package com.isure.audio.ogg;

import com.isure.audio.Speex;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.util.Arrays;
import java.util.LinkedList;

/**
 * Stand-in for the Speex/Ogg wrapper's SpeexEncoder (a native codec that can't be had here): a
 * Runnable that encodes the recorded frames with the stand-in Speex and writes them to an Ogg
 * Speex file, one packet a page, after a Speex header page and a comment page.
 * setRecording(false) waits until every frame handed in is written and the file is closed.
 */
public class SpeexEncoder implements Runnable {
    private static final String VENDOR = "stand-in";
    private final Object lock = new Object();
    private final LinkedList<short[]> frames = new LinkedList<short[]>();
    private final Speex speex = new Speex();
    private OutputStream out;
    private boolean recording;
    private boolean finished;
    private int pageCount;
    private long granule;

    public SpeexEncoder(String spxPath, File mp3File) {
        try {
            out = new FileOutputStream(spxPath);
            writePage(header(), 0x02);
            byte[] comment = new byte[8 + VENDOR.length()];
            writeInt(comment, 0, VENDOR.length());
            System.arraycopy(VENDOR.getBytes(), 0, comment, 4, VENDOR.length());
            writePage(comment, 0);
        } catch (IOException e) {
            e.printStackTrace();
        }
    }

    public void setRecording(boolean recording) {
        synchronized (lock) {
            this.recording = recording;
            lock.notifyAll();
            while (!recording && !finished) {
                try {
                    lock.wait();
                } catch (InterruptedException e) {
                    return;
                }
            }
        }
    }

    public void putData(short[] data, int size) {
        synchronized (lock) {
            frames.add(Arrays.copyOf(data, Speex.FRAME_SIZE));
            Arrays.fill(frames.getLast(), Math.min(size, Speex.FRAME_SIZE), Speex.FRAME_SIZE, (short) 0);
            lock.notifyAll();
        }
    }

    @Override
    public void run() {
        try {
            while (true) {
                short[] frame;
                synchronized (lock) {
                    while (recording && frames.isEmpty()) {
                        lock.wait();
                    }
                    if (frames.isEmpty()) {
                        break;
                    }
                    frame = frames.removeFirst();
                }
                byte[] packet = new byte[Speex.FRAME_SIZE];
                speex.encode(frame, 0, packet, Speex.FRAME_SIZE);
                granule += Speex.FRAME_SIZE;
                writePage(packet, 0);
            }
            out.close();
        } catch (Exception e) {
            e.printStackTrace();
        }
        synchronized (lock) {
            finished = true;
            lock.notifyAll();
        }
    }

    /**
     * The 80-byte Speex header: 8 kHz narrowband mono, 160 samples a frame, one frame a packet.
     */
    private static byte[] header() {
        byte[] header = new byte[80];
        System.arraycopy("Speex   1.2".getBytes(), 0, header, 0, 11);
        int[] fields = {1, 80, 8000, 0, 4, 1, -1, Speex.FRAME_SIZE, 0, 1, 0, 0, 0};
        for (int i = 0; i < fields.length; i++) {
            writeInt(header, 28 + 4 * i, fields[i]);
        }
        return header;
    }

    /**
     * One page holding one packet of under 255 bytes.
     */
    private void writePage(byte[] packet, int type) throws IOException {
        byte[] page = new byte[28 + packet.length];
        System.arraycopy("OggS".getBytes(), 0, page, 0, 4);
        page[5] = (byte) type;
        writeInt(page, 6, (int) granule);
        writeInt(page, 10, (int) (granule >> 32));
        writeInt(page, 14, 1);
        writeInt(page, 18, pageCount++);
        page[26] = 1;
        page[27] = (byte) packet.length;
        System.arraycopy(packet, 0, page, 28, packet.length);
        writeInt(page, 22, OggCrc.checksum(0, page, 0, page.length));
        out.write(page);
    }

    private static void writeInt(byte[] data, int offset, int value) {
        for (int i = 0; i < 4; i++) {
            data[offset + i] = (byte) (value >> (8 * i));
        }
    }
}
