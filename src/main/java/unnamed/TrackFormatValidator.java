/*
 * Checks the MediaFormat of an output track. validate picks the video or the audio check by
 * TrackType and ignores other types. Each check compares the MIME value with one accepted value
 * and throws InvalidOutputFormatException, with the value appended, when they differ. The video
 * check then reads the profile from the SPS in the format and logs it, at info level for profile
 * 66 and as a warning otherwise.
 */
package unnamed;

import android.media.MediaFormat;

import apkmanager.stringen.v1.XorStringDecoder;

import com.otaliastudios.transcoder.engine.TrackType;
import com.otaliastudios.transcoder.sink.InvalidOutputFormatException;

import java.nio.ByteBuffer;

public class TrackFormatValidator {

    public static final TagLogger logger =
            new TagLogger(TrackFormatValidator.class.getSimpleName());

    public final void checkAudioFormat(MediaFormat format) {
        String mime = format.getString(XorStringDecoder._se_v1("").intern());
        // Calling equals on the expected constant means a null mime fails the check instead of
        // throwing NullPointerException.
        if (!XorStringDecoder._se_v1("").intern().equals(mime)) {
            throw new InvalidOutputFormatException(XorStringDecoder._se_v1("").intern() + mime);
        }
    }

    public void validate(TrackType type, MediaFormat format) {
        if (type == TrackType.VIDEO) {
            checkVideoFormat(format);
        } else if (type == TrackType.AUDIO) {
            checkAudioFormat(format);
        }
    }

    public final void checkVideoFormat(MediaFormat format) {
        String mime = format.getString(XorStringDecoder._se_v1("").intern());
        if (!XorStringDecoder._se_v1("").intern().equals(mime)) {
            throw new InvalidOutputFormatException(XorStringDecoder._se_v1("").intern() + mime);
        }
        // Runs only after the MIME check passes; the profile byte comes from the SPS that
        // NalUtil.extractSps pulls out of the format.
        ByteBuffer csd0 = NalUtil.extractSps(format);
        byte profile = SpsProfileUtil.getProfile(csd0);
        String profileName = SpsProfileUtil.getProfileName(profile);
        String firstPart = XorStringDecoder._se_v1("").intern();
        // 66 is the H.264 Baseline profile_idc
        if (profile == 66) {
            logger.info(firstPart + profileName);
        } else {
            // Any other profile only logs a warning; the format is still accepted.
            logger.warn(firstPart + profileName + XorStringDecoder._se_v1("").intern());
        }

    }
}
