package unnamed;

/** The job that owns a coroutine. */
public interface OwnerJob {
}
