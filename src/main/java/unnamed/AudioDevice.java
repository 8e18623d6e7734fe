/*
 * Names an audio output device by kind. Named devices keep the name they are given, while wired,
 * earpiece and speaker devices pass theirs through nameOrDefault, where a set bit 1 swaps it for a
 * string from XorStringDecoder.
 */
package unnamed;

import apkmanager.stringen.v1.XorStringDecoder;

/**
 * An audio output device by kind. The three-argument constructors take a name, a mask whose bit 1 asks for the
 * default name, and an unused marker.
 */
public abstract class AudioDevice {
    public final String name;

    AudioDevice(String name) {
        this.name = name;
    }

    /**
     * Only bit 1 of defaults is tested: 3 selects the default name, while 2 keeps the given name.
     */
    static String nameOrDefault(String name, int defaults) {
        return (defaults & 1) != 0 ? XorStringDecoder._se_v1("").intern() : name;
    }

    /** A device known by its product name (Bluetooth, BLE). */
    public static final class NamedDevice extends AudioDevice {
        public NamedDevice(String name) {
            super(name);
        }
    }

    public static final class WiredDevice extends AudioDevice {
        /**
         * The marker argument is not used.
         */
        public WiredDevice(String name, int defaults, Object marker) {
            super(nameOrDefault(name, defaults));
        }
    }

    public static final class EarpieceDevice extends AudioDevice {
        public EarpieceDevice(String name, int defaults, Object marker) {
            super(nameOrDefault(name, defaults));
        }
    }

    public static final class SpeakerDevice extends AudioDevice {
        public SpeakerDevice(String name, int defaults, Object marker) {
            super(nameOrDefault(name, defaults));
        }
    }
}
