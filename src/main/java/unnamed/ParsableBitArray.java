/*
 * Keeps a bit cursor over a byte array; setPosition moves it to any bit, and readBits consumes
 * bits from that point onward.
 */
package unnamed;

/** Reads big-endian bit fields from a byte array. */
public final class ParsableBitArray {
    public final byte[] data;
    private int bitPosition;

    public ParsableBitArray(byte[] data) {
        this.data = data;
    }

    public void setPosition(int bitPosition) {
        this.bitPosition = bitPosition;
    }

    public int readBits(int count) {
        int value = 0;
        for (int i = 0; i < count; i++, bitPosition++) {
            // bitPosition >> 3 picks the byte and 7 - (bitPosition & 7) picks the bit, most
            // significant first; e.g. data {0xA0} read for 3 bits gives binary 101, which is 5.
            value = value << 1 | (data[bitPosition >> 3] >> (7 - (bitPosition & 7))) & 1;
        }
        return value;
    }
}
