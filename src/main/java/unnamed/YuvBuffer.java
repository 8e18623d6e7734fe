/*
 * Wraps a width x height luminance plane and builds new buffers from it: rotate turns the plane in
 * quarter turns, and cropAndScale cuts out a rectangle and subsamples it. The source array is
 * never written; each result gets its own array, except a rotate of zero turns, which returns
 * this.
 */
package unnamed;

import android.graphics.Rect;

/** The luminance plane of a YUV frame (its first width x height bytes), turned and cropped into new planes. */
public final class YuvBuffer {
    private final byte[] data;
    private final int width;
    private final int height;

    public YuvBuffer(byte[] data, int width, int height) {
        this.data = data;
        this.width = width;
        this.height = height;
    }

    public byte[] getData() {
        return data;
    }

    public int getWidth() {
        return width;
    }

    public int getHeight() {
        return height;
    }

    /** The plane turned clockwise by 0, 90, 180 or 270 degrees. */
    public YuvBuffer rotate(int degrees) {
        // Any angle is reduced to whole quarter turns, rounding down: -90 becomes 270, which is 3
        // turns, and 100 becomes 1 turn.
        int turns = ((degrees % 360) + 360) % 360 / 90;
        if (turns == 0) {
            return this;
        }
        // Quarter turns swap width and height, while a half turn keeps them.
        int newWidth = turns == 2 ? width : height;
        int newHeight = turns == 2 ? height : width;
        byte[] rotated = new byte[width * height];
        for (int y = 0; y < height; y++) {
            for (int x = 0; x < width; x++) {
                // For 1 turn, pixel (x, y) goes to (height-1-y, x); e.g. with width 4 and height
                // 2, pixel (0, 0) lands at column 1 of row 0 in the 2-wide result.
                int nx = turns == 1 ? height - 1 - y : turns == 2 ? width - 1 - x : y;
                int ny = turns == 1 ? x : turns == 2 ? height - 1 - y : width - 1 - x;
                rotated[ny * newWidth + nx] = data[y * width + x];
            }
        }
        return new YuvBuffer(rotated, newWidth, newHeight);
    }

    /** The region of the plane, keeping every {@code scale}-th pixel of each row and column. */
    public YuvBuffer cropAndScale(Rect crop, int scale) {
        // Integer division drops any remainder, e.g. a 101 x 60 crop at scale 2 gives 50 x 30;
        // scale must be positive and the crop must lie inside the plane.
        int newWidth = crop.width() / scale;
        int newHeight = crop.height() / scale;
        byte[] cropped = new byte[newWidth * newHeight];
        for (int y = 0; y < newHeight; y++) {
            for (int x = 0; x < newWidth; x++) {
                // Output pixel (x, y) reads source column crop.left + x*scale of row crop.top +
                // y*scale, e.g. (3, 1) at scale 2 reads column left+6 of row top+2.
                cropped[y * newWidth + x] = data[(crop.top + y * scale) * width + crop.left + x * scale];
            }
        }
        return new YuvBuffer(cropped, newWidth, newHeight);
    }
}
