/*
 * Single callback for when something starts; it takes no arguments.
 */
package unnamed;

/** Something that starts. */
public interface Startable {
    void onStart();
}
