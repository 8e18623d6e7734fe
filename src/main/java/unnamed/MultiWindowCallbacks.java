/*
 * Registers and unregisters listeners that receive multi-window mode change values.
 */
package unnamed;

public interface MultiWindowCallbacks {
    void addOnMultiWindowModeChangedListener(ValueListener<MultiWindowModeInfo> listener);

    void removeOnMultiWindowModeChangedListener(ValueListener<MultiWindowModeInfo> listener);
}
