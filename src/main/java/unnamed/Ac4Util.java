/*
 * Parses AC-4 sync frame headers in two ways: parseConfig reads a header bit by bit and returns
 * the channels, sample rate, total frame size and samples per frame, while getFrameSize reads only
 * the total size from raw bytes. Both count the total the same way: the stored size, plus the 4-
 * or 7-byte sync-and-size prefix, plus 2 CRC bytes when the sync word asks for them.
 */
package unnamed;

/**
 * Sync-frame parsing for the {@link Ac4Reader} stream, which is AC-4 framed: a sync word 0xAC40 (0xAC41 when a
 * CRC ends the frame), a 16-bit frame size (0xFFFF: a 24-bit size follows), then the table of contents, whose first
 * fields give the sample rate and the frame rate.
 */
public final class Ac4Util {
    private static final int SYNC_WORD_CRC = 0xAC41;
    /** Samples per frame at 48 kHz, by frame-rate index. */
    private static final int[] SAMPLE_COUNT = {2002, 2000, 1920, 1601, 1600, 1001, 1000, 960, 800, 800, 480, 400, 400, 2048};

    private Ac4Util() {
    }

    /** What a sync frame's header tells: channels, sample rate, the whole frame's size and its samples. */
    public static final class Ac4Config {
        public final int channelCount;
        public final int sampleRate;
        public final int frameSize;
        public final int sampleCount;

        Ac4Config(int channelCount, int sampleRate, int frameSize, int sampleCount) {
            this.channelCount = channelCount;
            this.sampleRate = sampleRate;
            this.frameSize = frameSize;
            this.sampleCount = sampleCount;
        }
    }

    public static Ac4Config parseConfig(ParsableBitArray header) {
        int syncWord = header.readBits(16);
        int frameSize = header.readBits(16);
        int headerSize = 4;
        if (frameSize == 0xFFFF) {
            frameSize = header.readBits(24);
            headerSize = 7;
        }
        // Example: sync word 0xAC41 with a stored size of 256 gives 256 + 4 + 2 = 262; after the
        // 0xFFFF escape the prefix counts 7 bytes instead of 4.
        frameSize += headerSize + (syncWord == SYNC_WORD_CRC ? 2 : 0);
        // A 2-bit value of 3 is extended by a variable-length field; its value is not kept, and
        // the call only moves the reader past it.
        if (header.readBits(2) == 3) {
            readVariableBits(header, 2);
        }
        // The next 10 bits are skipped, then a flag and a 3-bit count are read, and 2 more bits
        // only when both are set; these reads must stay in this order to land on the sample-rate
        // bit.
        header.readBits(10);
        if (header.readBits(1) == 1 && header.readBits(3) > 0) {
            header.readBits(2);
        }
        int sampleRate = header.readBits(1) == 1 ? 48000 : 44100;
        int frameRateIndex = header.readBits(4);
        int sampleCount = 0;
        // At 44.1 kHz only index 13 is known; at 48 kHz indices 0 to 13 map through the table, for
        // example 2 gives 1920; every other case leaves 0.
        if (sampleRate == 44100 && frameRateIndex == 13) {
            sampleCount = SAMPLE_COUNT[13];
        } else if (sampleRate == 48000 && frameRateIndex < SAMPLE_COUNT.length) {
            sampleCount = SAMPLE_COUNT[frameRateIndex];
        }
        // The channel count is always 2 here, whatever the header holds.
        return new Ac4Config(2, sampleRate, frameSize, sampleCount);
    }

    /** The whole size of the sync frame whose first seven bytes are given. */
    public static int getFrameSize(byte[] data, int syncWord) {
        // Needs data[2..3], and also data[4..6] when the 16-bit size is 0xFFFF; the sync word is
        // passed in rather than read from data.
        int frameSize = (data[2] & 0xFF) << 8 | data[3] & 0xFF;
        int headerSize = 4;
        if (frameSize == 0xFFFF) {
            frameSize = (data[4] & 0xFF) << 16 | (data[5] & 0xFF) << 8 | data[6] & 0xFF;
            headerSize = 7;
        }
        return frameSize + headerSize + (syncWord == SYNC_WORD_CRC ? 2 : 0);
    }

    /**
     * Adds count bits per group, and a set continuation bit turns the value into (value + 1) <<
     * count before the next group; with count 2, a group of 3 that continues gives (3 + 1) << 2 =
     * 16, and a following group of 1 that stops gives 17.
     */
    private static int readVariableBits(ParsableBitArray bits, int count) {
        int value = 0;
        while (true) {
            value += bits.readBits(count);
            if (bits.readBits(1) == 0) {
                return value;
            }
            value = (value + 1) << count;
        }
    }
}
