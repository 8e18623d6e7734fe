/*
 * Runs a ZXing reader over a luminance source, binarized through toBinaryBitmap, and turns any
 * decode failure into null.
 */
package unnamed;

import com.google.zxing.BinaryBitmap;
import com.google.zxing.LuminanceSource;
import com.google.zxing.Reader;
import com.google.zxing.Result;
import com.google.zxing.common.HybridBinarizer;

/** Decodes a barcode from a luminance source with a ZXing reader; null when none is found. */
public class BarcodeDecoder {
    public final Reader reader;

    public BarcodeDecoder(Reader reader) {
        this.reader = reader;
    }

    public Result decode(LuminanceSource source) {
        try {
            return reader.decode(toBinaryBitmap(source));
        } catch (Exception e) {
            return null;
        } finally {
            // Reset in finally, so that state from one attempt, whether it succeeded or not, does
            // not carry into the next.
            reader.reset();
        }
    }

    public BinaryBitmap toBinaryBitmap(LuminanceSource source) {
        return new BinaryBitmap(new HybridBinarizer(source));
    }
}
