/*
 * Callback that receives the finished Task, typed by its result.
 */
package unnamed;

public interface TaskCompleteListener<TResult> {
    void onComplete(Task<TResult> task);
}
