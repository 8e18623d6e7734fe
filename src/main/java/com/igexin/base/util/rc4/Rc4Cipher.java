/*
 * Implements RC4: the key schedule permutes a 256-entry state from the key, then each input byte
 * is XORed with a keystream byte, so the same call both encrypts and decrypts. A fresh state is
 * built per call, so calls share nothing.
 */
package com.igexin.base.util.rc4;

import apkmanager.stringen.v1.XorStringDecoder;

public final class Rc4Cipher {

  private static void swap(final int[] a, int i, int j) {
    final int tmp = a[i];
    a[i] = a[j];
    a[j] = tmp;
  }

  // accepts keys of 1..256 bytes with at most three bytes equal to 14
  public static boolean isValidKey(byte[] key) {
    final int size = key.length;
    if (size <= 0 || size > 256) {
      return false;
    }

    int weakBytesCount = 0;
    for (byte k : key) {
      if ((k & 0xff) == 14) {
        if (++weakBytesCount > 3) return false;
      }
    }
    return true;
  }

  public static byte[] crypt(byte[] input, byte[] keyBytes) {
    // A key that fails isValidKey and an empty input both throw IllegalArgumentException with a
    // decoded message.
    if (!isValidKey(keyBytes)) {
      throw new IllegalArgumentException(XorStringDecoder.decodeString("").intern());
    }

    final int inputLength = input.length;
    if (inputLength <= 0) {
      throw new IllegalArgumentException(XorStringDecoder.decodeString("").intern());
    }

    final int keyLength = keyBytes.length;
    final int[] s = new int[256];
    for (int i = 0; i < 256; i++) {
      s[i] = i;
    }

    for (int i = 0, j = 0; i < 256; i++) {
      // Key bytes are masked to 0..255 and reused cyclically; a 3-byte key feeds bytes 0,1,2,0,1,2
      // and so on.
      j = (j + s[i] + (keyBytes[i % keyLength] & 0xff)) % 256;
      swap(s, i, j);
    }

    byte[] output = new byte[inputLength];
    for (int idx = 0, i = 0, j = 0; idx < inputLength; idx++) {
      i = (i + 1) % 256;
      j = (j + s[i]) % 256;
      swap(s, i, j);
      // t selects the keystream byte; the % 256 keeps every index in 0..255.
      int t = (s[i] + s[j]) % 256;
      output[idx] = (byte) (s[t] ^ input[idx]);
    }

    return output;
  }
}
