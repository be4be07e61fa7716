/*
 * Records microphone audio at 8000 Hz mono 16-bit and streams it to a Speex encoder that writes an
 * Ogg file. Afterwards it decodes that file and re-encodes it as MP3 with LAME. start sets both
 * file paths and launches a background thread that reads frames while the volatile recording flag
 * is true, posting a volume level from 0 to 5 to the handler for each frame. stop and cancel both
 * clear the flag to end that loop. The thread then converts to MP3, or, after cancel, deletes both
 * files; it deletes the Speex file either way. stop returns the elapsed seconds at once, while
 * conversion goes on afterwards on the recording thread.
 */
package com.quareto.tschat.voice;

import android.media.AudioFormat;
import android.media.AudioRecord;
import android.media.MediaRecorder;
import android.os.Environment;
import android.os.Handler;
import android.os.Message;
import android.text.format.Time;
import android.util.Log;

import com.czt.mp3recorder.PCMFormat;
import com.czt.mp3recorder.util.LameUtil;
import com.isure.audio.OggUtils;
import com.isure.audio.Speex;
import com.isure.audio.ogg.OggCrc;
import com.isure.audio.ogg.SpeexEncoder;
import com.quareto.tschat.record.RecordSession;

import java.io.DataOutputStream;
import java.io.EOFException;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.RandomAccessFile;

public class VoiceRecorder {
    private AudioRecord audioRecord = null;
    private static final PCMFormat FORMAT = PCMFormat.PCM_16BIT;
    /**
     * Used for both the read buffer and the decode size; initRecorder declares a local of the same
     * name, so this field stays 160.
     */
    private int frameSize = 160;
    private int amplitude;
    /**
     * volatile so the recording thread sees a stop or cancel made on the caller's thread.
     */
    private volatile boolean recording = false;
    private final Object lock = new Object();
    private Handler handler;
    private long startTime;
    private RecordSession session;
    private volatile boolean cancelled = false;

    private File mp3File;
    private File speexFile;

    public VoiceRecorder(Handler handler) {
        this.handler = handler;
        session = new RecordSession();
    }

    private void startRecording() throws IOException {
        // A call made while already recording does nothing.
        if (!recording) {
            session.start();
            startTime = System.currentTimeMillis();
            recording = true;
            // initRecorder must come first, because it creates audioRecord.
            initRecorder();// 初始化录音
            audioRecord.startRecording();
            new Thread() {
                @Override
                public void run() {
                    // The encoder runs on its own thread and is fed samples through putData until
                    // setRecording(false).
                    SpeexEncoder encodeThread = new SpeexEncoder(speexFile.getAbsolutePath(), mp3File.getAbsoluteFile());

                    Thread t = new Thread(encodeThread);
                    encodeThread.setRecording(true);
                    t.start();

                    synchronized (lock) {
                        while (!recording) {
                            try {
                                lock.wait();
                            } catch (InterruptedException e) {
                                throw new IllegalStateException("Wait() interrupted!", e);
                            }
                        }
                    }

                    // Urgent audio priority lowers the chance of the read loop falling behind the
                    // microphone.
                    android.os.Process
                            .setThreadPriority(android.os.Process.THREAD_PRIORITY_URGENT_AUDIO);

                    short[] buffer = new short[frameSize];
                    audioRecord.startRecording();
                    while (recording) {
                        int bufferReadResult = audioRecord.read(buffer, 0,
                                frameSize);
                        // The volume is sent before the error checks; sendVolume ignores counts of
                        // zero or below, so error codes post nothing.
                        sendVolume(buffer, bufferReadResult);
                        if (bufferReadResult == AudioRecord.ERROR_INVALID_OPERATION) {
                            throw new IllegalStateException(
                                    "read() returned AudioRecord.ERROR_INVALID_OPERATION");
                        } else if (bufferReadResult == AudioRecord.ERROR_BAD_VALUE) {
                            throw new IllegalStateException(
                                    "read() returned AudioRecord.ERROR_BAD_VALUE");
                        } else if (bufferReadResult < 0) {
                            throw new IllegalStateException(
                                    "read() returned " + bufferReadResult);
                        } else {
                            // Only the number of samples actually read is passed on, which can be
                            // fewer than frameSize.
                            encodeThread.putData(buffer, bufferReadResult);
                        }
                    }

                    encodeThread.setRecording(false);

                    try {
                        audioRecord.stop();
                        audioRecord.release();
                        audioRecord = null;

                        // stop resets cancelled to false, so only cancel skips the conversion.
                        if (!cancelled) {
                            convertToMp3();
                        }
                    } catch (IOException e) {
                        e.printStackTrace();
                    } finally {
                        deleteFile(speexFile);
                        if (cancelled) {
                            deleteFile(mp3File);
                        }
                    }
                }

            }.start();
        }
    }


    private void sendVolume(short[] audioData, int bufferReadResult) {

        double sum = 0;
        int level = 0;
        for (int i = 0; i < bufferReadResult; i++) {
            sum += audioData[i] * audioData[i];
        }
        if (bufferReadResult > 0) {
            // Root-mean-square of the frame, then scaled to a level: an RMS of 4000 gives
            // 4000*5/9999 = 2 with integer division, and an RMS of 32767 gives 16, clamped to 5.
            amplitude = (int) Math.sqrt(sum / (double) bufferReadResult);
            //振幅按0-9999分为6档（0-5）
            level = amplitude  *5/ 9999;//获取mic的振幅相等于多少档，用于显示。
            level = level < 0 ? 0 : level;//最小显示是0档
            level = level > 5 ? 5 : level;//最大显示是5档
            Message msg = new Message();
            msg.what = level;
            // The level travels in msg.what and reaches the handler 100 ms later.
            handler.sendMessageDelayed(msg, 100);
        }
    }

    private void initRecorder() throws IOException {
        int minBufferSize = AudioRecord.getMinBufferSize(8000,
                AudioFormat.CHANNEL_IN_MONO, FORMAT.getAudioFormat());
        // 缓冲区按160帧的倍数对齐

        int bytesPerFrame = FORMAT.getBytesPerFrame();
        // The buffer is rounded up to a multiple of 160 frames: 1000 bytes at 2 bytes per frame is
        // 500 frames, rounded up to 640 frames and 1280 bytes.
        int frameSize = minBufferSize / bytesPerFrame;
        if (frameSize % 160 != 0) {
            frameSize += (160 - frameSize % 160);
            minBufferSize = frameSize * bytesPerFrame;
        }


        audioRecord = new AudioRecord(MediaRecorder.AudioSource.MIC, 8000,
                AudioFormat.CHANNEL_IN_MONO, FORMAT.getAudioFormat(), minBufferSize);
        // LAME is set up here, before recording starts, because convertToMp3 encodes with it and
        // closes it at the end.
        LameUtil.init(8000, 1, 8000, 32, 2);
    }

    /**
     * Only has an effect while recording; the recording thread then deletes both files.
     */
    public void cancel() {
        if (recording) {
            cancelled = true;
            recording = false;
        }
    }

    /**
     * voice path: /quareto/voice_cache/key + start time + .mp3
     *
     * @param keyString
     */
    public void start(String keyString) {
        File sdRoot = Environment.getExternalStorageDirectory();
        String appRootPath = sdRoot + "/quareto/voice_cache";
        File voiceCacheFolder = new File(appRootPath);
        if (!voiceCacheFolder.exists()) {
            voiceCacheFolder.mkdirs();
        }

        // Both names use the same key and differ by suffix, but each comes from its own
        // buildFileName call.
        mp3File = new File(voiceCacheFolder.getAbsolutePath(), buildFileName
                (keyString, ".mp3"));
        speexFile = new File(voiceCacheFolder.getAbsolutePath(),
                buildFileName(keyString, ".spx"));

        try {
            // An IOException is only printed, and start gives the caller no sign that it failed.
            startRecording();
        } catch (IOException e) {
            e.printStackTrace();
        }
    }



    public int stop() {
        // -1011 is returned when the Speex file is missing or empty, and 0 when no recording was
        // running.
        int seconds = -1011;
        if (recording) {
            long endTime = System.currentTimeMillis();
            cancelled = false;
            recording = false;
            session.stop();
            if (speexFile != null && speexFile.exists() && speexFile.isFile()) {
                // An empty Speex file means nothing was encoded, so both files are removed.
                if (speexFile.length() == 0){
                    speexFile.delete();
                    deleteFile(mp3File);
                } else {
                    // The cast comes before the division, so the result truncates: 2999 ms gives
                    // 2.
                    seconds = (int) (endTime - startTime) / 1000;
                    Log.d("voice", "voice recording finished. seconds:" + seconds + " file length:" + mp3File.length());
                }
            }
        }else{
            seconds = 0;
        }
        return seconds;
    }


    /**
     * Reads the Ogg file page by page: a 27-byte header, a segment table, then each segment as one
     * packet. The first packet must be a Speex header, the second is skipped, and every later
     * packet is decoded and encoded to MP3. Each page's CRC is checked. The loop ends at end of
     * file or on the first error.
     */
    public void convertToMp3() throws IOException {
        DataOutputStream outMp3 = new DataOutputStream(new FileOutputStream(mp3File.getAbsoluteFile()));
        byte[] header = new byte[2048];
        byte[] packet = new byte[65536];
        int packetCount = 0;
        Speex decoder = new Speex();


        decoder.init();
        RandomAccessFile reader = new RandomAccessFile(speexFile, "r");
        try {
            while(true){
                try {

                    reader.readFully(header, 0, 27);
                    // The stored CRC is read and then zeroed in the buffer, because Ogg computes
                    // the page CRC with that field set to zero.
                    int checkSum = OggUtils.readInt(header, 22);
                    OggUtils.readLong(header, 6);
                    header[22] = 0;
                    header[23] = 0;
                    header[24] = 0;
                    header[25] = 0;

                    int headerCheckSum = OggCrc.checksum(0, header, 0, 27);
                    String id = new String(header, 0, 4);
                    if (!id.equals("OggS")) {
                        System.err.println("missing ogg id!");
                        return;
                    }
                    // The segment count and each lacing value are unsigned bytes, so they are
                    // masked to 0–255.
                    int segments = header[26] & 0xFF;
                    reader.readFully(header, 27, segments);
                    headerCheckSum = OggCrc.checksum(headerCheckSum, header, 27, segments);
                    for (int i = 0; i < segments; i++) {
                        int segSize = header[27 + i] & 0xFF;
                        // A lacing value of 255 means the packet continues into the next segment;
                        // this is not handled and ends the conversion, though the finally block
                        // still runs.
                        if (segSize == 255) {
                            System.err.println("sorry, don't handle 255 sizes!");
                            return;
                        }
                        reader.readFully(packet, 0, segSize);
                        headerCheckSum = OggCrc.checksum(headerCheckSum, packet, 0, segSize);
                        if (packetCount == 0) {
                            if (OggUtils.readSpeexHeader(packet, 0, segSize, true)) {
                                packetCount++;
                            } else {
                                // If the first packet is not a valid Speex header, the count stays
                                // 0 and the next packet is tried as the header.
                                packetCount = 0;
                            }
                        } else if (packetCount == 1) {
                            packetCount++;
                        } else {
                            short[] decodedData = new short[frameSize];
                            int res = decoder.decode(packet, decodedData, frameSize);
                            if (res > 0) {
                                // LAME's worst-case output is 1.25 times the sample count plus
                                // 7200 bytes; for 160 samples this gives 160*2*1.25+7200 = 7600
                                // bytes.
                                byte[] mp3Buffer = new byte[(int) ((res * 2) * 1.25 + 7200)];
                                // The mono samples are passed as both the left and the right
                                // channel.
                                int recvlen = LameUtil.encode(decodedData, decodedData, res, mp3Buffer);

                                outMp3.write(mp3Buffer, 0, recvlen);
                                outMp3.flush();
                            }
                            packetCount++;
                        }
                    }
                    // A mismatch throws, is caught by the general handler below, and stops the
                    // loop.
                    if (headerCheckSum != checkSum) {
                        throw new IOException("Ogg CheckSums do not match");
                    }
                } catch (EOFException e) {
                    break;
                } catch (Exception e) {
                    e.printStackTrace();
                    break;
                }
            }
        } finally {
            // Runs on every exit, including the early returns: it closes both files, deletes the
            // Speex file and releases LAME.
            outMp3.close();
            System.out.println("release............");

            reader.close();
            deleteFile(speexFile);
            LameUtil.close();
        }
    }


    /**
     * 把录音文件删掉
     *
     * @param file
     */
    private void deleteFile(File file) {
        if (null != file && file.exists() && file.isFile()) {
            file.delete();
        }
    }

    /*
     *
     * 构造录音文件名：mid + 录音开始时间（年月日T时分秒） + 后缀
     */
    public String buildFileName(String mid, String suffix) {
        Time now = new Time();
        now.setToNow();// 取得系统时间。
        // The first 15 characters of Time.toString are the date, a T and the time to the second,
        // so two recordings with the same key in the same second get the same name.
        return mid + now.toString().substring(0, 15) + suffix;
    }

    /**
     * mp3File is null until start has run.
     */
    public String getMp3Path() {
        return mp3File.getAbsolutePath();
    }

}
