/*
 * Pairs a byte array, exposed directly and not copied, with a fixed one-shot flag that isOneShot
 * reports.
 */
package unnamed;

/** A request body: its bytes, and whether it may be sent only once. */
public final class RequestBody {
    public final byte[] content;
    private final boolean oneShot;

    public RequestBody(byte[] content, boolean oneShot) {
        this.content = content;
        this.oneShot = oneShot;
    }

    /** Whether the body may be sent only once. */
    public boolean isOneShot() {
        return oneShot;
    }
}
