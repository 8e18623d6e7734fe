package unnamed;

/** What an {@link Active} state hands its work to. */
public interface StateDelegate {
}
