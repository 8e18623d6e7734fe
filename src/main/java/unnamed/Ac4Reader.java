/*
 * A three-state machine turns raw AC-4 bytes into samples: find the two-byte sync word, collect a
 * 16-byte header, then copy the rest of the frame to the TrackOutput. bytesRead counts bytes of
 * the current frame through all three states and across calls, so consume can stop at any byte and
 * resume. parseHeader sets frameSize and frameDurationUs, which the sample state uses to end each
 * frame and advance timeUs. createTracks must run before consume, and startPacket must give a time
 * before any sample metadata is written.
 */
package unnamed;

import apkmanager.stringen.v1.H0340455e;

import org.checkerframework.checker.nullness.qual.RequiresNonNull;

/**
 * 用于解析连续同步帧的读取器。
 */
public final class Ac4Reader implements ElementaryStreamReader {

    /**
     * 寻找帧同步字的状态。
     */
    private static final int STATE_FINDING_SAMPLE = 0;
    /**
     * 读取帧头部的状态。
     */
    private static final int STATE_READING_HEADER = 1;
    /**
     * 读取帧剩余部分的状态。
     */
    private static final int STATE_READING_SAMPLE = 2;

    // 未设置的时间戳
    private static final long TIME_UNSET = -9223372036854775807L;
    // 头部缓冲区大小
    private static final int HEADER_SIZE = 16;

    /**
     * null when built with the no-argument constructor; passed into each Format.
     */
    public final String language;
    /**
     * headerBits and headerBuffer wrap the same 16-byte array, so bytes read in through
     * headerBuffer are parsed through headerBits.
     */
    public final ParsableBitArray headerBits;
    public final DataReader headerBuffer;
    // 用于输出解析后的数据的TrackOutput接口
    public TrackOutput output;
    // 读取状态
    public int state;
    //已读取的字节数
    public int bytesRead;

    // Used to find the header.
    //用于找到头部信息的标记
    public boolean syncFound;
    /**
     * Set by findSyncWord from the second sync byte and used to rebuild that byte in the header.
     */
    public boolean crcPresent;

    // Used when reading the samples.
    //用于采样的标记
    public long frameDurationUs;
    //帧大小
    public int frameSize;
    /**
     * Timestamp of the next sample; while it is TIME_UNSET no sample metadata is written.
     */
    public long timeUs;
    //格式信息
    public com.google.android.exoplayer2.Format format;

    /**
     * Format id set by createTracks.
     */
    public String trackId;

    /**
     * 使用{@code Ac4Reader} 创建对象，并指定语言。
     * @param language 语言
     */
    public Ac4Reader(String language) {
        headerBits = new ParsableBitArray(new byte[HEADER_SIZE]);
        headerBuffer = new DataReader(headerBits.data);
        state = STATE_FINDING_SAMPLE;
        timeUs = TIME_UNSET;
        this.language = language;
    }

    /**
     * 创建一个{@code Ac4Reader} 对象。
     */
    public Ac4Reader() {
        this(null);
    }

    /**
     * 读取数据：寻找同步字，解析帧头，并将帧数据写入输出。
     * @param data 数据
     */
    @Override
    public void consume(DataReader data) {
        MediaChecks.checkInitialized(output);
        // Each pass does as much as one state allows, so one buffer can finish a frame and start
        // the next.
        while (data.bytesLeft() > 0) {
            int bytesToRead;
            switch (state) {
                // findSyncWord consumed the sync bytes, so they are written back into the header
                // to keep it whole for parsing and output; bytesRead of 2 counts them.
                case STATE_FINDING_SAMPLE:
                    //寻找帧同步字
                    if (findSyncWord(data)) {
                        //设置读取头部状态
                        state = STATE_READING_HEADER;
                        //字节同步字
                        headerBuffer.getData()[0] = (byte) 0xAC;
                        //字节同步字
                        headerBuffer.getData()[1] =
                                (byte) (crcPresent ? 0x41 : 0x40);
                        // 设置bytesRead为2，表示同步字已经被读取掉了
                        bytesRead = 2;
                    }
                    break;
                // readInto continues from bytesRead, so a header split across buffers is joined;
                // once 16 bytes are in, they are parsed and also sent as the first part of the
                // sample.
                case STATE_READING_HEADER:
                    // 读取帧头
                    if (readInto(data, headerBuffer.getData(), HEADER_SIZE)) {
                        //解析帧头，获取采样率，帧大小等，并设置到Format中
                        parseHeader();
                        // 重置headerBuffer的位置
                        headerBuffer.setPosition(0);
                        // 将帧头数据写入输出流
                        output.sampleData(headerBuffer, HEADER_SIZE);
                        // 设置state为STATE_READING_SAMPLE，表示正在读取帧数据
                        state = STATE_READING_SAMPLE;
                    }
                    break;
                // bytesRead stays at 16 from the header, so the header counts toward frameSize: a
                // 100-byte frame copies 84 more bytes here.
                case STATE_READING_SAMPLE:
                    // 计算可读取的字节数
                    bytesToRead = Math.min(data.bytesLeft(), frameSize - bytesRead);
                    // 将帧数据写入输出流
                    output.sampleData(data, bytesToRead);
                    // 更新已读取的字节数
                    bytesRead += bytesToRead;
                    if (bytesRead == frameSize) {
                        // Without a time the frame data is written but no sample is committed.
                        if (timeUs != TIME_UNSET) {
                            // Size frameSize at offset 0 covers exactly the bytes written for this
                            // frame, header included.
                            output.sampleMetadata(timeUs, 1, frameSize, 0, null);
                            // Each frame moves the clock by the duration parseHeader worked out
                            // for it.
                            timeUs += frameDurationUs;
                        }
                        // bytesRead is left as it is; the next sync word sets it back to 2.
                        state = STATE_FINDING_SAMPLE;
                    }
                    break;
                default:
                    // 空
            }
        }
    }

    /**
     * 读取数据到缓冲区。
     * @param source 数据
     * @param target 缓冲区
     * @param bytesToRead 要读取的字节数
     * @return 若已读满要读取的字节数，则返回true；否则返回false。
     */
    public final boolean readInto(DataReader source, byte[] target, int bytesToRead) {
        // Copies only what is still missing, e.g. with bytesRead 10, a target of 16 and 40 bytes
        // left it takes 6; bytesRead is the same counter the state machine uses.
        int bytesToCopy = Math.min(source.bytesLeft(), bytesToRead - bytesRead);
        source.readBytes(target, bytesRead, bytesToCopy);
        bytesRead += bytesToCopy;
        return bytesRead == bytesToRead;
    }

    /**
     * 重置读取器。
     */
    @Override
    public void reset() {
        // format is kept, so an unchanged format is not sent again after a reset.
        state = STATE_FINDING_SAMPLE;
        bytesRead = 0;
        syncFound = false;
        crcPresent = false;
        timeUs = TIME_UNSET;
    }

    @Override
    public void finishPacket() {
        // Do nothing.
    }

    /**
     * 更新时间戳。
     * @param timeUs 时间戳，单位微秒。
     * @param flags 标志。
     */
    @Override
    public void startPacket(long timeUs, int flags) {
        // TIME_UNSET leaves the current time alone, so a later packet cannot clear it.
        if (timeUs != TIME_UNSET) {
            this.timeUs = timeUs;
        }
    }

    /**
     * 创建输出轨道。
     * @param extractorOutput 提取器输出。
     * @param idGenerator 轨道ID生成器。
     */
    @Override
    public void createTracks(ExtractorOutput extractorOutput, PayloadReader.TrackIdGenerator idGenerator) {
        // The id must be generated before the format id and track id are read.
        idGenerator.generateNewId();
        trackId = idGenerator.getFormatId();
        output = extractorOutput.track(idGenerator.getTrackId(), 1);
    }

    /**
     * 解析帧头，格式变化时输出新的格式，并更新帧大小和帧持续时间。
     */
    @RequiresNonNull("output")
    public final void parseHeader() {
        headerBits.setPosition(0);
        // parseConfig reads from bit 0 of the full header, sync word included; its frame size and
        // sample count set frameSize and frameDurationUs below, e.g. 2048 samples at 48000 Hz give
        // 42666 us after integer division.
        Ac4Util.Ac4Config ac4Config = Ac4Util.parseConfig(headerBits);
        String mimeType = H0340455e._se_v1("").intern();
        // A new Format goes out only when channel count, sample rate or MIME type change; other
        // header changes only update size and duration.
        if (format == null || ac4Config.channelCount !=  format.channelCount
                || ac4Config.sampleRate != format.sampleRate
                || !mimeType.equals(format.sampleMimeType)) {
            //构造Format实例
            format =
                    new com.google.android.exoplayer2.Format.Builder()
                            .setId(trackId)
                            .setSampleMimeType(mimeType)
                            .setChannelCount(ac4Config.channelCount)
                            .setSampleRate(ac4Config.sampleRate)
                            .setLanguage(language)
                            .build();
            output.format(format);
        }
        //缓存当前帧大小
        frameSize = ac4Config.frameSize;
        //计算当前帧持续时间
        frameDurationUs = (1000000L * ac4Config.sampleCount) / format.sampleRate;
    }

    /**
     * 寻找帧同步字。
     * @param data Buffer数据。
     * @return 若找到则为true，未找到则为false。
     */
    public final boolean findSyncWord(DataReader data) {
        while (data.bytesLeft() > 0) {
            //先寻找同步字的第一个字节
            if (!syncFound) {
                // syncFound carries a trailing 0xAC across calls, so a sync word split between
                // buffers is still found.
                syncFound = data.readUnsignedByte() == 0xAC;
                continue;
            }
            //第二个字节决定是否带CRC
            int secondByte = data.readUnsignedByte();
            // A second 0xAC may itself start the sync word, as in AC AC 40.
            syncFound = secondByte == 0xAC;
            if (secondByte == 0x41) {
                crcPresent = true;
                // Returning here leaves data just past the sync word, ready for the header state.
                return true;
            } else if (secondByte == 0x40) {
                crcPresent = false;
                return true;
            }
        }

        // Every byte was used without a full sync word; syncFound keeps the state for the next
        // call.
        return false;
    }
}
