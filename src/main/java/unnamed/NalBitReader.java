/*
 * Reads bits, most significant first, from NAL unit bytes and jumps over emulation prevention
 * bytes (a 3 after two zero bytes), so callers see only payload bits. bytePos and bitPos mark the
 * next bit, and limit is the exclusive end. checkInvariants runs after each move. Fixed-width
 * reads, Exp-Golomb reads and skips all advance the shared position, while the canRead methods
 * predict whether a read would fit before limit.
 */
package unnamed;

public final class NalBitReader {

    public byte[] data;
    public int bytePos;
    public int bitPos;
    public int limit;

    public NalBitReader(byte[] data, int bytePos, int limit) {
        reset(data, bytePos, limit);
    }

    public final void checkInvariants() {
        // Valid positions are any bit of a byte before limit, or exactly limit with bitPos 0,
        // meaning every bit has been consumed.
        MediaChecks.checkCondition(bytePos >= 0 && (bytePos < limit || (bytePos == limit && bitPos == 0)));
    }

    public boolean canReadBits(int numBits) {
        // Example: from bytePos 0 and bitPos 5, reading 6 bits ends at byte 1, bit 3.
        int tempByteOffset = bytePos;
        int tempBitOffset = bitPos;

        tempByteOffset += numBits / 8;
        tempBitOffset += numBits - (numBits / 8) * 8; // equivalent to mod 8
        if (tempBitOffset > 7) {
            tempByteOffset++;
            tempBitOffset -= 8;
        }

        // Each emulation prevention byte inside the span pushes the end one byte further. i += 2
        // skips the next two indexes, which cannot complete another sequence because byte i holds
        // 3.
        for (int i = bytePos + 1; i <= tempByteOffset; i++) {
            // There's an additional byte read due to the 0x000003 sequence.
            if (tempByteOffset < limit && isEmulationPrevention(i)) {
                tempByteOffset++;
                i += 2;
            }
        }
        return tempByteOffset < limit || (tempByteOffset == limit && tempBitOffset == 0);
    }

    public boolean canReadExpGolomb() {
        int tempByteOffset = bytePos;
        int tempBitOffset = bitPos;

        int leadingZeros = 0;
        // Counts leading zeros by really reading bits, then rewinds. Reaching limit before a 1 bit
        // means the code cannot be complete.
        while (bytePos < limit) {
            if (readBit()) {
                break;
            }
            leadingZeros++;
        }

        boolean overread = bytePos == limit;  // Set if we hit limit
        bytePos = tempByteOffset;
        bitPos = tempBitOffset;
        // A code with n leading zeros spans 2n+1 bits counted from the restored position; for
        // example, 00111 has n=2 and 5 bits.
        return !overread && canReadBits(leadingZeros * 2 + 1);
    }

    public boolean readBit() {
        boolean returnValue = (data[bytePos] & (0x80 >> bitPos)) != 0;
        advanceBit();
        return returnValue;
    }

    public int readBits(int numBits) {
        int returnValue = 0;

        // Trace for bitPos 3 and numBits 10: bitPos becomes 13, the loop lowers it to 5 and takes
        // byte0 << 5, and then the last byte adds its top 5 bits through >> 3. The 10-bit mask
        // drops the 3 bits of byte0 that were already read.
        bitPos += numBits;
        int tempBits;
        while (bitPos > 8) {
            bitPos -= 8;
            tempBits = (data[bytePos] & 0xff) << bitPos;
            returnValue |= tempBits;
            bytePos += !isEmulationPrevention(bytePos + 1) ? 1 : 2;
        }

        tempBits = data[bytePos] & 0xff;
        int rightShiftBits = 8 - bitPos;
        returnValue |= tempBits >> rightShiftBits;

        returnValue = returnValue & (0xffffffff >>> (32 - numBits));

        // The loop stops at bitPos 8 rather than above it, so a read ending on a byte boundary
        // still takes the last byte whole and moves to the next one here.
        if (bitPos == 8) {
            bitPos = 0;
            bytePos += !isEmulationPrevention(bytePos + 1) ? 1 : 2;
        }

        checkInvariants();

        return returnValue;
    }

    public final int readExpGolombCode() {
        int leadingZeros = 0;
        while (!readBit()) {
            leadingZeros++;
        }
        // With n zeros the value is 2^n - 1 plus the next n bits, and the terminating 1 has
        // already been consumed by readBit. So 00111 gives n=2 and 3 + 0b11 = 6.
        int result = (1 << leadingZeros) - 1;
        if (leadingZeros > 0) {
            result += readBits(leadingZeros);
        }
        return result;
    }

    public int readSignedExpGolomb() {
        int gol = readExpGolombCode();
        // Maps codes 0, 1, 2, 3, 4 to 0, 1, -1, 2, -2: odd codes become positive and even codes
        // negative.
        return (gol % 2 == 0 ? -1 : 1) * ((gol + 1) / 2);
    }

    public int readUnsignedExpGolomb() {
        return readExpGolombCode();
    }


    public void reset(byte[] newData, int newBytePos, int newLimit) {
        this.data = newData;
        this.bytePos = newBytePos;
        this.limit = newLimit;
        this.bitPos = 0;
        checkInvariants();
    }


    public final boolean isEmulationPrevention(int i) {
        // i >= 2 keeps both look-back reads inside the array, and bytes at or past limit never
        // count.
        return i >= 2 && i < limit && data[i] == 3 && data[i - 2] == 0 && data[i - 1] == 0;
    }

    public void advanceBit() {
        bitPos++;
        if (bitPos == 8) {
            bitPos = 0;
            bytePos += isEmulationPrevention(bytePos + 1) ? 2 : 1;
        }
        checkInvariants();
    }

    public void skipBits(int numBits) {
        int oldBytePos = bytePos;
        int numBytes = numBits / 8;
        bytePos += numBytes;
        bitPos += numBits - (numBytes * 8);
        if (bitPos > 7) {
            bytePos++;
            bitPos -= 8;
        }
        // Same emulation skip as in canReadBits, but it moves the real position.
        for (int i = oldBytePos + 1; i <= bytePos; i++) {
            if (isEmulationPrevention(i)) {
                // Emulation prevention byte: skip over it.
                bytePos++;
                i += 2;
            }
        }
        checkInvariants();
    }
}
