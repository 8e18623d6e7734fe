/*
 * Concatenates the encoded certificates of an array of signatures into one byte stream.
 */
package unnamed;

import android.content.pm.Signature;

import java.io.ByteArrayOutputStream;

/** Puts the bytes of signing certificates one after another, as the signing digest reads them. */
final class SignatureBytes {
    private SignatureBytes() {
    }

    static ByteArrayOutputStream serialize(Signature[] signatures) {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        // Bytes are appended in array order with no length or separator between them; an empty
        // array gives an empty stream.
        for (Signature signature : signatures) {
            byte[] bytes = signature.toByteArray();
            out.write(bytes, 0, bytes.length);
        }
        return out;
    }
}
