/*
 * Hex conversion, RC4 and RSA helpers around a 128-bit session key cached in
 * PushConfig.sessionKey. generateAndStoreKey makes a new key, passes it through
 * CryptoHelper.applyDefaultCipher and saves the hex result in Prefs. loadStoredKey parses stored
 * hex and decrypts it with KeyCipher and PushConfig.keySecret. Both need PushConfig.appContext to
 * be set first. Algorithm names, the charset, preference keys and key material are decoded from
 * strings at call time.
 */
package com.igexin.push.util;

import android.content.Context;
import android.text.TextUtils;
import android.util.Base64;

import apkmanager.stringen.v1.XorStringDecoder;

import com.igexin.push.core.PushConfig;

import java.io.IOException;
import java.io.RandomAccessFile;
import java.io.UnsupportedEncodingException;
import java.security.InvalidKeyException;
import java.security.KeyFactory;
import java.security.NoSuchAlgorithmException;
import java.security.interfaces.RSAPublicKey;
import java.security.spec.InvalidKeySpecException;
import java.security.spec.X509EncodedKeySpec;

import javax.crypto.BadPaddingException;
import javax.crypto.Cipher;
import javax.crypto.IllegalBlockSizeException;
import javax.crypto.KeyGenerator;
import javax.crypto.NoSuchPaddingException;

public final class CryptoUtils
{
  public static final String emptyString = "";
  private static final String emptyKey = "";
  
  /**
   * Gives the digit's position in a decoded lookup string; a char absent from it yields indexOf's
   * -1, which the cast keeps as byte -1.
   */
  private static byte hexCharToByte(char hexChar)
  {
    return (byte)XorStringDecoder._se_v1("").intern().indexOf(hexChar);
  }
  
  public static byte[] transform(byte[] data, byte[] key)
  {
    return com.igexin.base.util.rc4.Rc4Cipher.crypt(data, key);
  }

  /**
   * Returns a fresh 128-bit key as hex: 16 bytes make 32 chars.
   */
  private static String generateAesKeyHex()
    throws NoSuchAlgorithmException
  {
    String algorithm = XorStringDecoder._se_v1("").intern();
    KeyGenerator keyGenerator = KeyGenerator.getInstance(algorithm);
    keyGenerator.init(128);
    return bytesToHex(keyGenerator.generateKey().getEncoded());
  }

    /**
     * Converts bytes to hex string.
     */
  public static String bytesToHex(byte[] input)
  {
    StringBuilder builder = new StringBuilder("");
    // Null or empty input returns null, not an empty string.
    if ((input != null) && (input.length > 0))
    {
      for (int i = 0;; i++)
      {
        if (i >= input.length)
          return builder.toString();
        // The 0xFF mask maps a negative byte into 0..255, so -1 gives "ff" rather than "ffffffff";
        // single digits are zero-padded, so 10 becomes "0a".
        String hex = Integer.toHexString(0xFF & input[i]);
        if (hex.length() < 2)
          builder.append(0);
        builder.append(hex);
      }
    }
    else
      return null;
  }
  
  private static void truncateToBlockSize(RandomAccessFile file)
    throws IOException
  {
    long length = file.length();
    // Drops a trailing partial 16-byte block: a 35-byte file has remainder 3 and is cut to 32
    // bytes, while a multiple of 16 is left alone.
    long remainder = (int)(length % 16L);
    if (remainder < 16L)
      if (remainder > 0L)
        file.setLength(file.length() - remainder);
  }
  
  private static byte[] rsaEncrypt(String plainText)
    throws UnsupportedEncodingException, InvalidKeyException, NoSuchAlgorithmException, InvalidKeySpecException, BadPaddingException, IllegalBlockSizeException, NoSuchPaddingException
  {
    String encodedKey = XorStringDecoder._se_v1("").intern();
    byte[] keyBytes = Base64.decode(encodedKey, Base64.DEFAULT);
    String keyAlgorithm = XorStringDecoder._se_v1("").intern();
    RSAPublicKey publicKey = (RSAPublicKey)KeyFactory.getInstance(keyAlgorithm).generatePublic(new X509EncodedKeySpec(keyBytes));
    String transformation = XorStringDecoder._se_v1("").intern();
    Cipher cipher = Cipher.getInstance(transformation);
    // Mode 1 is Cipher.ENCRYPT_MODE; the ciphertext is returned as raw bytes, not hex.
    cipher.init(1, publicKey);
    byte[] plainBytes = plainText.getBytes(XorStringDecoder._se_v1("").intern());
    byte[] encrypted = cipher.doFinal(plainBytes);
    bytesToHex(encrypted);
    return encrypted;
  }
  
  private static RSAPublicKey parsePublicKey(String encodedKey)
    throws NoSuchAlgorithmException, InvalidKeySpecException
  {
    // A malformed Base64 string or X.509 key throws rather than returning null.
    byte[] keyBytes = Base64.decode(encodedKey, Base64.DEFAULT);
    String keyAlgorithm = XorStringDecoder._se_v1("").intern();
    X509EncodedKeySpec keySpec = new X509EncodedKeySpec(keyBytes);
    return (RSAPublicKey)KeyFactory.getInstance(keyAlgorithm).generatePublic(keySpec);
  }
  
  private static void generateAndStoreKey()
    throws NoSuchAlgorithmException
  {
    String algorithm = XorStringDecoder._se_v1("").intern();
    KeyGenerator keyGenerator = KeyGenerator.getInstance(algorithm);
    keyGenerator.init(128);
    // Preferences get only the CryptoHelper.applyDefaultCipher form of this key, hex-encoded,
    // never the raw bytes.
    PushConfig.sessionKey = keyGenerator.generateKey().getEncoded();
    Context context = PushConfig.appContext;
    String encryptedHex = bytesToHex(CryptoHelper.applyDefaultCipher(PushConfig.sessionKey));
    String prefKey = XorStringDecoder._se_v1("").intern();
    Prefs.setValue(context, prefKey, encryptedHex);
    Prefs.getValue(PushConfig.appContext, prefKey, "");
  }
  
  // Reads the stored hex value, decodes it and decrypts it into the session key.
  private static byte[] loadStoredKey()
  {
    // Preferences are read only while no key is cached; an empty stored value returns null and
    // leaves the cache unset.
    if (PushConfig.sessionKey == null)
    {
      Context context = PushConfig.appContext;
      String prefKey = XorStringDecoder._se_v1("").intern();
      String storedHex = (String)Prefs.getValue(context, prefKey, "");
      if (TextUtils.isEmpty(storedHex))
        return null;
      byte[] encrypted = null;
      if ((storedHex != null) && (!storedHex.equals("")))
      {
        String upperHex = storedHex.toUpperCase();
        // An odd-length value drops its last char: 5 chars give 2 bytes.
        int count = upperHex.length() / 2;
        char[] hexChars = upperHex.toCharArray();
        encrypted = new byte[count];
        for (int j = 0; j < count; j++)
        {
          byte high = (byte)(hexCharToByte(hexChars[(j * 2)]) << 4);
          byte low = hexCharToByte(hexChars[(1 + j * 2)]);
          encrypted[j] = ((byte)(high | low));
        }
      }
      // Caching here lets later calls skip the parsing and decryption.
      PushConfig.sessionKey = com.igexin.base.common.crypto.KeyCipher.decrypt(encrypted, PushConfig.keySecret);
    }
    return PushConfig.sessionKey;
  }
  
  private static byte[] hexToBytes(String hexString)
  {
    // Same parsing as loadStoredKey but without decryption; null or "" gives null.
    if ((hexString == null) || (hexString.equals("")))
      return null;
    String upperHex = hexString.toUpperCase();
    int count = upperHex.length() / 2;
    char[] hexChars = upperHex.toCharArray();
    byte[] result = new byte[count];
    for (int j = 0; ; j++)
    {
      if (j >= count)
        return result;
      // Byte j takes chars 2j and 2j+1 as its high and low nibbles, so a 6-char input gives 3
      // bytes, the last built from chars 4 and 5.
      byte high = (byte)(hexCharToByte(hexChars[(j * 2)]) << 4);
      byte low = hexCharToByte(hexChars[(1 + j * 2)]);
      result[j] = ((byte)(high | low));
    }
  }
}
