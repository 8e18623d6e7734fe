package unnamed;

import android.media.ExifInterface;

import java.io.IOException;
import java.io.InputStream;

/** The attributes of an image file or stream, read and written through Android's ExifInterface. */
public class ZipArchive extends ExifInterface {
    public ZipArchive(String path) throws IOException {
        super(path);
    }

    public ZipArchive(InputStream stream) throws IOException {
        super(stream);
    }
}
