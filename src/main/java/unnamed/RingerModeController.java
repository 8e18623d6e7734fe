/*
 * Sets and reads the device ringer mode through a caller-supplied AudioManager, mapping each of
 * the three standard modes to a fixed name string. Both methods map the same three constants, and
 * any other mode value yields null.
 */
package unnamed;

import android.media.AudioManager;

import apkmanager.stringen.v1.XorStringDecoder;

public class RingerModeController {
    public final String firstLabel = XorStringDecoder._se_v1("").intern();
    public final String secondLabel = XorStringDecoder._se_v1("").intern();
    public final String thirdLabel = XorStringDecoder._se_v1("").intern();
    public final AudioManager audioManager;

    public RingerModeController(final AudioManager audioManager) {
        this.audioManager = audioManager;
    }

    /**
     * Changes the mode only for the three known constants and returns that mode's name; for
     * example RINGER_MODE_SILENT sets silent mode, while an unknown value such as 7 leaves the
     * device unchanged and returns null.
     */
    public String setRingerModeName(int ringerMode) {
        switch (ringerMode) {
            case AudioManager.RINGER_MODE_VIBRATE: {
                audioManager.setRingerMode(ringerMode);
                return XorStringDecoder._se_v1("").intern();
            }
            case AudioManager.RINGER_MODE_SILENT: {
                audioManager.setRingerMode(ringerMode);
                return XorStringDecoder._se_v1("").intern();
            }
            case AudioManager.RINGER_MODE_NORMAL: {
                audioManager.setRingerMode(ringerMode);
                return XorStringDecoder._se_v1("").intern();
            }
            default: {
                return null;
            }
        }
    }

    /**
     * Reads the current mode on every call, so external changes are reflected; an unrecognised
     * mode gives null.
     */
    public String getRingerModeName() {
        switch (audioManager.getRingerMode()) {
            case AudioManager.RINGER_MODE_VIBRATE: {
                return XorStringDecoder._se_v1("").intern();
            }
            case AudioManager.RINGER_MODE_SILENT: {
                return XorStringDecoder._se_v1("").intern();
            }
            case AudioManager.RINGER_MODE_NORMAL: {
                return XorStringDecoder._se_v1("").intern();
            }
            default: {
                return null;
            }
        }
    }
}
