/*
 * Collects byte chunks in a growing array and decodes them to a String through getString, which
 * returns null when nothing was appended or the charset is unsupported. A static helper renders
 * bytes as uppercase hex for FileUtils.
 */
package com.huawei.updatesdk.stringpool;

import apkmanager.stringen.v1.XorStringDecoder;

import java.io.UnsupportedEncodingException;

public class ByteArrayBuffer {

	private int capacity = 1024;

	private int length = 0;

	private byte[] buffer = new byte[capacity];

	public static String toHexString(byte[] bs) {
		char[] hexChar = {'0', '1', '2', '3', '4', '5', '6', '7', '8', '9', 'A', 'B', 'C', 'D', 'E', 'F'};
		char[] str = new char[bs.length * 2];
		int i = 0;
		for (byte b : bs) {
			// The mask drops the sign bits a negative byte gains when promoted to int, so 0xAB
			// gives 'A' then 'B'.
			str[i++] = hexChar[b >>> 4 & 0xf];
			str[i++] = hexChar[b & 0xf];
		}
		return String.valueOf(str);
	}

	public String getString() {
		String result = null;

		if (length <= 0) {
			return null;
		}

		try {
			result = new String(buffer, 0, length, XorStringDecoder._se_v1("").intern());
		} catch (UnsupportedEncodingException e) {
		}

		return result;
	}

	public void append(byte[] buff, int buffLen) {

		if (buffLen <= 0) {
			return;
		}

		if (buffer.length - length >= buffLen) {
			System.arraycopy(buff, 0, buffer, length, buffLen);
		} else {
			// Doubles the combined size, so a 1024-byte array holding 1000 bytes that receives 100
			// more grows to 2248.
			byte[] temp = new byte[(buffer.length + buffLen) << 1];
			System.arraycopy(buffer, 0, temp, 0, length);
			System.arraycopy(buff, 0, temp, length, buffLen);
			buffer = temp;
		}

		length += buffLen;
	}
}
