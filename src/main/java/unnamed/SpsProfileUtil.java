/*
 * Reads the profile byte at a buffer's current position and turns a profile value into display
 * text.
 */
package unnamed;

import apkmanager.stringen.v1.XorStringDecoder;

import java.nio.ByteBuffer;

/** The H.264 profile of a sequence parameter set whose NAL header is already read. */
public final class SpsProfileUtil {
    private SpsProfileUtil() {
    }

    /** profile_idc, the set's first byte. */
    public static byte getProfile(ByteBuffer sps) {
        // An absolute get, so the buffer's position stays where it was and the caller can keep
        // parsing from the same point.
        return sps.get(sps.position());
    }

    public static String getProfileName(byte profile) {
        // Only the four listed values get a name; any other value is printed as its signed decimal
        // number, e.g. 44 gives the text 44.
        switch (profile) {
            case 66:
                return XorStringDecoder._se_v1("").intern();
            case 77:
                return XorStringDecoder._se_v1("").intern();
            case 88:
                return XorStringDecoder._se_v1("").intern();
            case 100:
                return XorStringDecoder._se_v1("").intern();
            default:
                return String.valueOf(profile);
        }
    }
}
