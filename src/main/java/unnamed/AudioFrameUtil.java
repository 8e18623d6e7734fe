/*
 * Groups audio frame header helpers; FrameInfo holds the samples per frame, sample rate and byte
 * size a header yields, all fixed at construction.
 */
package unnamed;

/** Audio frame headers. */
public final class AudioFrameUtil {
    private AudioFrameUtil() {
    }

    /** What a frame header tells: samples per frame, sample rate and the frame's size in bytes. */
    public static final class FrameInfo {
        public final int samplesPerFrame;
        public final int sampleRate;
        public final int frameSize;

        public FrameInfo(int samplesPerFrame, int sampleRate, int frameSize) {
            this.samplesPerFrame = samplesPerFrame;
            this.sampleRate = sampleRate;
            this.frameSize = frameSize;
        }
    }
}
