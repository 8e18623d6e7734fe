/*
 * Reads a source image's EXIF data, from a path or from bytes, and copies a fixed list of its tags
 * onto another image. rewriteExif writes encoded image bytes to a cache file so an ExifInterface
 * can save into it, copies the tags there, and reads the file back into a new stream; on any
 * failure it logs and returns the input stream unchanged.
 */
package unnamed;

import android.content.Context;
import android.media.ExifInterface;
import android.util.Log;

import apkmanager.stringen.v1.H0340455e;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.Arrays;
import java.util.Iterator;
import java.util.List;
import java.util.UUID;

public class ExifRewriter {
    /**
     * Fixed at class load; Arrays.asList gives a list whose size cannot change.
     */
    public static final List<String> keys;

    static {
        String key1 = H0340455e._se_v1("").intern();
        String key2 = H0340455e._se_v1("").intern();
        String key3 = H0340455e._se_v1("").intern();
        String key4 = H0340455e._se_v1("").intern();
        String key5 = H0340455e._se_v1("").intern();
        String key6 = H0340455e._se_v1("").intern();
        String key7 = H0340455e._se_v1("").intern();
        String key8 = H0340455e._se_v1("").intern();
        String key9 = H0340455e._se_v1("").intern();
        String key10 = H0340455e._se_v1("").intern();
        String key11 = H0340455e._se_v1("").intern();
        String key12 = H0340455e._se_v1("").intern();
        keys = Arrays.asList(key1, key2, key3,
                key4, key5, key6, key7,
                key8, key9, key10, key11,
                key12, H0340455e._se_v1("").intern(), H0340455e._se_v1("").intern(), H0340455e._se_v1("").intern(), H0340455e._se_v1("").intern(), H0340455e._se_v1("").intern(), H0340455e._se_v1("").intern());
    }

    public final ExifInterface exif;

    public ExifRewriter(String path) throws IOException {
        this.exif = new ExifInterface(path);
    }

    public ExifRewriter(byte[] data) throws IOException {
        this.exif = new ExifInterface(new ByteArrayInputStream(data));
    }

    public static void copyAttributes(ExifInterface source, ExifInterface target) {
        Iterator<String> it = keys.iterator();
        while (it.hasNext()) {
            copyAttribute(source, target, it.next());
        }
        try {
            // A failed save is ignored, so callers cannot tell whether the tags reached the file.
            target.saveAttributes();
        } catch (IOException ignored) {
        }
    }

    public static void copyAttribute(ExifInterface source, ExifInterface target, String key) {
        // Tags the source lacks are skipped, so the target keeps its own value for them.
        if (source.getAttribute(key) != null) {
            target.setAttribute(key, source.getAttribute(key));
        }
    }

    public ByteArrayOutputStream rewriteExif(Context context, ByteArrayOutputStream stream) {
        FileInputStream inputStream = null;
        FileOutputStream outputStream = null;
        try {
            // A random UUID names the cache file so concurrent calls do not write to the same
            // file.
            String name = UUID.randomUUID().toString();
            File file = new File(context.getCacheDir(), name + H0340455e._se_v1("").intern());
            outputStream = new FileOutputStream(file);
            StreamUtils.write(stream.toByteArray(), outputStream);
            // Closing flushes the bytes to the file before ExifInterface opens it by path.
            outputStream.close();
            ExifInterface target = new ExifInterface(file.getAbsolutePath());
            copyAttributes(this.exif, target);
            target.saveAttributes();
            outputStream.close();
            // The saved file, now carrying the copied tags, is read back whole into a fresh
            // stream.
            ByteArrayOutputStream result = new ByteArrayOutputStream();
            inputStream = new FileInputStream(file);
            StreamUtils.copy(inputStream, result);
            inputStream.close();
            return result;
        } catch (Exception e) {
            String message = H0340455e._se_v1("").intern() + e;
            Log.e(H0340455e._se_v1("").intern(), message);
            // Either stream may still be open when the failure came part way; each is closed in
            // its own try so one failed close does not skip the other.
            if (inputStream != null) {
                try {
                    inputStream.close();
                } catch (IOException e2) {
                    e2.printStackTrace();
                }
            }
            if (outputStream != null) {
                try {
                    outputStream.close();
                } catch (IOException e2) {
                    e2.printStackTrace();
                }
            }
            return stream;
        }
    }
}
