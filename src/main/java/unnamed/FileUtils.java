package unnamed;

import android.annotation.SuppressLint;
import android.content.ContentUris;
import android.content.Context;
import android.database.Cursor;
import android.net.Uri;
import android.os.Environment;
import android.provider.DocumentsContract;
import android.provider.MediaStore;
import android.text.TextUtils;

import apkmanager.stringen.v1.H0340455e;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

public class FileUtils {

    public String getFilePath(Context context, Uri uri) {
        String filePath = resolvePath(context, uri);

        if (filePath == null) {
            filePath = getCopiedFilePath(context, uri);
        }

        return filePath;
    }

    /**
     * Copies the Uri's content into a temporary file in the cache directory.
     *
     * @return The temporary file's path, or null if copying or closing failed.
     */
    public static String getCopiedFilePath(Context context, Uri uri) {
        InputStream input = null;
        OutputStream output = null;
        File tempFile = null;
        boolean success = false;

        try {
            input = context.getContentResolver().openInputStream(uri);
            tempFile = File.createTempFile(H0340455e._se_v1("").intern(), H0340455e._se_v1("").intern(), context.getCacheDir());
            output = new FileOutputStream(tempFile);

            if (input != null) {
                copyStream(input, output);
                success = true;
            }
        } catch (IOException e) {
            // Ignore
        } finally {
            if (input != null) {
                try {
                    input.close();
                } catch (IOException e) {
                    // Ignore
                }
            }

            if (output != null) {
                try {
                    output.close();
                } catch (IOException e) {
                    // A copy that could not be closed is not used
                    success = false;
                }
            }
        }

        return success ? tempFile.getPath() : null;
    }

    public static void copyStream(InputStream input, OutputStream output) throws IOException {
        final byte[] buffer = new byte[4096];
        int read;

        while ((read = input.read(buffer)) != -1) {
            output.write(buffer, 0, read);
        }

        output.flush();
    }

    /**
     * Get the value of a single column from the first row this Uri yields.
     *
     * @param context       The context.
     * @param uri           The Uri to query.
     * @param selection     (Optional) Filter used in the query.
     * @param selectionArgs (Optional) Selection arguments used in the query.
     * @return The column value, or null if no row was found.
     */
    public static String getDataColumn(Context context, Uri uri, String selection,
                                       String[] selectionArgs) {

        Cursor cursor = null;
        final String column = H0340455e._se_v1("").intern();
        final String[] projection = {
                column
        };

        try {
            cursor = context.getContentResolver().query(uri, projection, selection, selectionArgs,
                    null);
            if (cursor != null && cursor.moveToFirst()) {
                final int index = cursor.getColumnIndexOrThrow(column);
                return cursor.getString(index);
            }
        } finally {
            if (cursor != null) cursor.close();
        }
        return null;
    }


    /**
     * @param uri The Uri to check.
     * @return Whether the Uri authority is the one whose documents resolve to a numeric id.
     */
    public static boolean isIdBasedDocument(Uri uri) {
        return H0340455e._se_v1("").intern().equals(uri.getAuthority());
    }

    /**
     * @param uri The Uri to check.
     * @return Whether the Uri authority is the one whose documents lie in external storage.
     */
    public static boolean isExternalStorageDocument(Uri uri) {
        return H0340455e._se_v1("").intern().equals(uri.getAuthority());
    }

    /**
     * @param uri The Uri to check.
     * @return Whether the Uri authority is the one whose path is its last path segment.
     */
    public static boolean usesLastPathSegment(Uri uri) {
        return H0340455e._se_v1("").intern().equals(uri.getAuthority());
    }

    /**
     * @param uri The Uri to check.
     * @return Whether the Uri authority is the one whose documents are MediaStore items.
     */
    public static boolean isMediaDocument(Uri uri) {
        return H0340455e._se_v1("").intern().equals(uri.getAuthority());
    }

    @SuppressLint("NewApi")
    public final String resolvePath(Context context, Uri uri) {
        // DocumentProvider
        if (DocumentsContract.isDocumentUri(context, uri)) {
            if (isExternalStorageDocument(uri)) {
                final String docId = DocumentsContract.getDocumentId(uri);
                final String[] split = docId.split(H0340455e._se_v1("").intern());
                final String type = split[0];

                if (H0340455e._se_v1("").intern().equalsIgnoreCase(type)) {
                    return Environment.getExternalStorageDirectory() + H0340455e._se_v1("").intern() + split[1];
                }

            } else if (isIdBasedDocument(uri)) {
                final String id = DocumentsContract.getDocumentId(uri);

                if (!TextUtils.isEmpty(id)) {
                    try {
                        final Uri contentUri = ContentUris.withAppendedId(Uri.parse(H0340455e._se_v1("").intern()), Long.valueOf(id));

                        return getDataColumn(context, contentUri, null, null);
                    } catch (NumberFormatException ignored) {
                        // Ignored
                    }
                }
            } else if (isMediaDocument(uri)) {
                final String docId = DocumentsContract.getDocumentId(uri);
                final String[] split = docId.split(H0340455e._se_v1("").intern());
                final String type = split[0];

                Uri contentUri = null;
                if (H0340455e._se_v1("").intern().equals(type)) {
                    contentUri = MediaStore.Images.Media.EXTERNAL_CONTENT_URI;
                } else if (H0340455e._se_v1("").intern().equals(type)) {
                    contentUri = MediaStore.Video.Media.EXTERNAL_CONTENT_URI;
                } else if (H0340455e._se_v1("").intern().equals(type)) {
                    contentUri = MediaStore.Audio.Media.EXTERNAL_CONTENT_URI;
                }

                final String selection = H0340455e._se_v1("").intern();
                final String[] selectionArgs = {
                        split[1]
                };

                return contentUri == null ? null : getDataColumn(context, contentUri, selection, selectionArgs);
            }
        } else {
            if (H0340455e._se_v1("").intern().equalsIgnoreCase(uri.getScheme())) {
                if (usesLastPathSegment(uri)) {
                    return uri.getLastPathSegment();
                }

                return getDataColumn(context, uri, null, null);
            }

            if (H0340455e._se_v1("").intern().equalsIgnoreCase(uri.getScheme())) {
                return uri.getPath();
            }
        }
        return null;
    }
}
