/*
 * Callback contract that receives a tag and a message for each log line.
 */
package unnamed;

public interface LogListener {
    void log(String tag, String message);
}
