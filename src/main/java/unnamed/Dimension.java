/*
 * An immutable pair of ints; rotate makes a new instance, so 1920x1080 gives 1080x1920 and the
 * original is unchanged.
 */
package unnamed;

/** A width and a height. */
public final class Dimension {
    public final int width;
    public final int height;

    public Dimension(int width, int height) {
        this.width = width;
        this.height = height;
    }

    /** The same size turned a quarter: width and height swapped. */
    public Dimension rotate() {
        return new Dimension(height, width);
    }
}
