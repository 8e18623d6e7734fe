/*
 * Turns bytes into text by delegating to HexEncoder with false as its second argument.
 */
package unnamed;

/** Writes key bytes as text: lower-case hexadecimal digits. */
public final class ByteEncoder {
    private ByteEncoder() {
    }

    public static String encode(byte[] bytes) {
        return HexEncoder.encode(bytes, false);
    }
}
