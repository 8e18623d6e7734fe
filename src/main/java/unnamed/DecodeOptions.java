/*
 * Holds two constant decode options, each keyed by a decoded interned string, defaulting to
 * DecodeFormat.DEFAULT and Boolean.FALSE.
 */
package unnamed;

import apkmanager.stringen.v1.XorStringDecoder;

import com.bumptech.glide.load.DecodeFormat;

public final class DecodeOptions {
  public static final Option<DecodeFormat> DECODE_FORMAT =
      Option.of(XorStringDecoder._se_v1("").intern(),
          DecodeFormat.DEFAULT);
  public static final Option<Boolean> ALLOW_HARDWARE =
      Option.of(XorStringDecoder._se_v1("").intern(), Boolean.FALSE);
}
