/*
 * Single-method callback that receives the display's new rotation as an int.
 */
package unnamed;

/** Is told of the display's new rotation. */
public interface RotationListener {
    void onRotationChanged(int rotation);
}
