/*
 * Decodes Base64 text to bytes with Android's DEFAULT flags; malformed input makes Base64.decode
 * throw IllegalArgumentException.
 */
package unnamed;

import android.util.Base64;

/** Decodes a Base64 signature. */
public final class SignatureDecoder {
    private SignatureDecoder() {
    }

    public static byte[] decode(String text) {
        return Base64.decode(text, Base64.DEFAULT);
    }
}
