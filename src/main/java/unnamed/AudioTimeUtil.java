package unnamed;

public class AudioTimeUtil {
    /***
     * 计算16位PCM音频数据的时长
     * @param bitDepth, 数据字节数
     * @param channel, 单声道1,双声道2
     * @param sampleRate, 如44100Hz
     * @return 微秒
     */
    public static long durationUs(int bitDepth, int channel, int sampleRate) {
        return (bitDepth * 1000000L) / (2 * channel * sampleRate);
    }

    /**
     * 按两倍的数据字节数计算音频时长
     * @param bitDepth, 数据量，计算时乘以2
     * @param channel, 单声道1,双声道2
     * @param sampleRate, 如44100Hz
     * @return 微秒
     */
    public static long doubledDurationUs(int bitDepth, int channel, int sampleRate) {
        return durationUs(bitDepth * 2, channel, sampleRate);
    }
}
