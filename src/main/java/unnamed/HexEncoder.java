/*
 * Encodes each byte as two hex digits, high nibble first; the mask after shifting makes -1 give ff
 * and 10 give 0a.
 */
package unnamed;

/** Writes bytes as hexadecimal digits. */
public final class HexEncoder {
    private HexEncoder() {
    }

    public static String encode(byte[] bytes, boolean upperCase) {
        StringBuilder text = new StringBuilder(bytes.length * 2);
        for (byte b : bytes) {
            text.append(Character.forDigit((b >> 4) & 0xF, 16)).append(Character.forDigit(b & 0xF, 16));
        }
        return upperCase ? text.toString().toUpperCase(java.util.Locale.ROOT) : text.toString();
    }
}
