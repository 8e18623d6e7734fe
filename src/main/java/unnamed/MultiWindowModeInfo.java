package unnamed;

/** Whether an activity is in multi-window mode. */
public class MultiWindowModeInfo {
}
