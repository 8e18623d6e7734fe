/*
 * Turns luminance data into ZXing binary bitmaps through a HybridBinarizer, and flips between the
 * inverted and the plain source on each call, so consecutive calls alternate between the two
 * images.
 */
package unnamed;

import com.google.zxing.BinaryBitmap;
import com.google.zxing.LuminanceSource;
import com.google.zxing.Reader;
import com.google.zxing.common.HybridBinarizer;

public class AlternatingBinarizerReader extends BarcodeDecoder {
    /**
     * Starts true, so the first toBinaryBitmap call inverts; instances that share this object also
     * share the toggle.
     */
    public boolean invertNext = true;

    public AlternatingBinarizerReader(Reader source) {
        super(source);
    }

    @Override
    public BinaryBitmap toBinaryBitmap(LuminanceSource source) {
        BinaryBitmap result;
        if (invertNext) {
            invertNext = false;
            result = new BinaryBitmap(new HybridBinarizer(source.invert()));
        } else {
            invertNext = true;
            result = new BinaryBitmap(new HybridBinarizer(source));
        }
        return result;
    }
}
