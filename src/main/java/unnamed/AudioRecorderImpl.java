/*
 * Records microphone audio with Android's AudioRecord and streams the bytes to a file on a
 * separate writer thread. start first resets any earlier session, builds an AudioRecord from the
 * requested format, rate and channel count, sets the recording flag and then launches a
 * WriterThread. That thread reads from the outer audioRecord and shares the recording, paused and
 * levelDb atomics, so pause and resume only flip a flag the thread polls. stop and close both go
 * through reset, which clears the flags, waits for the writer's latch, and then stops and releases
 * the recorder. getLevels reports the peak level the writer last computed, plus a running maximum.
 */
package unnamed;

import android.media.AudioFormat;
import android.media.AudioRecord;
import android.media.MediaRecorder;
import android.os.SystemClock;
import android.util.Log;

import apkmanager.stringen.v1.XorStringDecoder;

import java.io.IOException;
import java.io.RandomAccessFile;
import java.nio.Buffer;
import java.nio.ByteBuffer;
import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.atomic.AtomicBoolean;
import java.util.concurrent.atomic.AtomicInteger;

public class AudioRecorderImpl
implements AudioRecorder {

    /**
     * Set before the writer thread starts and cleared by reset; the writer keeps reading only
     * while it is true.
     */
    public final AtomicBoolean recording = new AtomicBoolean(false);
    /**
     * The writer polls this every 100 ms; while it is true nothing is read, so the paused span
     * leaves no data in the file.
     */
    public final AtomicBoolean paused = new AtomicBoolean(false);
    /**
     * Latest peak level in dBFS, written by the writer after each read and floored at -160; 0
     * means a full-scale sample.
     */
    public final AtomicInteger levelDb = new AtomicInteger(-160);
    public AudioRecord audioRecord = null;
    public WriterThread writer = null;
    /**
     * Running maximum that only getLevels updates, so it rises only when getLevels is called while
     * a louder level is current.
     */
    public double maxLevelDb = -100;

    /**
     * Kept after reset so that stop can still return it.
     */
    public String outputPath;

    @Override
    public boolean isSupportedFormat(String format) {

        // True only for the three names encodingFor recognizes.
        return encodingFor(format) != null;
    }

    @Override
    public void start(
            String path,
            String format,
            int bitrate,
            int sampleRate,
            int channels,
            Map<String,Object> params
    ) throws Exception {

        // Tears down any running session, so a second start never leaves two recorders or writers
        // alive.
        reset();

        outputPath = path;

        Integer encoding = encodingFor(format);

        // An unsupported format is only logged and is recorded as 16-bit PCM instead of failing.
        if (encoding == null) {

            Log.d(
                    XorStringDecoder._se_v1("").intern(),
                    XorStringDecoder._se_v1("").intern()
            );

            encoding = AudioFormat.ENCODING_PCM_16BIT;
        }

        // Clamps the count to 1 or 2: 0 becomes mono and 6 becomes stereo, because only those two
        // channel masks are used.
        channels = Math.min(2, Math.max(1, channels));

        int channelConfig =
                channels == 1 ? AudioFormat.CHANNEL_IN_MONO : AudioFormat.CHANNEL_IN_STEREO;

        // Twice the platform minimum for these settings; the writer allocates and reads this many
        // bytes at a time.
        int bufferSize = 2 * AudioRecord.getMinBufferSize(sampleRate, channelConfig, encoding);

        try {
            audioRecord = new AudioRecord(
                    MediaRecorder.AudioSource.DEFAULT,
                    sampleRate,
                    channelConfig,
                    encoding,
                    bufferSize
            );

            audioRecord.startRecording();

            // Must be true before the writer starts, otherwise its loop sees false and ends at
            // once.
            recording.set(true);

            // bitsPerSample is 16 for 16-bit encoding and 8 otherwise; it feeds the header's byte
            // rate and block align.
            writer = new WriterThread(
                    path,
                    format,
                    sampleRate,
                    bufferSize,
                    (short) channels,
                    encoding == AudioFormat.ENCODING_PCM_16BIT ? (short) 16 : 8
            );

            // Only the writer's latch, not this Thread object, is kept for waiting on it later.
            new Thread(
                    writer
            ).start();

        } catch (IllegalArgumentException | IllegalStateException e) {

            // Whatever was created before the failure stays in the fields, so the next reset still
            // releases it.
            throw new Exception(e);
        }
    }

    @Override
    public boolean isRecording() {

        return recording.get();
    }

    @Override
    public void close() {

        reset();
    }

    @Override
    public Map<String, Object> getLevels() {

        Map<String, Object> levels = new HashMap<>();

        double levelValue = levelDb.get();

        // The maximum is updated here on read, not by the writer.
        if (levelValue > maxLevelDb) {

            maxLevelDb = levelValue;
        }

        levels.put(
                XorStringDecoder._se_v1("").intern(),
                levelValue
        );

        levels.put(
                XorStringDecoder._se_v1("").intern(),
                maxLevelDb
        );

        return levels;
    }

    @Override
    public boolean isPaused() {

        return paused.get();
    }

    @Override
    public void pause() {

        paused.set(true);
    }

    @Override
    public void resume() {

        paused.set(false);
    }

    @Override
    public String stop() {

        // Blocks until the writer has ended, so the file at the returned path is no longer being
        // written.
        reset();

        return outputPath;
    }

    /**
     * Waits on the writer's latch, which run releases in its finally block even on error; if this
     * thread is interrupted, the wait is abandoned but the reference is still dropped.
     */
    public final void stopWriter() {

        if (writer != null) {

            try {
                writer.awaitFinished();

            } catch (InterruptedException e) {
                e.printStackTrace();

            } finally {
                writer = null;
            }
        }
    }

    /**
     * Switches on the string's hash and confirms the match with equals. Of the three accepted
     * names, two give 16-bit PCM and one gives 8-bit PCM; any other name gives null.
     */
    public final Integer encodingFor(String format) {

        int index = -1;

        switch (format.hashCode()) {

            case -1537650642:
                if (format.equals(XorStringDecoder._se_v1("").intern())) {
                    index = 0;
                }
                break;

            case -742087249:
                if (format.equals(XorStringDecoder._se_v1("").intern())) {
                    index = 1;
                }
                break;

            case 117484:
                if (format.equals(XorStringDecoder._se_v1("").intern())) {
                    index = 2;
                }
                break;

            default:
                break;
        }

        switch (index) {

            case 0:
            case 2:
                return AudioFormat.ENCODING_PCM_16BIT;

            case 1:
                return AudioFormat.ENCODING_PCM_8BIT;

            default:
                return null;
        }
    }

    /**
     * Called with nothing started, it only restores the flags and levels.
     */
    public final void reset() {

        if (audioRecord != null) {

            try {
                // The flags are cleared before waiting so the writer loop can exit; the recorder
                // is stopped only after the writer's last read has returned.
                if (recording.get() || paused.get()) {
                    recording.set(false);
                    paused.set(false);
                    stopWriter();
                    audioRecord.stop();
                }

            } catch (IllegalStateException ignored) {
            } finally {
                // Runs in finally, so the native recorder is freed even when stop throws an
                // IllegalStateException, which is swallowed.
                audioRecord.release();
                audioRecord = null;
            }
        }

        // Runs whether or not a recorder existed, restoring the starting state; the levels go to
        // -100 here.
        recording.set(false);
        paused.set(false);
        levelDb.set(-100);
        maxLevelDb = -100;
        // Catches a writer left without a recorder; after the branch above it finds writer already
        // null and returns.
        stopWriter();
    }

    /**
     * Reads from the outer audioRecord until the outer recording flag goes false and writes the
     * raw bytes, optionally framed by a header.
     */
    public class WriterThread
    implements Runnable {

        public final String filePath;
        public final String mode;
        /**
         * Running count of audio bytes written, used for the header's size fields.
         */
        public int bytesWritten = 0;
        public final int sampleRate;
        public final int bufferSize;
        public final short channels;
        public final short bitsPerSample;
        /**
         * Counted down once when run ends for any reason; stopWriter waits on it.
         */
        public CountDownLatch doneLatch = new CountDownLatch(1);

        public WriterThread(
                String path,
                String mode,
                int sampleRate,
                int bufferSize,
                short channels,
                short bitsPerSample
        ) {
            this.filePath = path;
            this.mode = mode;
            this.sampleRate = sampleRate;
            this.bufferSize = bufferSize;
            this.channels = channels;
            this.bitsPerSample = bitsPerSample;
        }

        public void awaitFinished() throws InterruptedException {

            doneLatch.await();
        }

        /**
         * Builds a fixed prefix plus a text for each of the four known AudioRecord error codes;
         * any other code is appended as its number between two fixed strings.
         */
        public final String describeError(int code) {

            StringBuilder sb = new StringBuilder(
                    XorStringDecoder._se_v1("").intern()
            );

            switch (code) {
                case AudioRecord.ERROR_INVALID_OPERATION:
                    sb.append(XorStringDecoder._se_v1("").intern());
                    break;
                case AudioRecord.ERROR_BAD_VALUE:
                    sb.append(XorStringDecoder._se_v1("").intern());
                    break;
                case AudioRecord.ERROR:
                    sb.append(XorStringDecoder._se_v1("").intern());
                    break;
                case AudioRecord.ERROR_DEAD_OBJECT:
                    sb.append(XorStringDecoder._se_v1("").intern());
                    break;
                default:
                    sb.append(XorStringDecoder._se_v1("").intern());
                    sb.append(code);
                    sb.append(XorStringDecoder._se_v1("").intern());
                    break;
            }

            return sb.toString();
        }

        /**
         * Finds the largest absolute 16-bit sample among the bytes just read and stores it as
         * dBFS. For example, bytes 0x00,0x80 give -32768, whose absolute value 32768 gives
         * log10(1)·20 = 0 dB; a peak of 3277 gives about -20 dB.
         */
        public final void updatePeak(byte[] buffer, int bytesRead) {

            // An odd trailing byte is ignored.
            int shortCount = bytesRead / 2;

            int maxLevel = 0;

            for (int i = 0; i < shortCount; i++) {

                byte lo = buffer[i * 2];
                byte hi = buffer[i * 2 + 1];

                // little-endian 16-bit sample; the low byte is unsigned
                int value = (hi << 8) | (lo & 0xFF);

                int level = Math.abs(value);

                if (level > maxLevel) {

                    maxLevel = level;
                }
            }

            // All-zero input gives log10(0), which is negative infinity; the int cast turns that
            // into Integer.MIN_VALUE and max lifts it to -160. The cast truncates toward zero, so
            // -19.99 becomes -19.
            levelDb.set(Math.max(-160, (int) (Math.log10(maxLevel / 32768.0) * 20)));
        }

        /**
         * Writes the header from offset 0 using the current bytesWritten. It is called with zero
         * before recording and again at the end, so the size fields match the data. The numeric
         * fields follow the WAV PCM layout and are byte-reversed because RandomAccessFile writes
         * big-endian.
         */
        public final void writeHeader(RandomAccessFile raf) throws IOException {

            raf.seek(0);

            raf.writeBytes(XorStringDecoder._se_v1("").intern());
            // Chunk size is 36 plus the data length.
            raf.writeInt(Integer.reverseBytes(36 + bytesWritten));
            raf.writeBytes(XorStringDecoder._se_v1("").intern());
            raf.writeBytes(XorStringDecoder._se_v1("").intern());
            raf.writeInt(Integer.reverseBytes(16));
            // Format code 1 means uncompressed PCM.
            raf.writeShort(Short.reverseBytes((short) 1));
            raf.writeShort(Short.reverseBytes(channels));
            raf.writeInt(Integer.reverseBytes(sampleRate));
            // Byte rate, then block align: 44100 Hz stereo 16-bit gives 176400 bytes per second
            // and 4 bytes per frame.
            raf.writeInt(Integer.reverseBytes(sampleRate * channels * bitsPerSample / 8));
            raf.writeShort(Short.reverseBytes((short) (channels * bitsPerSample / 8)));
            raf.writeShort(Short.reverseBytes(bitsPerSample));
            raf.writeBytes(XorStringDecoder._se_v1("").intern());
            // Data length; it is still 0 in the first pass.
            raf.writeInt(Integer.reverseBytes(bytesWritten));
        }

        @Override
        public void run() {

            // Only one mode gets the header; the other accepted modes produce bare sample bytes.
            boolean withHeader = mode.equals(XorStringDecoder._se_v1("").intern());

            // try-with-resources closes the file before the finally block releases the latch.
            try (RandomAccessFile raf = new RandomAccessFile(filePath, XorStringDecoder._se_v1("").intern())) {

                ByteBuffer byteBuffer = ByteBuffer.allocateDirect(bufferSize);

                // Truncates an existing file so that old bytes never trail the new recording.
                raf.setLength(0);

                if (withHeader) {

                    writeHeader(raf);
                }

                while (recording.get()) {

                    // Sleeps in 100 ms steps; a stop during the pause clears both flags, which
                    // ends this wait.
                    while (paused.get()) {

                        SystemClock.sleep(100);
                    }

                    // Prevents a read after a stop that arrived during the pause wait.
                    if (!recording.get()) break;

                    ((Buffer) byteBuffer).clear();

                    int bytesRead =
                            audioRecord.read(
                                    byteBuffer,
                                    bufferSize
                            );

                    // A negative value is an AudioRecord error code. The RuntimeException is not
                    // caught by the IOException handler and ends the thread, but finally still
                    // releases the latch. A zero read writes nothing.
                    if (bytesRead < 0) {

                        throw new RuntimeException(
                                describeError(bytesRead)
                        );

                    } else if (bytesRead > 0) {

                        // Only positive reads get here; the total feeds the final header.
                        bytesWritten += bytesRead;

                        byte[] buffer = byteBuffer.array();

                        updatePeak(
                                buffer,
                                bytesRead
                        );

                        raf.write(
                                buffer,
                                0,
                                bytesRead
                        );
                    }
                }

                // Rewrites the header in place now that bytesWritten is final; the data after it
                // is left as written.
                if (withHeader) {

                    writeHeader(raf);
                }

            } catch (IOException e) {

                Log.e(
                        XorStringDecoder._se_v1("").intern(),
                        XorStringDecoder._se_v1("").intern(),
                        e
                );

            } finally {
                // Runs both on a normal end and on any exception, so a waiting stopWriter returns
                // once run ends.
                doneLatch.countDown();
            }
        }
    }
}
