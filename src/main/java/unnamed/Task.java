package unnamed;

/** A piece of work whose result a listener is told of when it completes. */
public interface Task<TResult> {
}
