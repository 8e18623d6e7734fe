/*
 * Mixes two short buffers sample by sample with absolute get and put, so neither buffer's position
 * moves.
 */
package unnamed;

import java.nio.ShortBuffer;

/** Keeps, for each sample, the louder of the two buffers' samples in the first. */
final class LouderMixer implements AudioMixer {
    @Override
    public void mix(ShortBuffer writeInShorts, int offsetInShorts, ShortBuffer readOutShorts, int offsetOutShorts, int length) {
        for (int i = 0; i < length; i++) {
            short in = writeInShorts.get(offsetInShorts + i);
            short out = readOutShorts.get(offsetOutShorts + i);
            // On equal magnitudes the first buffer's sample stays; e.g. in 300 and out -500 gives
            // -500, since 500 is larger than 300.
            writeInShorts.put(offsetInShorts + i, Math.abs(out) > Math.abs(in) ? out : in);
        }
    }
}
