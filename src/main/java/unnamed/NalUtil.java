/*
 * Extracts a parameter-set payload from a MediaFormat byte buffer. The buffer is copied,
 * skipStartCode consumes its Annex B start code, and the header byte is checked. The bytes after
 * that header byte are returned.
 */
package unnamed;

import android.media.MediaFormat;

import apkmanager.stringen.v1.XorStringDecoder;

import java.nio.Buffer;
import java.nio.ByteBuffer;
import java.util.Arrays;

public class NalUtil {

  public static final byte[] START_CODE_3 = {0, 0, 1};

  public static final byte[] START_CODE_4 = {0, 0, 0, 1};

  public static ByteBuffer extractSps(MediaFormat format) {
    ByteBuffer formatBuffer = format.getByteBuffer(XorStringDecoder._se_v1("").intern());
    ByteBuffer spsBuffer = formatBuffer.asReadOnlyBuffer();
    // Reading through a read-only view keeps the format buffer's own position unchanged.
    ByteBuffer copyBuffer =
        ByteBuffer.allocate(spsBuffer.limit()).order(spsBuffer.order());
    copyBuffer.put(spsBuffer);
    ((Buffer) copyBuffer).flip();
    skipStartCode(copyBuffer);
    byte type = copyBuffer.get();
    if (type != 0x67 && type != 0x27 && type != 0x47) {
      throw new IllegalStateException(XorStringDecoder._se_v1("").intern());
    }
    // The slice begins just past the checked header byte.
    return copyBuffer.slice();
  }

  // Consumes a 3- or 4-byte Annex B start code, failing if neither is present.
  public static void skipStartCode(ByteBuffer buffer) {
    byte[] header3 = new byte[START_CODE_3.length];
    buffer.get(header3);
    if (Arrays.equals(header3, START_CODE_3)) {
      return;
    }
    // The copy is zero-padded to four bytes. For 0,0,0,1 the 3-byte check fails, then the fourth
    // byte read completes a match.
    byte[] header4 = Arrays.copyOf(header3, START_CODE_4.length);
    header4[3] = buffer.get();
    if (Arrays.equals(header4, START_CODE_4)) {
      return;
    }
    throw new IllegalStateException(XorStringDecoder._se_v1("").intern());
  }
}
