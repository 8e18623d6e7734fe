/*
 * Converts a ZXing decode result into the value handed onward, which is only its text string.
 */
package unnamed;

import com.google.zxing.Result;

/** Turns a decoded barcode into what is sent to Dart: its text. */
public final class ScanResultConverter {
    private ScanResultConverter() {
    }

    public static Object convert(Result result) {
        return result.getText();
    }
}
