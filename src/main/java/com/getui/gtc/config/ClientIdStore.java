/*
 * Works out the app's client id and server settings at start-up, and tells registered listeners
 * when the id changes. init reads manifest meta-data into the static fields and hands the split
 * server lists to ServerManager. It then looks for an existing client id, first in the config
 * store's remoteId and then in an encrypted file under the sdcard path. Only if both are empty
 * does it take a local id (the stored localId or a new long id) and pass it to requestRemoteId.
 * The async result of that request replaces clientId, notifies pending callbacks if it differs,
 * and is written back to the store and the file.
 */
package com.getui.gtc.config;

import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.os.RemoteException;
import android.text.TextUtils;
import android.util.Log;

import apkmanager.stringen.v1.StringDecoder;

import com.getui.gtc.api.GtcIdCallback;
import com.getui.gtc.base.GtcProvider;
import com.getui.gtc.db.ConfigManager;
import com.getui.gtc.db.ConfigStore;
import com.getui.gtc.http.ConfigClient;
import com.getui.gtc.server.ServerManager;
import com.getui.gtc.storage.DatabaseStore;
import com.getui.gtc.storage.FileStore;
import com.getui.gtc.i.crypto.CryptoUtils;
import com.getui.gtc.log.GtcLog;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;
import java.util.concurrent.locks.ReentrantReadWriteLock;

public final class ClientIdStore {
  /**
   * Start from decoded built-in values; init replaces them only with non-empty meta-data.
   */
  public static String appId = StringDecoder._se_v1("").intern();
  public static String appSecret = StringDecoder._se_v1("").intern();

  /**
   * Evaluated when the class loads, so GtcProvider.context() must already be usable the first time
   * this class is touched.
   */
  public static String appIdentifier = GtcProvider.context().getPackageName();
  /**
   * Each list is one string whose entries are joined by the decoded split separator; all three
   * stay null unless meta-data sets them.
   */
  public static String primaryServerList;
  public static String secondaryServerList;
  public static String tertiaryServerList;

  /**
   * deviceId caches an id found by getLongId in the database, shared preferences or cache file;
   * generatedId holds the local id from the config store or a freshly built one.
   */
  public static String deviceId;
  public static String generatedId;
  /**
   * Written inside the async config callback and read from other code; volatile makes the latest
   * write visible across threads.
   */
  public static volatile String clientId;

  /**
   * Filled by registerCallback and emptied after the first remote result arrives.
   */
  private static final List<GtcIdCallback> pendingCallbacks = new ArrayList<>();

  public static void init() {
    String keyPrimary = StringDecoder._se_v1("").intern();
    String keySecondary = StringDecoder._se_v1("").intern();
    String keyTertiary = StringDecoder._se_v1("").intern();
    String split = StringDecoder._se_v1("").intern();
    try {
      ApplicationInfo applicationInfo =
          GtcProvider.context()
              .getPackageManager()
              .getApplicationInfo(
                  GtcProvider.context().getPackageName(), PackageManager.GET_META_DATA);
      // metaData is null when the manifest declares none; every field then keeps its default.
      if (applicationInfo.metaData != null) {
        String metaDataPrimary =
            applicationInfo.metaData.getString(StringDecoder._se_v1("").intern());
        if (!TextUtils.isEmpty(metaDataPrimary)) {
          primaryServerList = metaDataPrimary;
        }
        String metaDataSecondary =
            applicationInfo.metaData.getString(StringDecoder._se_v1("").intern());
        if (!TextUtils.isEmpty(metaDataSecondary)) {
          secondaryServerList = metaDataSecondary;
        }
        String metaDataTertiary =
            applicationInfo.metaData.getString(StringDecoder._se_v1("").intern());
        if (!TextUtils.isEmpty(metaDataTertiary)) {
          tertiaryServerList = metaDataTertiary;
        }
        String gtAppId =
            applicationInfo.metaData
                .getString(StringDecoder._se_v1("").intern());
        if (!TextUtils.isEmpty(gtAppId)) {
          appId = gtAppId;
        }
        String appkey =
            applicationInfo.metaData
                .getString(StringDecoder._se_v1("").intern());
        if (!TextUtils.isEmpty(appkey)) {
          appSecret = appkey;
        }

        // the first non-empty of several meta-data keys wins
        String packageName =
            applicationInfo.metaData
                .getString(StringDecoder._se_v1("").intern());
        if (TextUtils.isEmpty(packageName)) {
          packageName =  applicationInfo.metaData
              .getString(StringDecoder._se_v1("").intern());
          if (TextUtils.isEmpty(packageName)) {
            packageName =  applicationInfo.metaData
                .getString(StringDecoder._se_v1("").intern());
            if (TextUtils.isEmpty(packageName)) {
              packageName =  applicationInfo.metaData
                  .getString(StringDecoder._se_v1("").intern());
              if (TextUtils.isEmpty(packageName)) {
                packageName =  applicationInfo.metaData
                    .getString(StringDecoder._se_v1("").intern());
                if (TextUtils.isEmpty(packageName)) {
                  packageName =  applicationInfo.metaData
                      .getString(StringDecoder._se_v1("").intern());
                  if (TextUtils.isEmpty(packageName)) {
                    packageName =  applicationInfo.metaData
                        .getString(StringDecoder._se_v1("").intern());
                    if (TextUtils.isEmpty(packageName)) {
                      packageName =  applicationInfo.metaData
                          .getString(StringDecoder._se_v1("").intern());
                      if (TextUtils.isEmpty(packageName)) {
                        packageName =  applicationInfo.metaData
                            .getString(StringDecoder._se_v1("").intern());
                      }
                    }
                  }
                }
              }
            }
          }
        }
        // If every key is empty, appIdentifier keeps the package name assigned at class load.
        if (!TextUtils.isEmpty(packageName)) {
          appIdentifier = packageName;
        }
      }
    } catch (Throwable t) {
      // Any failure, such as NameNotFoundException, is only logged, and server setup below still
      // runs with whatever values were set.
      GtcLog.error(t);
    }

    // missing server lists fall back to the built-in defaults
    Map<String, List<String>> urlHashMap = new HashMap<>();
    // Overwritten in either the try or the catch, so the finally block always stores a real list.
    // When primaryServerList is null, split throws NullPointerException and the decoded built-in
    // list is used instead. The same pattern repeats for the other two lists.
    List<String> primaryList = Arrays.asList(new String[0]);
    try {
      primaryList = Arrays.asList(primaryServerList.split(split));
    } catch (Throwable e) {
      primaryList =
          Arrays.asList(
              StringDecoder._se_v1("").intern().split(split));
    } finally {
      urlHashMap.put(keyPrimary, primaryList);
    }
    List<String> secondaryList = Arrays.asList(new String[0]);
    try {
      secondaryList = Arrays.asList(secondaryServerList.split(split));
    } catch (Throwable e) {
      secondaryList =
          Arrays.asList(
              StringDecoder._se_v1("").intern().split(split));
    } finally {
      urlHashMap.put(keySecondary, secondaryList);
    }
    List<String> tertiaryList = Arrays.asList(new String[0]);
    try {
      tertiaryList = Arrays.asList(tertiaryServerList.split(split));
    } catch (Throwable e) {
      tertiaryList =
          Arrays.asList(
              StringDecoder._se_v1("").intern().split(split));
    } finally {
      urlHashMap.put(keyTertiary, tertiaryList);
    }
    // Registers the three lists under their decoded keys, then asks ServerManager to update its
    // config server map.
    ServerManager.addBuildInServerMap(urlHashMap);
    ServerManager.updateConfigServerMap();

    // Short-circuit order: the store's remoteId is read only when clientId is empty, and the
    // assignment inside the condition leaves clientId holding it. The id file is read only when
    // that value is empty too.
    if (TextUtils.isEmpty(clientId)
        && TextUtils.isEmpty(clientId = ConfigManager.Holder.getInstance().configStore.remoteId)) {
      // 检查id文件缓存
      clientId = readIdFile();
    }

    // Stays null whenever a cached id was found, so requestRemoteId runs only for a locally
    // produced id.
    String remoteId = null;
    if (TextUtils.isEmpty(clientId)) {
      if (TextUtils.isEmpty(generatedId)) {
        generatedId = ConfigManager.Holder.getInstance().configStore.localId;
      }
      // This local variable shadows the static deviceId field; the field is filled inside
      // getLongId instead.
      String deviceId =
          !TextUtils.isEmpty(generatedId)
              ? generatedId
              : getLongId(
                  StringDecoder._se_v1("").intern());
      clientId = deviceId;
      remoteId = deviceId;
    }

    if (remoteId != null) {
      requestRemoteId(remoteId);
    }
    Log.d(StringDecoder._se_v1("").intern(), StringDecoder._se_v1("").intern() + clientId);
  }

  /**
   * Returns the first non-empty id from the database, shared preferences or cache file, in that
   * order, and keeps it in deviceId. Only when all three are empty does it build a new id. That
   * path is also the only one that updates generatedId and the config store.
   */
  private static String getLongId(String deviceIdPrefix) {
    if (TextUtils.isEmpty(deviceId)) {
      Context context = GtcProvider.context();
      deviceId = DatabaseStore.readDbValue(context);
      if (TextUtils.isEmpty(deviceId)) {
        deviceId =
            context
                .getSharedPreferences(StringDecoder._se_v1("").intern(), 0)
                .getString(StringDecoder._se_v1("").intern(), null);
      }
      if (TextUtils.isEmpty(deviceId)) {
        deviceId = FileStore.readCache(context);
      }
    }

    String deviceId0 = "";
    if (!TextUtils.isEmpty(deviceId)) {
      deviceId0 = deviceId;
    } else {
      StringBuilder id = new StringBuilder();
      id.append(deviceIdPrefix);

      long timeStamp = System.currentTimeMillis();
      String packageName = GtcProvider.context().getPackageName();
      String uuid = UUID.randomUUID().toString();
      String separator = StringDecoder._se_v1("").intern();

      String gsi =
          CryptoUtils.digestHex(uuid + separator + timeStamp + separator + packageName);
      id.append(gsi);
      // ver is the character code, not its digit value: a last character '7' gives 55, and
      // Integer.toHexString(55) appends "37".
      int ver = gsi.charAt(gsi.length() - 1);
      if (ver < 16) {
        id.append(StringDecoder._se_v1("").intern());
      }
      id.append(Integer.toHexString(ver));
      String generatedId = id.toString();

      ClientIdStore.generatedId = generatedId;
      ConfigStore configStore = ConfigManager.Holder.getInstance().configStore;
      // Saved in store slot 9; the in-memory localId changes only if the save succeeds, so a
      // failed save leaves it as before.
      if (configStore.saveValue(9, generatedId)) {
        configStore.localId = generatedId;
      }

      deviceId0 = generatedId;
    }

    return deviceId0;
  }

  /**
   * Reports the current clientId at once, which may still be null before init sets it. The
   * callback is then kept so that a differing remote id is pushed later. If onSuccess throws
   * RemoteException, the callback is not added.
   */
  public static void registerCallback(GtcIdCallback callback) throws RemoteException {
    if (callback != null) {
      callback.onSuccess(clientId);
      pendingCallbacks.add(callback);
    }
  }

  /**
   * Encodes the id with a decoded charset name, encrypts it and writes it to the id file. The file
   * is created if missing, and FileOutputStream replaces any old content. Errors go only to the
   * file log.
   */
  public static void writeIdFile(String clientId) {
    final ReentrantReadWriteLock lock = new ReentrantReadWriteLock();
    final ReentrantReadWriteLock.WriteLock writeLock = lock.writeLock();
    FileOutputStream outputStream = null;
    try {

      if (writeLock.tryLock()) {
        File idFile = new File(getIdFilePath());
        if (idFile.exists() || idFile.createNewFile()) {
          outputStream = new FileOutputStream(getIdFilePath());
          byte[] content = CryptoUtils.encrypt(clientId.getBytes(StringDecoder._se_v1("").intern()));
          outputStream.write(content);
        }
      }
    } catch (Throwable e) {
      GtcLog.logToFile(e);
    } finally {
      try {
        if (outputStream != null) {
          outputStream.close();
        }
      } catch (Exception e) {
        GtcLog.logToFile(e);
      }
      writeLock.unlock();
    }
  }

  /**
   * Returns the live list, not a copy; the remote callback iterates it and then clears it.
   */
  public static List getCallbacks() {
    return pendingCallbacks;
  }

  /**
   * The captured clientId is the local id that was sent, so onResult can compare it with what the
   * server returns.
   */
  private static void requestRemoteId(final String clientId) {
    ConfigClient.requestConfigAsync(
        clientId,
        new ConfigClient.Callback() {
          @Override
          public final void onResult(String clientId1) {
            // The server value replaces clientId before the comparison, so the callbacks below
            // receive the new id.
            ClientIdStore.clientId = clientId1;
            if (!TextUtils.equals(clientId, clientId1)) { // 本地和远端不一致再通知
              try {
                Log.d(
                    StringDecoder._se_v1("").intern(),
                    StringDecoder._se_v1("").intern() + ClientIdStore.clientId);
                for (GtcIdCallback callback : (List<GtcIdCallback>) getCallbacks()) {
                  callback.onSuccess(ClientIdStore.clientId);
                }
              } catch (Throwable e) {
                GtcLog.warn(e);
              }
            }
            // Cleared whether or not anyone was notified, so each registered callback gets at most
            // one remote update.
            getCallbacks().clear();

            ConfigStore configStore = ConfigManager.Holder.getInstance().configStore;
            String remoteId = ClientIdStore.clientId;
            // Slot 4 holds the remote id, which a later init finds first. The in-memory remoteId
            // changes only on a successful save, and the id file then gives a second fallback.
            if (configStore.saveValue(4, remoteId)) {
              configStore.remoteId = remoteId;
            }
            ClientIdStore.writeIdFile(ClientIdStore.clientId);
          }
        });
  }

  /**
   * Returns null when the file is missing or when reading or decrypting fails. Contents are read
   * in 1024-byte chunks until EOF, and the whole buffer is decrypted at once.
   */
  private static String readIdFile() {
    File idFile;
    FileInputStream inputStream = null;
    ByteArrayOutputStream byteArrayOutputStream = null;
    String clientId = null;
    idFile = new File(getIdFilePath());
    // With no file, both streams stay null and the finally block never runs, so nothing needs
    // closing.
    if (idFile.exists()) {
      try {
        inputStream = new FileInputStream(getIdFilePath());
        byteArrayOutputStream = new ByteArrayOutputStream();
        byte[] buff = new byte[1024];
        int n = 0;
        while ((n = inputStream.read(buff)) != -1) {
          byteArrayOutputStream.write(buff, 0, n);
        }
        byte[] cipherInData = byteArrayOutputStream.toByteArray();
        byte[] clientIdBytes = CryptoUtils.decrypt(cipherInData);
        clientId = new String(clientIdBytes, StringDecoder._se_v1("").intern());
      } catch (Exception exception) {
        clientId = null;
        GtcLog.logToFile(exception);
      } finally {
        try {
          if (inputStream != null) {
            inputStream.close();
          }
        } catch (Exception e) {
          GtcLog.logToFile(e);
        }
        try {
          if (byteArrayOutputStream != null) {
            byteArrayOutputStream.close();
          }
        } catch (Exception e) {
          GtcLog.logToFile(e);
        }
      }
    }

    return clientId;
  }

  /**
   * Returns null when there is no context. Otherwise it creates the directory under the sdcard
   * path if needed and names the file after the package plus a decoded suffix, so each app keeps
   * its own id file in that directory.
   */
  private static String getIdFilePath() {
    String clientIdFilePath = null;
    final Context context = GtcProvider.context();
    if (context != null) {
      File subGepushPath = new File(GtcProvider.getSdcardPath() + StringDecoder._se_v1("").intern());
      if (!subGepushPath.exists()) {
        subGepushPath.mkdirs();
      }
      clientIdFilePath =
              subGepushPath.getAbsolutePath()
                      + File.separator
                      + context.getPackageName()
                      + StringDecoder._se_v1("").intern();
    }
    return clientIdFilePath;
  }
}
