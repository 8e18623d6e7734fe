/*
 * Keeps a single AES session key in SharedPreferences, together with the same key wrapped by a
 * public key and a session text, and encrypts caller data with that AES key. init(Context) builds
 * the one instance, and getInstance only hands it out afterwards. The constructor loads the stored
 * values first, then takes one of three paths: it re-wraps an existing AES key, it generates and
 * wraps a new key with a stored public key, or it clears the key store and downloads the public
 * key over HTTP before generating. Callers then use encrypt, getEncodedEncryptedKey and
 * getSessionData, all of which read the fields the constructor filled.
 */
package com.meizu.cloud.pushsdk.crypto;

import android.content.Context;
import android.content.SharedPreferences;
import android.text.TextUtils;
import android.util.Base64;

import apkmanager.stringen.v1.XorStringDecoder;

import com.meizu.cloud.pushinternal.DebugLogger;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.MalformedURLException;
import java.net.ProtocolException;
import java.net.URL;
import java.security.InvalidAlgorithmParameterException;
import java.security.InvalidKeyException;
import java.security.KeyFactory;
import java.security.NoSuchAlgorithmException;
import java.security.PublicKey;
import java.security.spec.InvalidKeySpecException;
import java.security.spec.X509EncodedKeySpec;

import javax.crypto.BadPaddingException;
import javax.crypto.Cipher;
import javax.crypto.IllegalBlockSizeException;
import javax.crypto.KeyGenerator;
import javax.crypto.NoSuchPaddingException;
import javax.crypto.spec.IvParameterSpec;
import javax.crypto.spec.SecretKeySpec;

import org.json.JSONObject;

/**
 * 负责获取公钥、生成AES密钥、用公钥加密AES密钥、保存sessionData以及使用AES加密数据。(单例)
 */
public class EncryptionKeyManager {

    /**
     * Set only inside init; getInstance reads it without taking the lock.
     */
    private static EncryptionKeyManager instance;
    /**
     * Guards the second null check in init so two threads cannot both construct the instance.
     */
    private static final Object instanceLock = new Object();

    /**
     * Holds the session text, the Base64 AES key and the Base64 wrapped key; the constructor may
     * clear this file, but publicKeyPrefs is left alone.
     */
    private final SharedPreferences keyPrefs;
    /**
     * Holds the Base64 public key text that fetchPublicKey writes and loadPublicKey reads.
     */
    private final SharedPreferences publicKeyPrefs;

    /**
     * Bytes of the session text, stays null until loadFromPrefs finds a stored value or
     * setSessionData is called.
     */
    private byte[] sessionData;

    //长度128bit的AES密钥使用base64编码后的数据
    private byte[] encodedAesKey;
    //用公钥加密后的AES密钥经过base64编码后的数据
    private byte[] encodedEncryptedKey;

    //未加密的原始AES密钥数组
    private byte[] aesKey;
    //用公钥加密后的AES密钥数组
    private byte[] encryptedKey;

    //公钥
    private PublicKey publicKey;
    private long timestamp = 0;


    /**
     * loadFromPrefs must run before the branch below, because the branch decides what to do from
     * the aesKey and encryptedKey fields it fills.
     */
    private EncryptionKeyManager(Context context) {
        //获得用于存放AES密钥和sessionId的SharedPreference实例
        keyPrefs = context.getSharedPreferences(XorStringDecoder._se_v1("").intern(), Context.MODE_PRIVATE);
        //获得用于存放公钥的SharedPreference实例
        publicKeyPrefs = context.getSharedPreferences(XorStringDecoder._se_v1("").intern(), Context.MODE_PRIVATE);
        String sessoionTime = keyPrefs.getString(XorStringDecoder._se_v1("").intern(), XorStringDecoder._se_v1("").intern());
        Integer.parseInt(sessoionTime);
        long lastRequestTime = keyPrefs.getLong(XorStringDecoder._se_v1("").intern(), 0);
        //从SharedPreference中获得AES密钥和sessionData
        loadFromPrefs();

        //检查AES密钥是否为空
        //如果不为空而加密后的AES密钥为空，则用公钥加密一次并存储
        //如果为空，并且公钥不为空，将生成并加密存储AES密钥
        //如果为空，并且公钥为空，将从网络上获取公钥，并生成和加密存储AES密钥
        if (aesKey != null && aesKey.length != 0) {
            // A stored AES key without a wrapped copy is wrapped again; if no public key is
            // stored, encryptedKey stays empty and getEncodedEncryptedKey returns null.
            if (encryptedKey == null || encryptedKey.length == 0) {
                //读入公钥
                publicKey = loadPublicKey(context);
                //如果读入公钥成功，使用公钥对AES密钥进行加密，加密后的数据写入SharedPreference文件中
                if (publicKey != null) {
                    // Reads both publicKey and aesKey from fields, so the publicKey assignment
                    // just above has to come first.
                    encryptAesKeyWithPublicKey();
                }
            }
        } else {
            //读入公钥
            publicKey = loadPublicKey(context);
            //如果读入公钥成功，生成AES密钥并使用公钥对其加密，加密后的数据写入SharedPreference文件中
            if (publicKey != null) {
                // Runs when no AES key is stored but a public key is, so a fresh AES key is made
                // and wrapped without any network call.
                generateKeys();
            } else {
                //清空SharedPreference
                keyPrefs.edit().clear().apply();
                //下载公钥并写入SharedPreference
                try {
                    // apply() in fetchPublicKey updates the in-memory preferences at once, so the
                    // loadPublicKey call right after already sees the new key text.
                    fetchPublicKey();
                    //读入公钥
                    publicKey = loadPublicKey(context);
                    //如果读入公钥成功，生成AES密钥并使用公钥对其加密，加密后的数据写入SharedPreference文件中
                    if (publicKey != null) {
                        generateKeys();
                    }
                } catch (IOException e) {
                    // After a network failure the instance still exists but has no AES key, so
                    // encrypt returns null for every call.
                    e.printStackTrace();
                }
            }
        }
    }

    /**
     * Throws IllegalStateException until init has created the instance.
     */
    public static EncryptionKeyManager getInstance() {
        if (instance == null) {
            throw new java.lang.IllegalStateException(XorStringDecoder._se_v1("").intern());
        } else {
            return instance;
        }
    }

    /**
     * 读取输入流到字符串
     * @param inputStream 输入流
     */
    private String readStream(InputStream inputStream) {
        // Copies the stream one byte at a time and decodes it with the platform default charset;
        // an IOException gives null, which fetchPublicKey treats like an empty body.
        ByteArrayOutputStream bao = new ByteArrayOutputStream();
        try {
            int ch;
            while ((ch = inputStream.read()) != -1) {
                bao.write(ch);
            }
            return bao.toString();
        } catch (IOException e) {
            return null;
        } finally {
            try {
                bao.close();
            } catch (IOException ignored) {
            }
        }
    }

    /**
     * init() should be called before getInstance()
     */
    public static void init(Context context) {
        // Only the first call's Context is used; later calls leave the existing instance and
        // ignore their argument.
        if (instance == null) {
            synchronized (instanceLock) {
                if (instance == null) {
                    instance = new EncryptionKeyManager(context);
                }
            }
        }
    }

    /**
     * 从SharedPreferences中载入公钥
     *
     * @param context 上下文
     */
    private PublicKey loadPublicKey(Context context) {
        // Gives null when no key text is stored or the key factory rejects it; the constructor
        // treats null as "no public key".
        logDebug(XorStringDecoder._se_v1("").intern());
        String textKey = publicKeyPrefs.getString(XorStringDecoder._se_v1("").intern(), "");
        if (TextUtils.isEmpty(textKey)) {
            return null;
        } else {
            try {
                byte[] byteKey = Base64.decode(textKey, Base64.NO_WRAP);
                // The stored text is read as Base64 of an X.509 SubjectPublicKeyInfo encoding.
                return KeyFactory.getInstance(XorStringDecoder._se_v1("").intern()).generatePublic(new X509EncodedKeySpec(byteKey));
            } catch (NoSuchAlgorithmException e) {
                e.printStackTrace();
            } catch (InvalidKeySpecException e) {
                e.printStackTrace();
            }
        }
        // Reached only after one of the two caught exceptions has been printed.
        return null;
    }

    /**
     * 打印调试信息
     *
     * @param debugText 调试信息
     */
    private void logDebug(String debugText) {
        DebugLogger.d(XorStringDecoder._se_v1("").intern(), debugText);
    }

    /**
     * 打印错误信息
     *
     * @param errorText 错误信息
     */
    private void logError(String errorText) {
        DebugLogger.e(XorStringDecoder._se_v1("").intern(), errorText);
    }

    /**
     * 从服务器中下载公钥
     *
     * @throws IOException
     */
    private void fetchPublicKey() throws IOException {
        // A malformed URL ends the method quietly without throwing, so the constructor then finds
        // no public key.
        URL httpUrl;
        try {
            httpUrl = new URL(XorStringDecoder._se_v1("").intern());
        } catch (MalformedURLException e) {
            return;
        }
        //建立与该URL所指向的网络的服务器的连接
        HttpURLConnection conn = (HttpURLConnection) httpUrl.openConnection();
        //设置是否可获取数据
        conn.setDoInput(true);
        //设置是否使用缓存
        conn.setUseCaches(false);
        //设置请求方式
        try {
            // If setting the method fails, the exception is printed and the request goes on with
            // HttpURLConnection's default GET.
            conn.setRequestMethod(XorStringDecoder._se_v1("").intern());
        } catch (ProtocolException e) {
            e.printStackTrace();
        }
        conn.setRequestProperty(XorStringDecoder._se_v1("").intern(), XorStringDecoder._se_v1("").intern());
        int responseCode;
        InputStream in = null;
        try {
            // An IOException here or from getInputStream leaves the method after the finally block
            // and reaches the constructor's catch.
            responseCode = conn.getResponseCode();
            logDebug(XorStringDecoder._se_v1("").intern() + responseCode);
            //取得返回的数据流
            in = conn.getInputStream();
            if (in != null) {
                String responseText = readStream(in);
                logDebug(XorStringDecoder._se_v1("").intern() + responseText);

                if (!TextUtils.isEmpty(responseText)) {
                    try {
                        JSONObject jsonObject = new JSONObject(responseText);
                        int code = jsonObject.getInt(XorStringDecoder._se_v1("").intern());
                        // This code is a field in the JSON body, separate from the HTTP status;
                        // any value other than 200 stores nothing.
                        if (code == 200) {
                            String publicKey = jsonObject.getString(XorStringDecoder._se_v1("").intern());
                            SharedPreferences.Editor editor = publicKeyPrefs.edit();
                            // The key text is saved as received, so loadPublicKey can only use it
                            // if the server sends Base64 X.509 text.
                            editor.putString(XorStringDecoder._se_v1("").intern(), publicKey);
                            editor.apply();
                        }
                    } catch (Exception e) {
                        // Bad JSON or a missing field is only logged, so no public key is saved
                        // and the constructor skips key generation.
                        logError(XorStringDecoder._se_v1("").intern() + e.getMessage());
                    }
                }
            }
        } finally {
            //关闭输入流
            if (in != null) {
                try {
                    in.close();
                } catch (IOException ignored) {
                }
            }
            //断开连接
            conn.disconnect();
        }
    }

    /**
     * 从SharedPreference里读取密钥和sessionId
     */
    private void loadFromPrefs() {
        // Entries that are absent or empty leave their fields untouched, which at construction
        // means null.
        logDebug(XorStringDecoder._se_v1("").intern());

        //读入未加密的sesssionId
        String sessionText = keyPrefs.getString(XorStringDecoder._se_v1("").intern(), "");
        logDebug(XorStringDecoder._se_v1("")
                .intern() + sessionText);
        if (!TextUtils.isEmpty(sessionText)) {
            // Converts with the platform default charset; setSessionData uses the same conversion,
            // so text written there comes back unchanged.
            sessionData = sessionText.getBytes();
        }

        //读入加密后的AES密钥
        String encodedEncryptedKeyText = keyPrefs.getString(XorStringDecoder._se_v1("").intern(), "");
        logDebug(XorStringDecoder._se_v1("").intern() + encodedEncryptedKeyText);
        // Both the Base64 bytes and the decoded bytes are kept, so getEncodedEncryptedKey can
        // return the stored form without encoding it again.
        if (!TextUtils.isEmpty(encodedEncryptedKeyText)) {
            encodedEncryptedKey = encodedEncryptedKeyText.
                    getBytes();

            //先将base64编码解码，再存储在内存中
            encryptedKey = Base64.decode(encodedEncryptedKey, Base64.NO_WRAP);
        }

        //读入未加密的AES密钥
        String encodedAesKeyText = keyPrefs.getString(XorStringDecoder._se_v1("").intern(), "");
        logDebug(XorStringDecoder._se_v1("").intern());
        // The key's log line leaves out the key text, unlike the wrapped key logged above.
        if (!TextUtils.isEmpty(encodedAesKeyText)) {
            //原始AES密钥以base64编码存储
            encodedAesKey = encodedAesKeyText.
                    getBytes();

            //先将base64编码解码，再存储在内存中
            aesKey = Base64.decode(encodedAesKey, Base64.NO_WRAP);

            logDebug(XorStringDecoder._se_v1("").intern());
        }
    }

    /**
     * 生成并加密保存AES密钥
     */
    private void generateKeys() {
        //生成AES密钥并写入SharedPreference
        generateAesKey();
        //使用公钥加密AES密钥并写入SharedPreference
        encryptAesKeyWithPublicKey();
    }

    /**
     * 利用Java提供的方法生成AES密钥并写入SharedPreference
     */
    private void generateAesKey() {
        // On any exception the stack trace is printed and nothing is saved; aesKey is left as it
        // was.
        try {
            //生成128bit的AES密钥
            KeyGenerator gen = KeyGenerator.getInstance(XorStringDecoder._se_v1("").intern());
            // 128 bits is 16 bytes, which Base64 NO_WRAP turns into 24 characters: 5 full 3-byte
            // groups plus 1 leftover byte padded with "==".
            gen.init(128);
            aesKey = gen.generateKey().getEncoded();

            //将密钥进行base64编码存储在SharedPreference文件中
            encodedAesKey = Base64.
                    encode(aesKey,
                            Base64.NO_WRAP);
            logDebug(XorStringDecoder._se_v1("").intern());
            SharedPreferences.Editor editor = keyPrefs.edit();
            // Base64 output is ASCII, so this String round-trips through loadFromPrefs' getBytes
            // unchanged.
            String toWriteKeyText = new String(encodedAesKey);
            editor.putString(XorStringDecoder._se_v1("").intern(), toWriteKeyText);
            editor.apply();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 使用公钥加密AES密钥，并写入SharedPreference
     */
    private void encryptAesKeyWithPublicKey() {
        // Needs publicKey and aesKey already set; on any caught exception the wrapped-key fields
        // keep their earlier values and nothing is written.
        Cipher cipher;
        try {
            //获得使用公钥算法的加密解密cipher
            cipher = Cipher.getInstance(XorStringDecoder._se_v1("").intern());
            //使用公钥初始化cipher
            cipher.init(Cipher.ENCRYPT_MODE, publicKey);
            //使用公钥对AES密钥进行加密
            encryptedKey = cipher.doFinal(aesKey);

            //将密钥进行base64编码存储在SharedPreference文件中
            encodedEncryptedKey = Base64.encode(encryptedKey, Base64.NO_WRAP);
            logDebug(XorStringDecoder._se_v1("").intern() + new String(encodedEncryptedKey));
            SharedPreferences.Editor editor = keyPrefs.edit();
            String encodedEncryptedKeyText = new String(encodedEncryptedKey);
            editor.putString(XorStringDecoder._se_v1("").intern(), encodedEncryptedKeyText);
            editor.apply();
        } catch (NoSuchAlgorithmException e) {
            e.printStackTrace();
        } catch (NoSuchPaddingException e) {
            e.printStackTrace();
        } catch (BadPaddingException e) {
            e.printStackTrace();
        } catch (IllegalBlockSizeException e) {
            e.printStackTrace();
        } catch (InvalidKeyException e) {
            e.printStackTrace();
        }
    }

    /**
     * Replaces both the in-memory bytes and the stored text on every call; a null argument throws
     * NullPointerException at getBytes.
     */
    public void setSessionData(String sessionData) {
        this.sessionData = sessionData.getBytes();
        SharedPreferences.Editor editor = keyPrefs.edit();
        String sessionText = new String(this.sessionData);
        editor.putString(XorStringDecoder._se_v1("").intern(), sessionText);
        editor.apply();
    }

    /**
     * 使用AES密钥加密数据
     *
     * @param data 要加密的数据
     * @return byte[]，返回加密的数据，如果错误则返回null
     */
    public byte[] encrypt(byte[] data) {
        // An empty key can happen when no public key could be obtained during construction, so
        // every encrypt call then returns null.
        if (aesKey == null || aesKey.length == 0) {
            logError(XorStringDecoder._se_v1("").intern());
            return null;
        }

        // Empty input is refused with null rather than returning a padded empty block.
        if (data == null || data.length == 0) {
            logError(XorStringDecoder._se_v1("").intern());
            return null;
        }

        logDebug(XorStringDecoder._se_v1("").intern() + new String(Base64.encode(data, Base64.NO_WRAP)));

        logDebug(XorStringDecoder._se_v1("").intern());
        try {
            //以AES密钥同时作为IV
            Cipher cipher = Cipher.getInstance(XorStringDecoder._se_v1("").intern());
            // The same 16-byte AES key is used for both the SecretKeySpec and the IvParameterSpec.
            cipher.init(Cipher.ENCRYPT_MODE, new SecretKeySpec(aesKey, XorStringDecoder._se_v1("").intern()), new IvParameterSpec(aesKey));
            byte[] encryptedData = cipher.doFinal(data);
            logDebug(XorStringDecoder._se_v1("").intern()
                    + new String(Base64.encode(encryptedData, Base64.NO_WRAP)));
            logDebug(XorStringDecoder._se_v1("").intern());
            return encryptedData;
        } catch (NoSuchAlgorithmException e) {
            e.printStackTrace();
        } catch (NoSuchPaddingException e) {
            e.printStackTrace();
        } catch (InvalidKeyException e) {
            e.printStackTrace();
        } catch (BadPaddingException e) {
            e.printStackTrace();
        } catch (IllegalBlockSizeException e) {
            e.printStackTrace();
        } catch (InvalidAlgorithmParameterException e) {
            e.printStackTrace();
        }
        // Reached only after one of the caught cipher exceptions, so null means either failed
        // input checks or a cipher error.
        return null;
    }

    /**
     * 返回用公钥加密后的AES密钥(Base64编码过)
     *
     * @return byte数组，返回用公钥加密后的AES密钥
     */
    public byte[] getEncodedEncryptedKey() {
        // Returns the field itself, not a copy; it is null when no wrapped key was loaded or made.
        return encodedEncryptedKey;
    }

    /**
     * 返回sessionData
     *
     * @return byte数组，返回sessionData
     */
    public byte[] getSessionData() {
        // Null until a stored session text is loaded or setSessionData is called.
        return sessionData;
    }

}
