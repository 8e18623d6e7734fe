package androidx.core.content;

import android.content.Context;
import android.net.Uri;

import java.io.File;

/** Stand-in for AndroidX's FileProvider: a content URI of the given authority whose path is the file's path. */
public class FileProvider {

    public static Uri getUriForFile(Context context, String authority, File file) {
        // The path is raw here; FileProvider maps it through configured roots.
        return new Uri.Builder().scheme("content").authority(authority).path(file.getAbsolutePath()).build();
    }
}
