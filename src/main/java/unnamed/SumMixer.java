/*
 * Mixes audio by adding samples in place, saturating at the 16-bit limits.
 */
package unnamed;

import java.nio.ShortBuffer;

/** Adds the samples of the second buffer into the first, clipped to the 16-bit range. */
final class SumMixer implements AudioMixer {
    @Override
    public void mix(ShortBuffer writeInShorts, int offsetInShorts, ShortBuffer readOutShorts, int offsetOutShorts, int length) {
        for (int i = 0; i < length; i++) {
            // The sum is taken as an int so two shorts cannot overflow, e.g. 30000 + 10000 = 40000
            // is clipped to 32767, and -20000 + -20000 to -32768.
            int sum = writeInShorts.get(offsetInShorts + i) + readOutShorts.get(offsetOutShorts + i);
            // Absolute get and put leave the positions of both buffers unchanged; each offset plus
            // length must stay inside its buffer.
            writeInShorts.put(offsetInShorts + i, (short) Math.max(Short.MIN_VALUE, Math.min(Short.MAX_VALUE, sum)));
        }
    }
}
