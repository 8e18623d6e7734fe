/*
 * A single shared instance that reads the exchange field straight off a Response.
 */
package unnamed;

/** Reaches the exchange a response came over. */
public final class Http {
    public static final Http instance = new Http();

    private Http() {
    }

    /** The exchange of a response, null when it came from no server. */
    public Exchange exchange(Response response) {
        return response.exchange;
    }
}
