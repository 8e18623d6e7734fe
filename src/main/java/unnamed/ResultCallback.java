/*
 * Receives either a success result or an error with code, message and details.
 */
package unnamed;

public interface ResultCallback<T> {
    void success(Object result);
    void error(String code, String message, Object details);
}
