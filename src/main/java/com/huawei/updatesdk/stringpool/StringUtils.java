/*
 * Text helpers for the update SDK: URL-encoding followed by a few replacements, hex digests of
 * bytes and strings, hex decoding, and a trimmed prefix and suffix check. digestString encodes the
 * text to bytes and passes them to digestToHex, and digestStringLowerCase lowercases that result.
 * Failures are logged and returned as null instead of being thrown.
 */
package com.huawei.updatesdk.stringpool;

import android.text.TextUtils;

import apkmanager.stringen.v1.XorStringDecoder;
import com.huawei.updatesdk.log.ErrorLogger;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.util.IllegalFormatException;
import java.util.Locale;

public abstract class StringUtils {

	public static String urlEncode(String value) {
		// Null input returns null, and so does an unsupported charset, which reaches the return
		// after the catch.
		if (null == value) {
			return null;
		}

		try {
			// The replace calls run in order on the encoded output, so each later replacement also
			// sees any text that an earlier one produced.
			return URLEncoder.encode(value, XorStringDecoder._se_v1("").intern())
					.replace(XorStringDecoder._se_v1("").intern(), XorStringDecoder._se_v1("").intern())
					.replace(XorStringDecoder._se_v1("").intern(), XorStringDecoder._se_v1("").intern())
					.replace(XorStringDecoder._se_v1("").intern(), XorStringDecoder._se_v1("").intern());
		} catch (UnsupportedEncodingException e) {
			ErrorLogger.logException(XorStringDecoder._se_v1("").intern(),
					XorStringDecoder._se_v1("").intern(), e);
		}

		return null;
	}

	/**
	 * 对字节数组计算摘要并转为十六进制字符串
	 */
	public static String digestToHex(byte[] bytes) {
		String sign = null;
		final String logStringUtils = XorStringDecoder._se_v1("").intern();
		try {
			MessageDigest messageDigest = MessageDigest
					.getInstance(XorStringDecoder._se_v1("").intern());
			messageDigest.update(bytes);
			// The 256 is only the starting capacity; the builder grows if it needs to.
			StringBuilder hexString = new StringBuilder(256);
			byte[] digestByte = messageDigest.digest();
			int length = digestByte.length;
			// Each digest byte is formatted with the pattern and appended in order, one per pass
			// of the loop.
			for (int index = 0; index < length; index++) {
				hexString
						.append(String
								.format(Locale.ENGLISH,
										XorStringDecoder._se_v1("").intern(),
										digestByte[index]));
			}
			sign = hexString.toString();
		} catch (NoSuchAlgorithmException e) {
			final String logDigestToHex = XorStringDecoder._se_v1("").intern();
			ErrorLogger.logError(logStringUtils, logDigestToHex);
		} catch (IllegalFormatException e) {
			final String logDigestToHex = XorStringDecoder._se_v1("").intern();
			ErrorLogger.logError(logStringUtils, logDigestToHex);
		} catch (Exception e) {
			final String logDigestToHex = XorStringDecoder._se_v1("").intern();
			ErrorLogger.logError(logStringUtils, logDigestToHex);
		}
		// sign is still null after any caught failure, so callers get null and never a partial
		// string.
		return sign;
	}

	/**
	 * 对字符串计算摘要并转为小写十六进制字符串
	 */
	public static String digestStringLowerCase(String text) {
		String result = digestString(text);
		// A null from digestString, whether from empty input or a failure, passes through as null.
		return result == null ? null : result.toLowerCase(Locale.getDefault());
	}

	/**
	 * 将十六进制字符串转为byte类型的数组
	 */
	public static byte[] hexToBytes(String hex) {
		// Null input throws. The byte count is length / 2, so for a 5-character string 2 bytes are
		// built and the last character is ignored.
		char[] hexChars = hex.toCharArray();
		byte[] bytes = new byte[hexChars.length / 2];
		for (int i = 0; i < bytes.length; ++i) {
			// For "ff", the high digit 15 shifted left by 4 gives 240, and OR with 15 gives 255.
			// The next line then stores 255 - 256 = -1.
			int number = (Character.digit(hexChars[2 * i], 16) << 4)
					| Character.digit(hexChars[2 * i + 1], 16);
			bytes[i] = (byte) (number > 127 ? number - 256 : number);
		}
		return bytes;
	}

	public static boolean hasPrefixAndSuffix(String text) {
		// Both checks trim first, so surrounding whitespace does not matter. Null returns false.
		return null != text && text.trim().startsWith(XorStringDecoder._se_v1("").intern())
				&& text.trim().endsWith(XorStringDecoder._se_v1("").intern());
	}

	public static String digestString(String text) {
		// Null or empty text returns null without computing a digest.
		if (TextUtils.isEmpty(text)) {
			return null;
		}
		byte[] bytes = null;
		try {
			bytes = text.getBytes(XorStringDecoder._se_v1("").intern());
		} catch (UnsupportedEncodingException e) {
			final String logStringUtils = XorStringDecoder._se_v1("").intern();
			final String logDigestToString = XorStringDecoder._se_v1("").intern();
			ErrorLogger.logError(logStringUtils, logDigestToString);
			return null;
		}
		return digestToHex(bytes);
	}
}
