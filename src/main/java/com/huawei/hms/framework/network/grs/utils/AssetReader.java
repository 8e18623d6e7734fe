/*
 * Reads a whole asset file into a string. Bytes are copied in 8192-byte chunks into an in-memory
 * buffer and then decoded with the charset named by a constant. An empty file name, or an
 * IOException while opening, reading or decoding, gives an empty string; the failure is logged
 * with the file name. Both streams are closed in the finally block either way.
 */
package com.huawei.hms.framework.network.grs.utils;

import android.content.Context;
import android.text.TextUtils;

import apkmanager.stringen.v1.XorStringDecoder;

import com.huawei.hms.framework.common.IoUtils;
import com.huawei.hms.framework.common.Logger;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;

public class AssetReader {

    private static final String logTag = "";

    public static String readAssetFile(String assetFile, Context context) {
        if (TextUtils.isEmpty(assetFile)) {
            return "";
        }

        InputStream inputStream = null;
        ByteArrayOutputStream outputStream = new ByteArrayOutputStream();
        try {
            inputStream = context.getAssets().open(assetFile);
            byte[] buffer = new byte[8192];
            int n;
            // read returns -1 only at end of stream, and writing just n bytes keeps stale bytes
            // from an earlier, fuller chunk out of the result when the last read is short.
            while ((n = inputStream.read(buffer)) != -1) {
                outputStream.write(buffer, 0, n);
            }

            outputStream.flush();
            byte[] data = outputStream.toByteArray();
            return new String(data, XorStringDecoder._se_v1("").intern());
        } catch (IOException e) {
            Logger.w(logTag,XorStringDecoder._se_v1("").intern(),assetFile);
        } finally {
            IoUtils.closeSecure(outputStream);
            IoUtils.closeSecure(inputStream);
        }
        return "";
    }
}
