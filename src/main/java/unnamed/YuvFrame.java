/*
 * Holds one camera frame's YUV bytes together with its rotation, pixel format, crop rectangle,
 * scale and mirror flag. toLuminanceSource rotates, crops and scales the buffer into a ZXing
 * luminance source, while toBitmap goes through a JPEG encode and decode to build an Android
 * Bitmap. mapPoint takes a result point from the cropped, scaled image back to frame coordinates.
 * toLuminanceSource and mapPoint both read cropRect and scale, so these must be set before either
 * is called.
 */
package unnamed;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Matrix;
import android.graphics.Rect;
import android.graphics.YuvImage;

import apkmanager.stringen.v1.XorStringDecoder;

import com.google.zxing.PlanarYUVLuminanceSource;
import com.google.zxing.ResultPoint;

import java.io.ByteArrayOutputStream;

public class YuvFrame {

    public YuvBuffer yuv;
    public int rotation;
    public int format;
    public boolean mirrored;
    public Rect cropRect;

    // scale factor of the cropped image relative to the source.
    public int scale = 1;

    public YuvFrame(byte[] data, int width, int height, int format, int rotation) {

        yuv = new YuvBuffer(data, width, height);

        this.rotation = rotation;
        this.format = format;

        // The check runs after the buffer is built and only guarantees a full luminance plane;
        // 640x480 needs at least 307200 bytes.
        if (width * height > data.length) {
            throw new IllegalArgumentException(
                    XorStringDecoder._se_v1("").intern()
                    + width
                    + XorStringDecoder._se_v1("").intern()
                    + height
                    + XorStringDecoder._se_v1("").intern()
                    + data.length);
        }
    }

    public PlanarYUVLuminanceSource toLuminanceSource() {

        // Rotation is applied before cropping, so cropRect and scale act on the rotated buffer.
        YuvBuffer yuv = this.yuv.rotate(this.rotation);

        yuv = yuv.cropAndScale(this.cropRect, this.scale);

        return new PlanarYUVLuminanceSource(
                yuv.getData(),
                yuv.getWidth(), yuv.getHeight(),
                0, 0,
                yuv.getWidth(), yuv.getHeight(),
                false
        );
    }

    public android.graphics.Bitmap toBitmap(Rect region, int scale) {

        if (region == null) {

            region = new Rect(
                    0,
                    0,
                    yuv.getWidth(),
                    yuv.getHeight()
            );

        } else if (isRotatedQuarterTurn()) {

            // For 90 or 270 degrees, a region given in rotated coordinates has its x and y swapped
            // to address the unrotated buffer before compression.
            region = new Rect(
                    region.top,
                    region.left,
                    region.bottom,
                    region.right
            );
        }

        YuvImage yuvImage =
                new YuvImage(
                        yuv.getData(),
                        format,
                        yuv.getWidth(),
                        yuv.getHeight(),
                        null
                );

        ByteArrayOutputStream jpegStream = new ByteArrayOutputStream();

        yuvImage.compressToJpeg(region, 90, jpegStream);

        byte[] jpedByteArray = jpegStream.toByteArray();

        BitmapFactory.Options options = new BitmapFactory.Options();
        // BitmapFactory subsamples the decoded JPEG by this factor; 2 halves each side.
        options.inSampleSize = scale;

        Bitmap bitmap = BitmapFactory.decodeByteArray(
                jpedByteArray,
                0,
                jpedByteArray.length,
                options
        );

        // Rotation is applied after cropping and decoding, so the bitmap comes out in rotated
        // orientation.
        if (rotation != 0) {

            Matrix matrix = new Matrix();

            matrix.postRotate(rotation);

            bitmap = Bitmap.createBitmap(
                    bitmap,
                    0,
                    0,
                    bitmap.getWidth(),
                    bitmap.getHeight(),
                    matrix,
                    false
            );
        }

        return bitmap;
    }

    public boolean isRotatedQuarterTurn() {

        // True for 90 and 270, and also for -90, because Java's remainder keeps the sign.
        return rotation % 180 != 0;
    }

    public void setCropRect(Rect cropRect) {

        this.cropRect = cropRect;
    }

    public void setMirrored(boolean mirrored) {

        this.mirrored = mirrored;
    }

    /**
     * For example, (10, 5) with scale 2 and the crop at (100, 50) gives (120, 60); with mirroring
     * and width 640, x becomes 520. cropRect must be set first, or this throws
     * NullPointerException.
     */
    public ResultPoint mapPoint(ResultPoint point) {

        float x = point.getX() * scale + cropRect.left;

        float y = point.getY() * scale + cropRect.top;

        if (mirrored) {

            x = yuv.getWidth() - x;
        }

        return new ResultPoint(x, y);
    }
}
