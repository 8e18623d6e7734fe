/*
 * Contract for handing T values to a ValueCollector, paired with a ResultCallback.
 */
package unnamed;

public interface CollectableFlow<T> {
    Object collect(ValueCollector<? super T> collector, ResultCallback<? super EmptyResult> callback);
}
