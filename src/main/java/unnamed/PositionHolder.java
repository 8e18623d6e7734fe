/*
 * One public mutable long field, starting at zero, that callers read and write directly.
 */
package unnamed;

public final class PositionHolder {
    public long position;
}
