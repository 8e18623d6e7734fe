package unnamed;

/** A request body: its bytes, and whether it may be sent only once. */
public final class RequestBody2 {
    public final byte[] content;
    private final boolean oneShot;

    public RequestBody2(byte[] content, boolean oneShot) {
        this.content = content;
        this.oneShot = oneShot;
    }

    /** Whether the body may be sent only once. */
    public boolean f() {
        return oneShot;
    }
}
