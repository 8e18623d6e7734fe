/*
 * Runs media parsing pieces on bytes built in memory: AC-4 demuxing and sniffing, an event message
 * decode, Xing-based MP3 seeking, exp-Golomb reads from a NAL unit, output format validation, and
 * the session callback task with its exception text. Each test builds its input, calls the piece's
 * entry point and checks what comes back. The nested Track collects what an extractor emits, and
 * only Robolectric's log is shared between tests.
 */
package unnamed;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertThrows;
import static org.junit.Assert.assertTrue;

import android.media.MediaFormat;

import com.google.android.exoplayer2.Format;
import com.google.android.exoplayer2.metadata.Metadata;
import com.google.android.exoplayer2.metadata.emsg.EventMessage;
import com.otaliastudios.transcoder.engine.TrackType;
import com.otaliastudios.transcoder.sink.InvalidOutputFormatException;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.nio.ByteBuffer;
import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLog;

/** The media jobs, each from the entry its (missing) player would call, on bytes the test makes. */
@RunWith(RobolectricTestRunner.class)
public class MediaJobsTest {

    /** A 32-byte AC-4 sync frame: 48 kHz, frame-rate index 1 (2000 samples a frame). */
    private static byte[] syncFrame() {
        // The frame is 32 zero bytes with only the 7 header bytes set, so five frames add 5 × 32 =
        // 160 bytes of sample data.
        byte[] frame = new byte[32];
        byte[] header = {(byte) 0xAC, 0x40, 0, 28, 0x00, 0x04, 0x40};
        System.arraycopy(header, 0, frame, 0, header.length);
        return frame;
    }

    /**
     * Serves as both the extractor's output and its only track: track() returns this for any id
     * and type, so every sample of every track lands in one buffer and one list of times.
     */
    private static final class Track implements TrackOutput, ExtractorOutput {
        Format format;
        final ByteArrayOutputStream data = new ByteArrayOutputStream();
        final List<Long> sampleTimes = new ArrayList<>();
        SeekMap seekMap;

        @Override
        public void format(Format format) {
            this.format = format;
        }

        @Override
        public void sampleData(DataReader reader, int length) {
            byte[] bytes = new byte[length];
            // Copies exactly length bytes, so data ends up as all the samples' bytes laid end to
            // end.
            reader.readBytes(bytes, 0, length);
            data.write(bytes, 0, length);
        }

        @Override
        public void sampleMetadata(long timeUs, int flags, int size, int offset, Object cryptoData) {
            // Only the time is kept; flags, size and offset are dropped, so the test checks timing
            // but not where samples begin and end.
            sampleTimes.add(timeUs);
        }

        @Override
        public TrackOutput track(int id, int type) {
            return this;
        }

        @Override
        public void endTracks() {
        }

        @Override
        public void seekMap(SeekMap seekMap) {
            this.seekMap = seekMap;
        }
    }

    @Test
    public void demuxAnAc4SyncFramedStreamAfterAnId3Tag() throws IOException {
        ByteArrayOutputStream stream = new ByteArrayOutputStream();
        // An ID3 tag of 5 bytes after its 10-byte header, then five sync frames.
        stream.write(new byte[] {'I', 'D', '3', 4, 0, 0, 0, 0, 0, 5, 1, 2, 3, 4, 5});
        for (int i = 0; i < 5; i++) {
            stream.write(syncFrame());
        }
        ByteArrayInputStream source = new ByteArrayInputStream(stream.toByteArray());
        // The input covers all 175 bytes: 15 of ID3 tag and 160 of frames.
        ExtractorInput input = new BufferedExtractorInput(source::read, 0, stream.size());

        Extractor extractor = Ac4Extractor.FACTORY.createExtractors()[0];
        // sniff only peeks, so resetPeekPosition must rewind the peek before the tag bytes are
        // skipped by a real read.
        assertTrue(extractor.sniff(input));
        input.resetPeekPosition();
        // 15 is the 10-byte tag header plus its 5-byte body, so reading starts at the first sync
        // frame.
        input.skipFully(15);
        Track track = new Track();
        extractor.init(track);
        while (extractor.read(input, new PositionHolder()) != -1) {
        }

        assertFalse(track.seekMap.isSeekable());
        assertEquals(2, track.format.channelCount);
        assertEquals(48000, track.format.sampleRate);
        assertEquals("0", track.format.id);
        // 160 is 5 frames of 32 bytes. The times step by a truncated 41666 each (2000 × 1000000 /
        // 48000 = 41666.67), so the third is 83332 and not the 83333 that timing from the sample
        // count would give.
        assertEquals(160, track.data.size());
        // 2000 samples at 48 kHz last 41666 us.
        assertEquals(List.of(0L, 41666L, 83332L, 124998L, 166664L), track.sampleTimes);
    }

    @Test
    public void sniffRejectsAStreamWhoseFrameSizeBreaksTheSyncRun() throws IOException {
        // Only two headers are written, one at offset 0 and one at offset 32; every other byte
        // stays zero.
        byte[] frames = new byte[64 * 4 + 8200];
        byte[] frame = syncFrame();
        frame[3] = 60; // says 64 bytes, but the next sync word is 32 bytes on
        System.arraycopy(frame, 0, frames, 0, 7);
        // The second sync word sits at 32, but the first header's size points to offset 64, which
        // holds zeros, so the run of sync words breaks and sniff fails.
        System.arraycopy(syncFrame(), 0, frames, 32, 7);
        ByteArrayInputStream source = new ByteArrayInputStream(frames);
        assertFalse(new Ac4Extractor().sniff(new BufferedExtractorInput(source::read, 0, frames.length)));
    }

    @Test
    public void decodeAnEventMessageBox() {
        ByteArrayOutputStream box = new ByteArrayOutputStream();
        // The box is two null-terminated strings, then two 4-byte big-endian numbers, then the
        // message bytes: 0x0BB8 gives the duration of 3000 and the next four bytes give the id of
        // 7.
        box.writeBytes("urn:test\0".getBytes());
        box.writeBytes("v1\0".getBytes());
        box.writeBytes(new byte[] {0, 0, 0x0B, (byte) 0xB8, 0, 0, 0, 7, 'h', 'i'});
        Metadata metadata = new EventMessageDecoder().decode(new MetadataInput(), ByteBuffer.wrap(box.toByteArray()));
        EventMessage message = (EventMessage) metadata.entries[0];
        assertEquals("urn:test", message.schemeIdUri);
        assertEquals("v1", message.value);
        assertEquals(3000, message.durationMs);
        assertEquals(7, message.id);
        assertArrayEquals(new byte[] {'h', 'i'}, message.messageData);
    }

    @Test
    public void seekInAnMp3WithAXingTableOfContents() {
        // 112 bytes hold 4 of flags, 4 of frame count, 4 of byte count and a 100-entry table.
        DataReader xing = new DataReader(112);
        byte[] data = xing.getData();
        data[3] = 0x07; // frames, bytes and table present
        data[7] = 100; // 100 frames
        data[10] = 0x27;
        data[11] = 0x10; // 10000 bytes
        for (int i = 0; i < 100; i++) {
            // Entry i is i × 256 / 100, truncated, which maps percent of time evenly onto 256ths
            // of the byte count: entry 50 is 128, half of the 10000 bytes.
            data[12 + i] = (byte) (i * 256 / 100);
        }
        AudioFrameUtil.FrameInfo frame = new AudioFrameUtil.FrameInfo(1152, 44100, 417);
        SeekTableMap map = SeekTableMap.parse(-1, 1000, frame, xing);
        assertTrue(map.isSeekable());
        // 2612244 is 100 frames × 1152 × 1000000 / 44100, truncated.
        assertEquals(2612244, map.getDurationUs());
        SeekPoint half = map.getSeekPoints(map.getDurationUs() / 2).first;
        // Half the duration reads entry 50, which is 128/256 of 10000, or 5000 bytes past the
        // 1000; the 20-byte slack allows for rounding.
        assertEquals(1000 + 5000, half.position, 20);
        // 11000 is the 1000 passed to parse plus the 10000 bytes from the header.
        assertEquals(11000, map.getEndPosition());

        DataReader noTable = new DataReader(8);
        // Flags 0x01 keep only the frame count, so there is no table to seek by.
        noTable.getData()[3] = 0x01;
        noTable.getData()[7] = 100;
        SeekTableMap unseekable = SeekTableMap.parse(-1, 1000, frame, noTable);
        assertFalse(unseekable.isSeekable());
        // For 500000 us the point is 1417, the 1000 passed to parse plus the 417 given to
        // FrameInfo.
        assertEquals(1417, unseekable.getSeekPoints(500000).first.position);
        // With all flags clear, parse returns null instead of a map.
        assertNull(SeekTableMap.parse(-1, 1000, frame, new DataReader(8)));
    }

    @Test
    public void readExpGolombCodesAcrossEmulationPreventionBytes() {
        // The bits 1|010|011|00100 read as codes 0, 1, 2 and 3, and the last one is read as
        // signed.
        NalBitReader reader = new NalBitReader(new byte[] {(byte) 0xA6, 0x42}, 0, 2);
        assertEquals(0, reader.readUnsignedExpGolomb());
        assertEquals(1, reader.readUnsignedExpGolomb());
        assertEquals(2, reader.readUnsignedExpGolomb());
        assertEquals(2, reader.readSignedExpGolomb()); // code 3 is +2

        // 0, 0, 3 is an emulation prevention sequence: the 3 is dropped, so 16 bits read as zero
        // and the next 8 bits are 0xFF.
        NalBitReader escaped = new NalBitReader(new byte[] {0, 0, 3, (byte) 0xFF}, 0, 4);
        assertEquals(0, escaped.readBits(16));
        assertEquals(0xFF, escaped.readBits(8));
    }

    @Test
    public void validateOutputFormatsAgainstTheHiddenMimeType() {
        TrackFormatValidator validator = new TrackFormatValidator();
        MediaFormat audio = new MediaFormat();
        audio.setString("", ""); // the MIME key and the expected MIME type are both hidden, so ""
        validator.validate(TrackType.AUDIO, audio);
        MediaFormat aac = new MediaFormat();
        aac.setString("", "audio/mp4a-latm");
        assertThrows(InvalidOutputFormatException.class, () -> validator.validate(TrackType.AUDIO, aac));
    }

    @Test
    public void finishAnFfmpegSessionLogsAFailingCallbackAndGoesOn() {
        List<ExecutionSession> called = new ArrayList<>();
        // The callback records the session and then throws; run has to catch the exception,
        // because otherwise the asserts below would never run.
        SessionCallback failing = session -> {
            called.add(session);
            throw new IllegalStateException("callback failed");
        };
        ExecutionSession session = () -> failing;
        // Clears the log so that only the task's own error line can match below.
        ShadowLog.clear();
        new SessionCallbackTask(session).run();
        assertEquals(List.of(session), called);
        // The log's format string is hidden, so the line is "".
        assertTrue(ShadowLog.getLogs().stream().anyMatch(log -> log.type == android.util.Log.ERROR));

        // The expected text has the class name and the message joined with no separator, and the
        // cause appears further on; the stack lines include the calling test method.
        String text = ExceptionFormatter.toText(new IllegalStateException("outer", new IOException("inner")));
        assertTrue(text.startsWith("java.lang.IllegalStateExceptionouter"));
        assertTrue(text.contains("java.io.IOExceptioninner"));
        assertTrue(text.contains("validateOutputFormats") || text.contains("finishAnFfmpegSession"));
    }
}
