/*
 * Streaming Base64 codec over BaseNCodec's buffer: encode packs every 3 input bytes into 4
 * alphabet characters, and decode turns every 4 characters into 3 bytes. A call with a negative
 * length ends the stream and flushes the partial block. Both directions keep that partial block in
 * modulus and bitWorkArea between calls, so input may arrive in pieces.
 */
package com.heytap.mcssdk.a;

/** Base64 (standard alphabet, padded, no line breaks) on the codec base {@link BaseNCodec}. */
public final class Base64 extends BaseNCodec {
    private static final byte[] ENCODE = "ABCDEFGHIJKLMNOPQRSTUVWXYZabcdefghijklmnopqrstuvwxyz0123456789+/"
            .getBytes(java.nio.charset.StandardCharsets.US_ASCII);
    /**
     * Maps an ASCII byte to its 6-bit value, or to -1 when it is not in the alphabet.
     */
    private static final int[] DECODE = new int[128];

    static {
        java.util.Arrays.fill(DECODE, -1);
        for (int index = 0; index < ENCODE.length; index++) {
            DECODE[ENCODE[index]] = index;
        }
    }

    public Base64() {
        // 3 bytes to 4 characters, with no line splitting.
        super(3, 4, 0, 0);
    }

    @Override
    public void encode(byte[] input, int offset, int length) {
        if (this.eof) {
            return;
        }
        // Flush: one leftover byte, e.g. 'M', gives "TQ=="; two leftover bytes give three
        // characters and one pad.
        if (length < 0) {
            this.eof = true;
            if (this.modulus == 0) {
                return;
            }
            ensureBufferSize(4);
            if (this.modulus == 1) {
                this.buffer[this.pos++] = ENCODE[(this.bitWorkArea >> 2) & 63];
                this.buffer[this.pos++] = ENCODE[(this.bitWorkArea << 4) & 63];
                this.buffer[this.pos++] = this.pad;
            } else {
                this.buffer[this.pos++] = ENCODE[(this.bitWorkArea >> 10) & 63];
                this.buffer[this.pos++] = ENCODE[(this.bitWorkArea >> 4) & 63];
                this.buffer[this.pos++] = ENCODE[(this.bitWorkArea << 2) & 63];
            }
            this.buffer[this.pos++] = this.pad;
            return;
        }
        for (int n = 0; n < length; n++) {
            ensureBufferSize(4);
            this.modulus = (this.modulus + 1) % 3;
            this.bitWorkArea = (this.bitWorkArea << 8) + (input[offset++] & MASK_8BITS);
            // After each third byte: "Man" makes bitWorkArea 0x4D616E, whose 6-bit groups 19, 22,
            // 5, 46 encode as "TWFu". Higher bits left over from earlier blocks are masked off.
            if (this.modulus == 0) {
                this.buffer[this.pos++] = ENCODE[(this.bitWorkArea >> 18) & 63];
                this.buffer[this.pos++] = ENCODE[(this.bitWorkArea >> 12) & 63];
                this.buffer[this.pos++] = ENCODE[(this.bitWorkArea >> 6) & 63];
                this.buffer[this.pos++] = ENCODE[this.bitWorkArea & 63];
            }
        }
    }

    @Override
    public void decode(byte[] input, int offset, int length) {
        if (this.eof) {
            return;
        }
        if (length < 0) {
            this.eof = true;
        }
        for (int n = 0; n < length; n++) {
            ensureBufferSize(3);
            byte value = input[offset++];
            // The first pad character ends decoding, and anything after it is ignored. Bytes
            // outside the alphabet, such as line breaks, are skipped.
            if (value == this.pad) {
                this.eof = true;
                break;
            }
            if (isInAlphabet(value)) {
                this.modulus = (this.modulus + 1) % 4;
                this.bitWorkArea = (this.bitWorkArea << 6) + DECODE[value];
                if (this.modulus == 0) {
                    this.buffer[this.pos++] = (byte) (this.bitWorkArea >> 16);
                    this.buffer[this.pos++] = (byte) (this.bitWorkArea >> 8);
                    this.buffer[this.pos++] = (byte) this.bitWorkArea;
                }
            }
        }
        // Leftover characters: two give one byte ("TQ" leaves 1232, which shifted right by 4 is
        // 77, 'M'), and three give two bytes; a single leftover character is dropped.
        if (this.eof && this.modulus > 1) {
            ensureBufferSize(3);
            if (this.modulus == 2) {
                this.buffer[this.pos++] = (byte) (this.bitWorkArea >> 4);
            } else {
                this.buffer[this.pos++] = (byte) (this.bitWorkArea >> 10);
                this.buffer[this.pos++] = (byte) (this.bitWorkArea >> 2);
            }
        }
    }

    @Override
    public boolean isInAlphabet(byte value) {
        // value >= 0 is checked first, so negative bytes never index DECODE.
        return value >= 0 && DECODE[value] >= 0;
    }
}
