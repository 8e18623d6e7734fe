/*
 * Mixes two 16-bit sample streams in place by averaging them into the first buffer, using absolute
 * indices so that neither buffer's position moves.
 */
package unnamed;

import java.nio.ShortBuffer;

/** Puts the average of the two buffers' samples in the first. */
final class AverageMixer implements AudioMixer {
    @Override
    public void mix(ShortBuffer writeInShorts, int offsetInShorts, ShortBuffer readOutShorts, int offsetOutShorts, int length) {
        for (int i = 0; i < length; i++) {
            // The sum is taken as an int, so 32767 + 32767 = 65534 halves back to 32767 without
            // wrapping; division truncates toward zero, so 3 and −4 give 0.
            int sum = writeInShorts.get(offsetInShorts + i) + readOutShorts.get(offsetOutShorts + i);
            writeInShorts.put(offsetInShorts + i, (short) (sum / 2));
        }
    }
}
