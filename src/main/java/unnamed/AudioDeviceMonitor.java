/*
 * Declares the callback a device monitor uses to report audio output devices being added or
 * removed.
 */
package unnamed;

/** Watches the audio output devices and tells a listener which come and go. */
public interface AudioDeviceMonitor {
    interface DeviceListener {
        void onDeviceAdded(AudioDevice device);

        void onDeviceRemoved(AudioDevice device);
    }
}
