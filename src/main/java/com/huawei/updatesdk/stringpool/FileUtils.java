/*
 * Static file helpers that hash a file's bytes with a named MessageDigest algorithm into uppercase
 * hex via ByteArrayBuffer.toHexString, close streams, and delete directory trees. Failures are
 * logged through ErrorLogger rather than thrown.
 */
package com.huawei.updatesdk.stringpool;

import android.text.TextUtils;

import apkmanager.stringen.v1.XorStringDecoder;
import com.huawei.updatesdk.log.ErrorLogger;

import java.io.Closeable;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

public abstract class FileUtils {

	/**
	 * Returns null for an empty path, an empty file, or any logged failure such as an unknown
	 * algorithm or a missing file.
	 */
	public static String computeFileHash(String filePath, String algorithm) {
		final String logComputeFileHash = XorStringDecoder._se_v1("").intern();
		final String logHash = XorStringDecoder._se_v1("").intern();
		if (TextUtils.isEmpty(filePath)) {
			return null;
		}
		MessageDigest digest = null;
		FileInputStream fis = null;
		String hash = null;
		long fileSize = 0;
		try {
			digest = MessageDigest.getInstance(algorithm);
			fis = new FileInputStream(filePath);
			byte[] buffer = new byte[1024];
			int numRead = 0;
			// Reads 1024-byte blocks so a large file is never held whole, and hashes only the
			// numRead bytes filled on each pass.
			while ((numRead = fis.read(buffer)) != -1) {
				digest.update(buffer, 0, numRead);
				fileSize += numRead;
			}
			// An empty file yields null rather than the digest of zero bytes.
			if (fileSize > 0) {
				hash = ByteArrayBuffer.toHexString(digest.digest());
			}
		} catch (NoSuchAlgorithmException e) {
			ErrorLogger.logException(logHash, XorStringDecoder._se_v1("").intern(), e);
		} catch (FileNotFoundException e) {
			ErrorLogger.logException(logHash, XorStringDecoder._se_v1("").intern(), e);
		} catch (IOException e) {
			ErrorLogger.logException(logHash, XorStringDecoder._se_v1("").intern(), e);
		} catch (IllegalArgumentException e) {
			ErrorLogger.logException(logHash, XorStringDecoder._se_v1("").intern(), e);
		} catch (IndexOutOfBoundsException e) {
			ErrorLogger.logException(logHash, XorStringDecoder._se_v1("").intern(), e);
		} finally {
			// The stream is closed on every path, including after a caught exception.
			if (fis != null) {
				try {
					fis.close();
				} catch (IOException e) {
					ErrorLogger.logError(logHash, logComputeFileHash);
				}
			}
		}
		return hash;
	}

	public static void closeQuietly(Closeable closeable) {
		if (closeable != null) {
			try {
				closeable.close();
			} catch (IOException e) {
				final String logFileUtils = XorStringDecoder._se_v1("").intern();
				final String logCloseQuietly = XorStringDecoder._se_v1("").intern();
				ErrorLogger.logException(logFileUtils, logCloseQuietly, e);
			}
		}
	}

	/**
	 * Returns true when the file is null or already absent. Child deletions are not checked, so
	 * the result reflects only the final delete of the file or directory itself, which fails if a
	 * child remained.
	 */
	public static boolean deleteRecursively(File file) {
		if (file == null || !file.exists()) {
			return true;
		}

		if (file.isFile()) {
			return file.delete();
		} else {
			File listFile[] = file.listFiles();
			if (listFile != null && listFile.length > 0) {
				int count = listFile.length;
				for (int i = 0; i < count; i++) {
					deleteRecursively(listFile[i]);
				}
			}
			return file.delete();
		}
	}
}
