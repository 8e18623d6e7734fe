package unnamed;

public interface MultiWindowCallbacks {
    void addOnMultiWindowModeChangedListener(ValueListener<MultiWindowModeInfo> arg1);

    void removeOnMultiWindowModeChangedListener(ValueListener<MultiWindowModeInfo> arg1);
}
