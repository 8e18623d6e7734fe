/*
 * Two constant Symbol markers, created once at class load from decoded names, whose getters return
 * the same objects on every call.
 */
package unnamed;

import apkmanager.stringen.v1.XorStringDecoder;

public final class DispatcherHolder {
    public static final Symbol mainDispatcher = new Symbol(XorStringDecoder.decodeString("").intern());
    public static final Symbol ioDispatcher = new Symbol(XorStringDecoder.decodeString("").intern());

    public static final Symbol getIoDispatcher() {
        return ioDispatcher;
    }

    public static final Symbol getMainDispatcher() {
        return mainDispatcher;
    }
}
