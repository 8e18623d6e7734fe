package unnamed;

import java.nio.ShortBuffer;

public interface AudioMixer {
  AudioMixer SUM = new SumMixer();
  AudioMixer AVERAGE = new AverageMixer();
  AudioMixer LOUDER = new LouderMixer();

  /**
   * Mixes samples of the two buffers, starting at the given offsets.
   *
   * @param writeInShorts the first buffer
   * @param offsetInShorts offset into the first buffer
   * @param readOutShorts the second buffer
   * @param offsetOutShorts offset into the second buffer
   * @param length the number of shorts to be mixed
   */
  void mix(ShortBuffer writeInShorts, int offsetInShorts, ShortBuffer readOutShorts, int offsetOutShorts, int length);
}
