package com.getui.gtc.storage;

import android.content.Context;

import apkmanager.stringen.v1.XorStringDecoder;

import com.getui.gtc.base.GtcProvider;
import com.getui.gtc.i.crypto.CryptoUtils;
import com.getui.gtc.log.GtcLog;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;

public final class FileStore {

    // Reads the whole cache file and decrypts its content into a string.
    public static String readCache(Context paramContext) {
        String str = null;
        boolean bool = new File(getCachePath(paramContext)).exists();
        if (bool) {
            byte[] arrayOfByte = new byte[1024];
            FileInputStream localFileInputStream = null;
            ByteArrayOutputStream localByteArrayOutputStream = null;
            try {
                localFileInputStream = new FileInputStream(getCachePath(paramContext));
                localByteArrayOutputStream = new ByteArrayOutputStream();
                while (true) {
                    int i = localFileInputStream.read(arrayOfByte);
                    if (i == -1) {
                        break;
                    }
                    localByteArrayOutputStream.write(arrayOfByte, 0, i);
                }
                byte[] arrayOfByteR = localByteArrayOutputStream.toByteArray();
                str = new String(CryptoUtils.decrypt(arrayOfByteR), XorStringDecoder._se_v1("").intern());

            } catch (Exception e) {
                GtcLog.logToFile(e);
            } finally {
                if (localFileInputStream != null) {
                    try {
                        localFileInputStream.close();
                    } catch (Exception e) {
                        GtcLog.logToFile(e);
                    }
                }
                if (localByteArrayOutputStream != null) {
                    try {
                        localByteArrayOutputStream.close();
                    } catch (Exception e) {
                        GtcLog.logToFile(e);
                    }
                }
            }
        }
        return str;
    }

    private static String getCachePath(Context paramContext) {
        String str = null;
        if (paramContext != null) {
            File localFile = new File(GtcProvider.getSdcardPath() + XorStringDecoder._se_v1("").intern());
            boolean bool = localFile.exists();
            if (!bool) {
                localFile.mkdirs();
            }
            str = localFile.getAbsolutePath() + File.separator + paramContext.getPackageName() + XorStringDecoder._se_v1("").intern();
        }
        return str;
    }

}
