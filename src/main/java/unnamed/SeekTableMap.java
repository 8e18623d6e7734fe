/*
 * Maps between playback time and byte position in an audio stream, using a header that gives a
 * frame count and, optionally, a data size and a 100-entry table. Entry i holds the position, in
 * 256ths of dataSize, reached at i percent of the duration. Positions between entries are found by
 * linear interpolation. Without the table the map is not seekable, and seeks go to
 * dataStartPosition plus one frame.
 */
package unnamed;

import apkmanager.stringen.v1.H0340455e;

public final class SeekTableMap implements SeekMap {
    public final long dataStartPosition;
    public final int frameSize;
    public final long dataSize;
    public final long[] tableOfContents;
    public final long durationUs;
    public final long dataEndPosition;

    public SeekTableMap(long dataStartPosition, int frameSize, long durationUs) {
        this(dataStartPosition, frameSize, durationUs, -1L, null);
    }

    public SeekTableMap(long dataStartPosition, int frameSize, long durationUs, long dataSize, long[] tableOfContents) {
        this.dataStartPosition = dataStartPosition;
        this.frameSize = frameSize;
        this.durationUs = durationUs;
        this.tableOfContents = tableOfContents;
        this.dataSize = dataSize;
        // -1 marks an unknown size, which the short constructor always passes; the end position is
        // then -1 too.
        this.dataEndPosition = dataSize != -1 ? dataStartPosition + dataSize : -1L;
    }

    public static SeekTableMap parse(long inputLength, long position, AudioFrameUtil.FrameInfo frameInfo, DataReader reader) {
        int frameCount;
        int samplesPerFrame = frameInfo.samplesPerFrame;
        int sampleRate = frameInfo.sampleRate;
        int flags = reader.readInt();
        // Flag value 1 must be set and the frame count must be nonzero, or null is returned.
        if ((flags & 1) != 1 || (frameCount = reader.readUnsignedIntToInt()) == 0) {
            return null;
        }
        // For example, 1000 frames of 1152 samples at 44100 Hz give about 26,122,449 µs.
        long durationUs = MathUtil.scaleLargeTimestamp(frameCount, samplesPerFrame * 1000000L, sampleRate);
        // Both flag values 2 and 4 are needed to read the size and table; otherwise the map has no
        // table.
        if ((flags & 6) != 6) {
            return new SeekTableMap(position, frameInfo.frameSize, durationUs);
        }
        long dataSize = reader.readUnsignedInt();
        long[] tableOfContents = new long[100];
        for (int index = 0; index < 100; index++) {
            tableOfContents[index] = reader.readUnsignedByte();
        }
        // A size that disagrees with a known input length is only logged, and the header's size is
        // kept.
        if (inputLength != -1 && inputLength != position + dataSize) {
            StringBuilder sb = new StringBuilder();
            sb.append(H0340455e._se_v1("").intern());
            sb.append(inputLength);
            sb.append(H0340455e._se_v1("").intern());
            sb.append(position + dataSize);
            InfoLogger.i(H0340455e._se_v1("").intern(), sb.toString());
        }
        return new SeekTableMap(position, frameInfo.frameSize, durationUs, dataSize, tableOfContents);
    }

    @Override
    public long getPositionForTimeUs(long timeUs) {
        long nextScaledPosition;
        // The argument is used as a byte position. Its offset from dataStartPosition is scaled to
        // 256ths of dataSize, and the result is a time in microseconds; offsets within the first
        // frame give 0.
        long positionOffset = timeUs - this.dataStartPosition;
        if (!isSeekable() || positionOffset <= this.frameSize) {
            return 0L;
        }
        long[] toc = MediaChecks.checkNotNull(this.tableOfContents);
        double scaledPosition = (positionOffset * 256.0d) / this.dataSize;
        int prevTableIndex = MathUtil.binarySearchFloor(toc, (long) scaledPosition, true, true);
        long prevTimeUs = getTimeUsForEntry(prevTableIndex);
        long prevScaledPosition = toc[prevTableIndex];
        int nextTableIndex = prevTableIndex + 1;
        long nextTimeUs = getTimeUsForEntry(nextTableIndex);
        if (prevTableIndex == 99) {
            nextScaledPosition = 256L;
        } else {
            nextScaledPosition = toc[nextTableIndex];
        }
        double prevScaled = prevScaledPosition;
        // Entry 99 is bounded by 256. Equal neighbouring entries would divide by zero, so the
        // fraction is taken as 0.
        return prevTimeUs + Math.round((prevScaledPosition == nextScaledPosition ? 0.0d : (scaledPosition - prevScaled) / (nextScaledPosition - prevScaledPosition)) * (nextTimeUs - prevTimeUs));
    }

    @Override
    public long getDurationUs() {
        return this.durationUs;
    }

    public final long getTimeUsForEntry(int tableIndex) {
        // Index 100, reached after entry 99, gives the whole duration.
        return (this.durationUs * tableIndex) / 100;
    }

    @Override
    public long getEndPosition() {
        return this.dataEndPosition;
    }

    @Override
    public boolean isSeekable() {
        return this.tableOfContents != null;
    }

    @Override
    public SeekResultHolder.SeekPoints getSeekPoints(long timeUs) {
        double scaledPosition;
        if (!isSeekable()) {
            return new SeekResultHolder.SeekPoints(new SeekPoint(0L, this.dataStartPosition + this.frameSize));
        }
        long clampedTimeUs = MathUtil.clampLong(timeUs, 0L, this.durationUs);
        double percent = (clampedTimeUs * 100.0d) / this.durationUs;
        if (percent <= 0.0d) {
            scaledPosition = 0.0d;
        } else if (percent >= 100.0d) {
            scaledPosition = 256.0d;
        } else {
            int prevTableIndex = (int) percent;
            long[] toc = MediaChecks.checkNotNull(this.tableOfContents);
            double prevScaledPosition = toc[prevTableIndex];
            double nextScaledPosition = 256.0d;
            if (prevTableIndex != 99) {
                nextScaledPosition = toc[prevTableIndex + 1];
            }
            // With duration 10,000,000 µs and time 2,550,000, percent is 25.5. Entries 60 and 64
            // give 62, and a dataSize of 1,024,000 maps that to byte 248,000 past
            // dataStartPosition.
            scaledPosition = prevScaledPosition + ((percent - prevTableIndex) * (nextScaledPosition - prevScaledPosition));
        }
        // MathUtil.clampLong bounds the offset by frameSize and dataSize - 1.
        return new SeekResultHolder.SeekPoints(new SeekPoint(clampedTimeUs, this.dataStartPosition + MathUtil.clampLong(Math.round((scaledPosition / 256.0d) * ((double) this.dataSize)), this.frameSize, this.dataSize - 1)));
    }
}
