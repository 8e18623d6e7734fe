/*
 * Stores the push service's settings as numbered items in one SQLite table, one value per item id,
 * and mirrors them in PushConfig static fields. loadTasks, the load hook of DatabaseCallback,
 * first recovers the encryption key. It then reads every row, decrypting some items as BLOBs and
 * taking the rest as text, fills gaps from SessionFiles or generated values, and writes back what
 * it derived. Setters update the PushConfig field at once and queue the database write as a
 * SettingsWriteTask on TaskRunner, mostly skipping both when the value is unchanged. onUpgrade
 * rewrites the core items in one pass.
 */
package com.igexin.push.core.e;

import android.content.ContentValues;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.os.Build;
import android.os.SystemClock;
import android.text.TextUtils;

import apkmanager.stringen.v1.XorStringDecoder;

import com.igexin.logging.DebugLog;
import com.igexin.push.core.PushConfig;
import com.igexin.push.core.storage.DatabaseCallback;
import com.igexin.push.handler.ConnectStateManager;
import com.igexin.push.timer.NetworkCheckTimer;
import com.igexin.push.timer.PollingTimer;
import com.igexin.push.util.SettingsCipher;
import com.igexin.push.util.SessionFiles;
import com.igexin.push.util.DeviceSerial;

import java.util.Random;
import java.util.UUID;

public class SettingsTable implements DatabaseCallback {
   public static final String TAG = "";
   private static final int   A    = 50;
   private static final int   B    = 30;
   private static final int   C    = 31;
   private static final int   D    = 22;
   private static final int   E    = 23;
   private static final int   F    = 51;
   private static final int   G    = 52;
   private static final int   c    = 1;
   private static final int   d_3  = 2;
   private static final int   e_3  = 3;
   private static final int   f    = 4;
   private static final int   g    = 6;
   private static final int   h_3  = 8;
   private static final int   i    = 11;
   private static final int   j    = 12;
   private static final int   k_2  = 13;
   private static final int   l    = 14;
   private static final int   m    = 15;
   private static final int   n_2  = 16;
   private static final int   o    = 17;
   private static final int   p_2  = 18;
   private static final int   q    = 19;
   private static final int   r    = 20;
   private static final int   s    = 21;
   private static final int   t    = 25;
   private static final int   u    = 32;
   private static final int   v    = 40;
   private static final int   w    = 46;
   private static final int   x    = 47;
   private static final int   y    = 48;
   private static final int   z    = 49;
   /**
    * Lazily created singleton. It is volatile so that the double-checked locking in getInstance
    * publishes a fully constructed object to other threads.
    */
   private static volatile SettingsTable instance;
   /**
    * Set by loadSessionItems. When it is true, the next loadTasks writes the key and the main
    * session items back to the table and then clears it.
    */
   public               boolean rewriteOnLoad;

   private SettingsTable() {
   }

   /**
    * Double-checked locking: the unsynchronized check keeps later calls cheap, and the second
    * check inside the lock stops two threads from each creating an instance.
    */
   public static SettingsTable getInstance() {
      if (instance == null) {
         synchronized (SettingsTable.class) {
            if (instance == null) {
               instance = new SettingsTable();
            }
         }
      }

      return instance;
   }

   /**
    * Upserts one item with SQLite replace, which inserts the row or replaces the row it conflicts
    * with. The bytes are stored as given, so callers encrypt or seal them first.
    */
   public static void writeBytes(SQLiteDatabase sqLiteDatabase, int item, byte[] value) {
      ContentValues values = new ContentValues();

      values.put(XorStringDecoder._se_v1("").intern(), item);
      values.put(XorStringDecoder._se_v1("").intern(), value);
      sqLiteDatabase.replace(XorStringDecoder._se_v1("").intern(), null, values);
   }

   /**
    * Same upsert as writeBytes, storing the value as text without encryption.
    */
   public static void writeString(SQLiteDatabase sqLiteDatabase, int item, String value) {
      replaceString(sqLiteDatabase, item, value);
   }

   /**
    * Returns the decrypted value of the first row for the item. It returns null when there is no
    * row, the query fails or decryption throws, because every exception is swallowed. Decryption
    * uses PushConfig.encryptKey, so loadEncryptKey must have run before this.
    */
   public static byte[] readBytes(SQLiteDatabase sqLiteDatabase, int item) {
      byte[] result = null;
      String columnValue = XorStringDecoder._se_v1("").intern();
      String selection = XorStringDecoder._se_v1("").intern() + item;
      Cursor cursor = null;

      try {
         cursor = sqLiteDatabase.query(XorStringDecoder._se_v1("").intern(), new String[]{columnValue}, selection, null, null, null, null);

         if (cursor != null && cursor.moveToFirst()) {
            byte[] blob = cursor.getBlob(cursor.getColumnIndex(columnValue));
            result = com.igexin.b.a.a.StoreCipher.decrypt(blob, PushConfig.encryptKey);
         }
      } catch (Exception ex) {
         // do nothing
      } finally {
         if (cursor != null) {
            cursor.close();
         }
      }

      return result;
   }

   /**
    * Text counterpart of readBytes with no decryption: it returns the stored string, or null on a
    * missing row or any error.
    */
   public static String readString(SQLiteDatabase sqLiteDatabase, int item) {
      String result = null;
      String columnValue = XorStringDecoder._se_v1("").intern();
      String selection = XorStringDecoder._se_v1("").intern() + item;
      Cursor cursor = null;

      try {
         cursor = sqLiteDatabase.query(XorStringDecoder._se_v1("").intern(), new String[]{columnValue}, selection, null, null, null, null);

         if (cursor != null && cursor.moveToFirst()) {
            result = cursor.getString(cursor.getColumnIndex(columnValue));
         }
      } catch (Exception ex) {
         // do nothing
      } finally {
         if (cursor != null) {
            cursor.close();
         }
      }

      return result;
   }

   private static void replaceString(SQLiteDatabase sqLiteDatabase, int item, String value) {
      ContentValues values = new ContentValues();

      values.put(XorStringDecoder._se_v1("").intern(), item);
      values.put(XorStringDecoder._se_v1("").intern(), value);
      sqLiteDatabase.replace(XorStringDecoder._se_v1("").intern(), null, values);
   }

   /**
    * Reads the stored key row and decrypts it with the MD5 hex of the app's package name, giving
    * PushConfig.encryptKey. A missing row or a failed decryption leaves the field as it was before
    * the call.
    */
   public static void loadEncryptKey(SQLiteDatabase sqLiteDatabase) {
      String column = XorStringDecoder._se_v1("").intern();
      Cursor cursor = null;

      try {
         cursor = sqLiteDatabase.query(XorStringDecoder._se_v1("").intern(), new String[]{column}, XorStringDecoder._se_v1("").intern(),
                 new String[]{XorStringDecoder._se_v1("").intern()}, null, null, null);
         // Only the first matching row is read.
         if (cursor != null && cursor.moveToFirst()) {
            byte[] keyBytes = cursor.getBlob(cursor.getColumnIndex(column));
            String encodeKey = com.igexin.b.b.Md5Util.md5Hex(PushConfig.context.getPackageName());
            byte[] decryptedKeyBytes = com.igexin.b.a.a.StoreCipher.decrypt(keyBytes, encodeKey);
            PushConfig.encryptKey = new String(decryptedKeyBytes);
         }
      } catch (Exception ignored) {
      } finally {
         if (cursor != null) {
            cursor.close();
         }
      }

      // 数据库中没有密钥时由 A 生成
      if (PushConfig.encryptKey == null) {
         // The key is the MD5 hex of PushConfig.identity, or of a fixed fallback string when
         // identity is null. The same identity therefore yields the same key on every start.
         String source = PushConfig.identity;
         if (source == null) {
            source = XorStringDecoder._se_v1("").intern();
         }
         PushConfig.encryptKey = com.igexin.b.b.Md5Util.md5Hex(source);
      }
      DebugLog.log(TAG + XorStringDecoder._se_v1("").intern());
   }

   /**
    * Loads the key and then the main session items one by one, using the same decoding as
    * loadTasks. It sets rewriteOnLoad first, so the following loadTasks stores them again.
    */
   private void loadSessionItems(SQLiteDatabase db) {
      rewriteOnLoad = true;

      loadEncryptKey(db);

      byte[] _w = readBytes(db, 1);
      String blank = XorStringDecoder._se_v1("").intern();
      if (_w != null) {
         try {
            String nw = new String(_w);
            // A value equal to blank means zero. Text that is not a number leaves the previous
            // timestamp in place, because the exception is swallowed.
            PushConfig.sessionTimestamp = nw.equals(blank) ? 0L : Long.parseLong(nw);
         } catch (Exception ex) {
            // pass
         }
         DebugLog.log(TAG + XorStringDecoder._se_v1("").intern() + PushConfig.sessionTimestamp);
      }
      byte[] _x = readBytes(db, 20);
      if (_x != null) {
         String nx = new String(_x);
         // The client id and the session token always receive the same value here, and a value
         // equal to blank clears both to null.
         nx = nx.equals(blank) ? null : nx;
         PushConfig.sessionToken = nx;
         PushConfig.clientId = nx;
         DebugLog.log(TAG + XorStringDecoder._se_v1("").intern() + nx);
      }
      String _i = readString(db, 3);
      // An empty or missing value leaves the field unchanged, while a value equal to blank clears
      // it to null. The same rule holds for every text item below.
      if (!TextUtils.isEmpty(_i)) {
         PushConfig.storedIdentity = !_i.equals(blank) ? _i : null;
      }

      String _f = readString(db, 2);
      if (!TextUtils.isEmpty(_f)) {
         PushConfig.sessionExtra = !_f.equals(blank) ? _f : null;
      }

      String _g = readString(db, 46);
      if (!TextUtils.isEmpty(_g)) {
         PushConfig.lastDate = !_g.equals(blank) ? _g : null;
      }

      String _h = readString(db, 48);
      if (!TextUtils.isEmpty(_h)) {
         PushConfig.ackData = !_h.equals(blank) ? _h : null;
      }

      String _z = readString(db, 51);
      if (!TextUtils.isEmpty(_z)) {
         PushConfig.currentLocation = !_z.equals(blank) ? _z : null;
      }
   }

   /**
    * Builds a fresh stored identity from a fixed prefix, a unique part, a separator and the
    * current time in milliseconds, then caps its length. PushConfig.identity serves as the unique
    * part when it passes the length check below.
    */
   public static void newStoredIdentity() {
      String uniqueId = PushConfig.identity;
      boolean empty = TextUtils.isEmpty(uniqueId);
      String errorTag = XorStringDecoder._se_v1("").intern();
      if (empty || uniqueId.length() <= 8) { // A 为空或长度 <= 8 时重新生成
         String prefix = XorStringDecoder._se_v1("").intern();
         // Below API 26 the unique part is the device serial. From API 26 on, it is the MD5 hex of
         // 15 random digits, the app id and a random UUID, falling back to the bare random digits
         // if hashing throws.
         if (Build.VERSION.SDK_INT < Build.VERSION_CODES.O) {
            uniqueId = new StringBuilder(prefix).append(DeviceSerial.get()).toString();
         } else {
            try {
               uniqueId = new StringBuilder(prefix).append(com.igexin.b.b.Md5Util.md5Hex(randomDigits() + PushConfig.appId + UUID.randomUUID())).toString();
            } catch (Throwable ex) {
               DebugLog.log(TAG + errorTag + ex.toString());
               uniqueId = new StringBuilder(prefix).append(randomDigits()).toString();
            }
         }
      }
      StringBuilder id = new StringBuilder(XorStringDecoder._se_v1("").intern())
          .append(uniqueId).append(XorStringDecoder._se_v1("").intern())
          .append(System.currentTimeMillis());
      PushConfig.storedIdentity = id.toString();
      // A result of 64 chars or more is cut to its first 62, so a 63-char id is kept whole while a
      // 70-char one becomes 62 chars.
      if (PushConfig.storedIdentity.length() >= 64) {
         try {
            PushConfig.storedIdentity = PushConfig.storedIdentity.substring(0, 62);
         } catch (Throwable ex) {
            DebugLog.log(TAG + errorTag + ex.toString());
         }
      }
   }

   /**
    * Returns exactly 15 decimal digits, each 0 to 9, with leading zeros kept. For example, a
    * result may read "004718263905512".
    */
   private static String randomDigits() {
      StringBuilder sb = new StringBuilder();
      // The second generator is seeded from the first one's output. Math.abs of Long.MIN_VALUE
      // stays negative, which is still a valid seed.
      long seed = Math.abs(new Random().nextLong());
      Random random2 = new Random(seed);
      for (int i = 0; i < 15; i++) {
         sb.append(random2.nextInt(10));
      }
      return sb.toString();
   }

   /**
    * Single-item loader for item 2, text, following the same blank and empty rules as loadTasks.
    */
   private static void loadSessionExtra(SQLiteDatabase db) {
      String _f = readString(db, 2);
      if (!TextUtils.isEmpty(_f)) {
         PushConfig.sessionExtra = _f.equals(XorStringDecoder._se_v1("").intern()) ? null : _f;
      }
   }

   /**
    * Single-item loader for item 3, the stored identity, as text.
    */
   private static void loadStoredIdentity(SQLiteDatabase db) {
      String _i = readString(db, 3);
      if (!TextUtils.isEmpty(_i)) {
         PushConfig.storedIdentity = _i.equals(XorStringDecoder._se_v1("").intern()) ? null : _i;
      }
   }

   /**
    * Single-item loader for item 1, an encrypted BLOB. Unlike the others, this one compares
    * against the literal empty string rather than blank.
    */
   private static void loadSessionTimestamp(SQLiteDatabase db) {
      byte[] _w = readBytes(db, 1);
      if (_w != null) {
         try {
            String nw = new String(_w);
            // A number that fails to parse leaves the timestamp as it was, because the exception
            // is swallowed.
            PushConfig.sessionTimestamp = nw.equals("") ? 0L : Long.parseLong(nw);
         } catch (Exception ex) {
            // pass
         }
         DebugLog.log(TAG + XorStringDecoder._se_v1("").intern() + PushConfig.sessionTimestamp);
      }
   }

   /**
    * Single-item loader for item 20, an encrypted BLOB. It sets the session token and the client
    * id together.
    */
   private static void loadClientId(SQLiteDatabase db) {
      byte[] _x = readBytes(db, 20);
      if (_x != null) {
         String nx = new String(_x);
         nx = nx.equals(XorStringDecoder._se_v1("").intern()) ? null : nx;
         PushConfig.sessionToken = nx;
         PushConfig.clientId = nx;
         DebugLog.log(TAG + XorStringDecoder._se_v1("").intern() + nx);
      }
   }

   /**
    * Single-item loader for item 51, text.
    */
   private static void loadCurrentLocation(SQLiteDatabase db) {
      String _z = readString(db, 51);
      if (!TextUtils.isEmpty(_z)) {
         PushConfig.currentLocation = _z.equals(XorStringDecoder._se_v1("").intern()) ? null : _z;
      }
   }

   /**
    * Single-item loader for item 46, text.
    */
   private static void loadLastDate(SQLiteDatabase db) {
      String _g = readString(db, 46);
      if (!TextUtils.isEmpty(_g)) {
         PushConfig.lastDate = _g.equals(XorStringDecoder._se_v1("").intern()) ? null : _g;
      }
   }

   /**
    * Single-item loader for item 48, text.
    */
   private static void loadAckData(SQLiteDatabase db) {
      String _h = readString(db, 48);
      if (!TextUtils.isEmpty(_h)) {
         PushConfig.ackData = _h.equals(XorStringDecoder._se_v1("").intern()) ? null : _h;
      }
   }

   // ===== Load from database =====
   @Override
   public final void loadTasks(SQLiteDatabase db) {
      // Full load: key first, then every row of the table, then fallbacks and generated defaults
      // for missing session values, and finally an optional rewrite. The order matters, because
      // each fallback step checks the fields left by the steps before it.
      String blank = XorStringDecoder._se_v1("").intern();
      // Must come before the row loop, since the BLOB items are decrypted with this key.
      loadEncryptKey(db);

      Cursor cursor = null;
      try {
         // Reads every row's item id and value. Each row is decoded on its own, so one bad value
         // does not clear the others.
         cursor = db.query(XorStringDecoder._se_v1("").intern(),
                 new String[]{XorStringDecoder._se_v1("").intern(), XorStringDecoder._se_v1("").intern()},
                 null, null, null, null, XorStringDecoder._se_v1("").intern());
         if (cursor != null) {
            while (cursor.moveToNext()) {
               // Column 0 is the item id and column 1 is the value, matching the order of the
               // projection.
               int itemId = cursor.getInt(0);
               String _s = null;
               byte[] _b = null;
               try {
                  // 这些项以加密的 BLOB 存储
                  if (itemId == 1 ||
                      itemId == 14 ||
                      itemId == 19 ||
                      itemId == 20 ||
                      itemId == 25 ||
                      itemId == 22 ||
                      itemId == 23 ||
                      itemId == 31 ||
                      itemId == 30 ||
                      itemId == 49 ||
                      itemId == 50) {
                     // A BLOB that fails to decrypt skips only this row, through the catch below.
                     _b = cursor.getBlob(1);
                     if (_b != null) {
                        _b = com.igexin.b.a.a.StoreCipher.decrypt(_b, PushConfig.encryptKey);
                     }
                  } else {
                     _s = cursor.getString(1);
                  }
               } catch (Throwable ex) {
                  DebugLog.log(TAG + XorStringDecoder._se_v1("").intern() + ex.toString());
                  continue;
               }
               // A row whose value is null is ignored, so the matching field keeps whatever value
               // it had before the load.
               if (_b == null && _s == null) {
                  continue;
               }
               switch (itemId) {
                  case 1: {
                     // Unlike the other numeric items, text that is not a number here resets the
                     // timestamp to 0 instead of aborting the load.
                     String nw = new String(_b);
                     try {
                        PushConfig.sessionTimestamp = nw.equals(blank) ? 0L : Long.parseLong(nw);
                     } catch (Exception ex) {
                        PushConfig.sessionTimestamp = 0L;
                     }
                     break;
                  }
                  case 2:
                     PushConfig.sessionExtra = _s.equals(blank) ? null : _s;
                     break;
                  case 3:
                     PushConfig.storedIdentity = _s.equals(blank) ? null : _s;
                     break;
                  case 4:
                     // Item 4 defaults to enabled: a blank value or "true" in any letter case
                     // gives true, and anything else gives false.
                     PushConfig.sdkEnabled = _s.equals(blank) || Boolean.parseBoolean(_s);
                     break;
                  case 6:
                     // Numeric items use Long.parseLong or Integer.parseInt without their own
                     // catch. Malformed text therefore throws to the outer catch, which ends the
                     // loop, so rows after it are not read.
                     PushConfig.firstRunTime = _s.equals(blank) ? 0L : Long.parseLong(_s);
                     break;
                  case 8:
                     PushConfig.lastBiUpdateTime = _s.equals(blank) ? 0L : Long.parseLong(_s);
                     break;
                  case 40: {
                     // Item 40 defaults to disabled. When it is true, the polling timer is also
                     // started during the load itself.
                     boolean enabled = !_s.equals(blank) && Boolean.parseBoolean(_s);
                     ConnectStateManager.Holder.getInstance().enabled = enabled;
                     DebugLog.log(XorStringDecoder._se_v1("").intern().concat(String.valueOf(enabled)));
                     if (enabled) {
                        PollingTimer.Holder.getInstance().start();
                     }
                     break;
                  }
                  case 11:
                     PushConfig.configTimestamp = _s.equals(blank) ? 0L : Long.parseLong(_s);
                     break;
                  case 12:
                     PushConfig.lastRecordTime = _s.equals(blank) ? 0L : Long.parseLong(_s);
                     break;
                  case 13:
                     PushConfig.deviceToken = _s.equals(blank) ? null : _s;
                     break;
                  case 14:
                     // Item 14 is taken as is, even when blank. An empty or blank secret key is
                     // replaced after the loop.
                     PushConfig.secretKey = new String(_b);
                     break;
                  case 15:
                     // A blank value leaves pushEnabled at its current setting instead of clearing
                     // it.
                     if (!_s.equals(blank)) {
                        PushConfig.pushEnabled = Boolean.parseBoolean(_s);
                     }
                     break;
                  case 16:
                     PushConfig.debugExpireAt = _s.equals(blank) ? 0L : Long.parseLong(_s);
                     break;
                  case 17:
                     PushConfig.checkKey = _s.equals(blank) ? null : _s;
                     break;
                  case 18:
                     PushConfig.dailyCount = _s.equals(blank) ? 0 : Integer.parseInt(_s);
                     break;
                  case 19:
                     _s = new String(_b);
                     PushConfig.previousClientId = _s.equals(blank) ? null : _s;
                     break;
                  case 20:
                     _s = new String(_b);
                     _s = _s.equals(blank) ? null : _s;
                     PushConfig.sessionToken = _s;
                     PushConfig.clientId = _s;
                     break;
                  case 21:
                     PushConfig.lastIdcConfigTime = _s.equals(blank) ? 0L : Long.parseLong(_s);
                     break;
                  // Items 22 and 23 share decoding and differ only in the target field: 22 sets
                  // the secondary stats and 23 the primary stats.
                  case 22:
                  case 23:
                     _s = new String(_b);
                     _s = _s.equals(blank) ? null : _s;
                     if (itemId == 22) {
                        PushConfig.secondaryChannelStats = _s;
                     } else {
                        PushConfig.primaryChannelStats = _s;
                     }
                     DebugLog.log(TAG + XorStringDecoder._se_v1("").intern() + _s);
                     break;
                  case 31:
                  case 30:
                     _s = new String(_b);
                     _s = _s.equals(blank) ? null : _s;
                     // Item 31 sets the primary channel info and item 30 the secondary.
                     if (itemId == 31) {
                        PushConfig.primaryChannelInfo = _s;
                     } else {
                        PushConfig.secondaryChannelInfo = _s;
                     }
                     DebugLog.log(TAG + XorStringDecoder._se_v1("").intern() + _s);
                     break;
                  case 32:
                     PushConfig.nextCheckTime = _s.equals(blank) ? 0L : Long.parseLong(_s);
                     break;
                  case 46:
                     PushConfig.lastDate = _s.equals(blank) ? null : _s;
                     break;
                  case 47:
                     PushConfig.silentCount = _s.equals(blank) ? 0 : Integer.parseInt(_s);
                     break;
                  case 48:
                     PushConfig.ackData = _s.equals(blank) ? null : _s;
                     break;
                  case 50:
                  case 49:
                     _s = new String(_b);
                     _s = _s.equals(blank) ? null : _s;
                     // Item 50 sets the added tag and item 49 the removed tag.
                     if (itemId == 50) {
                        PushConfig.addedTag = _s;
                     } else {
                        PushConfig.removedTag = _s;
                     }
                     DebugLog.log(TAG + XorStringDecoder._se_v1("").intern() + _s);
                     break;
                  case 51:
                     PushConfig.currentLocation = _s.equals(blank) ? null : _s;
                     break;
                  case 52:
                     PushConfig.pushToken = blank.equals(_s) ? null : _s;
                     break;
                  // Ids with no case are ignored. This includes item 25, the encrypted key that
                  // loadEncryptKey reads and this method writes back below.
                  default:
                     break;
               }
            }
         }
      } catch (Exception ignored) {
      } finally {
         if (cursor != null) {
            cursor.close();
         }
      }
      // First fallback: a missing timestamp is taken from SessionFiles and, if one is found,
      // stored again as item 1.
      if (PushConfig.sessionTimestamp == 0L) {

         long val = SessionFiles.readSessionTimestamp();
         if (val != 0L) {
            PushConfig.sessionTimestamp = val;
            writeBytes(db, 1, SettingsCipher.seal(String.valueOf(val).getBytes()));
         }
      }

      // Same fallback for the client id, which also sets the session token and is stored as item
      // 20.
      if (PushConfig.clientId == null) {
         String strVal = SessionFiles.readClientId();
         if (strVal != null) {
            PushConfig.sessionToken = strVal;
            PushConfig.clientId = strVal;
            writeBytes(db, 20, SettingsCipher.seal(strVal.getBytes()));
         }
      }

      // With a timestamp but still no client id, the token becomes the MD5 hex of the timestamp's
      // decimal text, for example of "12345". setSession is then given the timestamp, and whatever
      // client id it leaves in PushConfig is stored as item 20.
      if (PushConfig.clientId == null && PushConfig.sessionTimestamp != 0L) {
         PushConfig.sessionToken = com.igexin.b.b.Md5Util.md5Hex(String.valueOf(PushConfig.sessionTimestamp));
         PushConfig.setSession(PushConfig.sessionTimestamp);
         writeBytes(db, 20, SettingsCipher.seal(PushConfig.clientId.getBytes()));
      }

      // A client id equal to a fixed string, or one that does not match the expected pattern, is
      // rebuilt. With a timestamp, it is rebuilt through setSessionTimestamp and saved to
      // SessionFiles. Without one, the whole session is cleared and the client id is set to blank.
      if (XorStringDecoder._se_v1("").intern().equals(PushConfig.clientId) ||
              (PushConfig.clientId != null && !PushConfig.clientId.matches(XorStringDecoder._se_v1("").intern()))) {

         if (PushConfig.sessionTimestamp != 0L) {
            getInstance().setSessionTimestamp(PushConfig.sessionTimestamp);
            PushConfig.sessionToken = PushConfig.clientId;

            SessionFiles.save();
         } else {
            PushConfig.sessionToken = null;
            PushConfig.clientId = blank;
            PushConfig.sessionTimestamp = 0L;
         }
      }

      // A missing or blank secret key is replaced by a random MD5 value, stored sealed as item 14.
      if (TextUtils.isEmpty(PushConfig.secretKey) || blank.equals(PushConfig.secretKey)) {
         PushConfig.secretKey = com.igexin.b.b.Md5Util.randomMd5();

         writeBytes(db, 14, SettingsCipher.seal(PushConfig.secretKey.getBytes()));
      }

      String remoteKey = SessionFiles.readSessionExtra();
      // A session extra from SessionFiles is adopted only when none was loaded and it is longer
      // than 5 chars; one of 5 chars is ignored, one of 6 is taken.
      if (PushConfig.sessionExtra == null && remoteKey != null && remoteKey.length() > 5) {
         PushConfig.sessionExtra = remoteKey;

         replaceString(db, 2, remoteKey);
      }

      // A missing stored identity is generated and written as item 3, so every load ends with one
      // set.
      if (PushConfig.storedIdentity == null) {
         newStoredIdentity();

         replaceString(db, 3, PushConfig.storedIdentity);
      }

      // Runs only after loadSessionItems has set the flag. The flag is cleared first, so this runs
      // once. The key is re-encrypted with the package-name MD5 into item 25, and each non-empty
      // session item is written back.
      if (rewriteOnLoad) {
         rewriteOnLoad = false;

         if (!TextUtils.isEmpty(PushConfig.encryptKey)) {
            String encodeKey = com.igexin.b.b.Md5Util.md5Hex(PushConfig.context.getPackageName());
            byte[] encodedKey = com.igexin.b.a.a.StoreCipher.encrypt(PushConfig.encryptKey.getBytes(), encodeKey);
            writeBytes(db, 25, encodedKey);
         }

         if (PushConfig.sessionTimestamp != 0L) {
            writeBytes(db, 1, SettingsCipher.seal(String.valueOf(PushConfig.sessionTimestamp).getBytes()));
         }

         if (!TextUtils.isEmpty(PushConfig.clientId)) {
            writeBytes(db, 20, SettingsCipher.seal(PushConfig.clientId.getBytes()));
         }

         if (!TextUtils.isEmpty(PushConfig.sessionExtra) && PushConfig.sessionExtra.length() > 5) {
            replaceString(db, 2, PushConfig.sessionExtra);
         }

         if (!TextUtils.isEmpty(PushConfig.storedIdentity)) {
            replaceString(db, 3, PushConfig.storedIdentity);
         }

         if (!TextUtils.isEmpty(PushConfig.lastDate)) {
            replaceString(db, 46, PushConfig.lastDate);
         }

         if (!TextUtils.isEmpty(PushConfig.currentLocation)) {
            replaceString(db, 51, PushConfig.currentLocation);
         }

         if (!TextUtils.isEmpty(PushConfig.ackData)) {
            replaceString(db, 48, PushConfig.ackData);
         }
      }
   }

   @Override
   public final void onOpen() {
      // do nothing
   }

   /**
    * Writes the core items from PushConfig in one pass: the timestamp, client id and key
    * encrypted, the rest as text. clientId and encryptKey must be non-null, since getBytes is
    * called on both.
    */
   @Override
   public final void onUpgrade(SQLiteDatabase db) {
      // The timestamp and client id are encrypted with encryptKey, while the key itself is
      // encrypted with the package-name MD5. This matches how loadEncryptKey and readBytes decrypt
      // them.
      byte[] bw = com.igexin.b.a.a.StoreCipher.encrypt(String.valueOf(PushConfig.sessionTimestamp).getBytes(), PushConfig.encryptKey);
      writeBytes(db, 1, bw);

      replaceString(db, 4, String.valueOf(PushConfig.sdkEnabled));
      replaceString(db, 8, String.valueOf(PushConfig.lastBiUpdateTime));
      replaceString(db, 32, String.valueOf(PushConfig.nextCheckTime));
      replaceString(db, 3, PushConfig.storedIdentity);
      replaceString(db, 11, String.valueOf(PushConfig.configTimestamp));
      replaceString(db, 12, String.valueOf(PushConfig.lastRecordTime));
      bw = com.igexin.b.a.a.StoreCipher.encrypt(PushConfig.clientId.getBytes(), PushConfig.encryptKey);
      writeBytes(db, 20, bw);
      replaceString(db, 2, PushConfig.sessionExtra);
      bw = com.igexin.b.a.a.StoreCipher.encrypt(PushConfig.encryptKey.getBytes(),
              com.igexin.b.b.Md5Util.md5Hex(PushConfig.context.getPackageName()));
      writeBytes(db, 25, bw);
   }

   /**
    * Returns false without writing when the value is unchanged. Otherwise it returns
    * TaskRunner.execute's result for the queued write of item 15.
    */
   public final boolean setPushEnabled(boolean isEnable) {
      if (PushConfig.pushEnabled == isEnable) {
         return false;
      } else {
         PushConfig.pushEnabled = isEnable;
         // Turning push off also disables debug logging at once, before the write runs.
         if (!isEnable) {
            DebugLog.disableLog();
         }
         // Like every task below, this one reads the PushConfig field when it runs, not the
         // argument. A change made before it runs is what gets stored.
         return com.igexin.b.a.b.TaskRunner.getInstance().execute(new com.igexin.push.a.SettingsWriteTask() {
            @Override
            public final void write() {
               SettingsTable.getInstance();
               SettingsTable.writeString(db, 15, String.valueOf(PushConfig.pushEnabled));
            }
         }, false, true);
      }
   }

   /**
    * Always queues a write of item 18, with no check for an unchanged value.
    */
   public final boolean setDailyCount(int limit) {
      PushConfig.dailyCount = limit;

      return com.igexin.b.a.b.TaskRunner.getInstance().execute(new com.igexin.push.a.SettingsWriteTask() {
         @Override
         public final void write() {
            SettingsTable.getInstance();
            SettingsTable.writeString(db, 18, String.valueOf(PushConfig.dailyCount));
         }
      }, false, true);
   }

   /**
    * xval must be non-null, since equals is called on it. An unchanged value returns false and
    * writes nothing.
    */
   public final boolean setCheckKey(String xval) {
      if (xval.equals(PushConfig.checkKey)) {
         return false;
      } else {
         PushConfig.checkKey = xval;
         return com.igexin.b.a.b.TaskRunner.getInstance().execute(new com.igexin.push.a.SettingsWriteTask() {
            @Override
            public final void write() {
               SettingsTable.getInstance();
               SettingsTable.writeString(db, 17, String.valueOf(PushConfig.checkKey));
            }
         }, false, true);
      }
   }

   /**
    * Gives the timestamp to setSession. The queued task then stores the timestamp and client id as
    * items 1 and 20 and saves the config file.
    */
   public final boolean setSessionTimestamp(long wval) {
      PushConfig.setSession(wval);

      return com.igexin.b.a.b.TaskRunner.getInstance().execute(new com.igexin.push.a.SettingsWriteTask() {
         @Override
         public final void write() {
            SettingsTable.getInstance();
            SettingsTable.writeBytes(db, 1, SettingsCipher.seal(String.valueOf(PushConfig.sessionTimestamp).getBytes()));
            SettingsTable.getInstance();
            // The client id must be non-null when the task runs, since seal calls getBytes on it.
            SettingsTable.writeBytes(db, 20, SettingsTable.seal(PushConfig.clientId));

            SessionFiles.saveConfigFile();
         }
      }, false, true);
   }

   private boolean setLastBiUpdateTime(long last) {
      if (PushConfig.lastBiUpdateTime == last) {
         return false;
      }
      PushConfig.lastBiUpdateTime = last;

      return com.igexin.b.a.b.TaskRunner.getInstance().execute(new com.igexin.push.a.SettingsWriteTask() {
         @Override
         public final void write() {
            SettingsTable.getInstance();
            SettingsTable.writeString(db, 8, String.valueOf(PushConfig.lastBiUpdateTime));
         }
      }, false, true);
   }

   /**
    * token must be non-null. Once the write of item 13 is queued, this returns true whatever
    * TaskRunner.execute reports.
    */
   private boolean setDeviceToken(String token) {
      if (token.equals(PushConfig.deviceToken)) {
         return false;
      } else {
         PushConfig.deviceToken = token;
         com.igexin.b.a.b.TaskRunner.getInstance().execute(new com.igexin.push.a.SettingsWriteTask() {
            @Override
            public final void write() {
               SettingsTable.getInstance();
               SettingsTable.writeString(db, 13, PushConfig.deviceToken);
            }
         }, false, true);
         return true;
      }
   }

   /**
    * Always writes item 2.
    */
   public final boolean setSessionExtra(String value) {
      PushConfig.sessionExtra = value;

      return com.igexin.b.a.b.TaskRunner.getInstance().execute(new com.igexin.push.a.SettingsWriteTask() {
         @Override
         public final void write() {
            SettingsTable.getInstance();
            SettingsTable.writeString(db, 2, PushConfig.sessionExtra);

            // The SessionFiles copy is written only when it is missing or 5 chars or shorter, so a
            // longer copy already there is kept.
            String current = SessionFiles.readSessionExtra();
            if (current == null || current.length() <= 5) {
               SessionFiles.writeSessionExtra();
            }
         }
      }, false, true);
   }

   /**
    * Saves the config file, then writes the session extra file under the same length rule as
    * setSessionExtra.
    */
   public static void saveSessionFiles() {
      SessionFiles.saveConfigFile();

      String current = SessionFiles.readSessionExtra();
      if (current == null || current.length() <= 5) {
         SessionFiles.writeSessionExtra();
      }
   }

   /**
    * Same two steps as saveSessionFiles.
    */
   private static void writeSessionFiles() {
      SessionFiles.saveConfigFile();

      String current = SessionFiles.readSessionExtra();
      if (current == null || current.length() <= 5) {
         SessionFiles.writeSessionExtra();
      }
   }

   /**
    * Always writes item 21.
    */
   public final boolean setLastIdcConfigTime(long last) {
      PushConfig.lastIdcConfigTime = last;
      DebugLog.log(TAG + XorStringDecoder._se_v1("").intern() + last);

      return com.igexin.b.a.b.TaskRunner.getInstance().execute(new com.igexin.push.a.SettingsWriteTask() {
         @Override
         public final void write() {
            SettingsTable.getInstance();
            // Stores the captured argument rather than the field, so a later change to the field
            // does not affect this write.
            SettingsTable.writeString(db, 21, String.valueOf(last));
         }
      }, false, true);
   }

   /**
    * An unchanged count returns false; otherwise it queues a write of item 47.
    */
   public final boolean setSilentCount(int zone) {
      if (PushConfig.silentCount == zone) {
         return false;
      }
      PushConfig.silentCount = zone;

      return com.igexin.b.a.b.TaskRunner.getInstance().execute(new com.igexin.push.a.SettingsWriteTask() {
         @Override
         public final void write() {
            SettingsTable.getInstance();
            SettingsTable.writeString(db, 47, String.valueOf(PushConfig.silentCount));
         }
      }, false, true);
   }

   /**
    * Always queues a write of item 46.
    */
   public final boolean setLastDate(final String value) {
      PushConfig.lastDate = value;

      return com.igexin.b.a.b.TaskRunner.getInstance().execute(new com.igexin.push.a.SettingsWriteTask() {
         @Override
         public final void write() {
            SettingsTable.getInstance();
            SettingsTable.writeString(db, 46, PushConfig.lastDate);
         }
      }, false, true);
   }

   /**
    * Always queues a write of item 48.
    */
   public final boolean setAckData(final String value) {
      PushConfig.ackData = value;

      return com.igexin.b.a.b.TaskRunner.getInstance().execute(new com.igexin.push.a.SettingsWriteTask() {
         @Override
         public final void write() {
            SettingsTable.getInstance();
            SettingsTable.writeString(db, 48, PushConfig.ackData);
         }
      }, false, true);
   }

   /**
    * Only queues a write of item 40. Unlike the load, it neither updates ConnectStateManager nor
    * starts the polling timer.
    */
   public final boolean setReconnectEnabled(final boolean flagB3) {
      return com.igexin.b.a.b.TaskRunner.getInstance().execute(new com.igexin.push.a.SettingsWriteTask() {
         @Override
         public final void write() {
            SettingsTable.getInstance();
            SettingsTable.writeString(db, 40, String.valueOf(flagB3));
         }
      }, false, true);
   }

   /**
    * Zeroes the timestamp and sets the client id to a fixed string, then stores items 2, 1 and 20
    * through saveSession. The session extra is kept.
    */
   public final boolean resetSession() {
      PushConfig.sessionTimestamp = 0L;
      PushConfig.clientId = XorStringDecoder._se_v1("").intern();

      return saveSession();
   }

   /**
    * An unchanged timestamp returns false; otherwise it queues a write of item 11.
    */
   public final boolean setConfigTimestamp(long qval) {
      if (PushConfig.configTimestamp == qval) {
         return false;
      } else {
         PushConfig.configTimestamp = qval;

         return com.igexin.b.a.b.TaskRunner.getInstance().execute(new com.igexin.push.a.SettingsWriteTask() {
            @Override
            public final void write() {
               SettingsTable.getInstance();
               SettingsTable.writeString(db, 11, String.valueOf(PushConfig.configTimestamp));
            }
         }, false, true);
      }
   }

   /**
    * An unchanged time returns false; otherwise it queues a write of item 6.
    */
   public final boolean setFirstRunTime(long nval) {
      if (PushConfig.firstRunTime == nval) {
         return false;
      } else {
         PushConfig.firstRunTime = nval;

         return com.igexin.b.a.b.TaskRunner.getInstance().execute(new com.igexin.push.a.SettingsWriteTask() {
            @Override
            public final void write() {
               SettingsTable.getInstance();
               SettingsTable.writeString(db, 6, String.valueOf(PushConfig.firstRunTime));
            }
         }, false, true);
      }
   }

   /**
    * Seals the string's bytes in the platform default charset. text must be non-null.
    */
   public static byte[] seal(String text) {
      return SettingsCipher.seal(text.getBytes());
   }

   private static byte[] sealText(String text) {
      return SettingsCipher.seal(text.getBytes());
   }

   // ===== Sync data to database =====
   public final boolean saveSession() {
      // saveSession queues one task that stores the current session extra as text and the sealed
      // timestamp and client id, then saves the session files. The client id must be non-null when
      // the task runs.
      return com.igexin.b.a.b.TaskRunner.getInstance().execute(new com.igexin.push.a.SettingsWriteTask() {
         @Override
         public final void write() {
            SettingsTable.getInstance();
            SettingsTable.writeString(db, 2, PushConfig.sessionExtra);
            SettingsTable.writeBytes(db, 1, SettingsTable.seal(String.valueOf(PushConfig.sessionTimestamp)));
            SettingsTable.writeBytes(db, 20, SettingsTable.seal(PushConfig.clientId));

            SettingsTable.saveSessionFiles();
         }
      }, false, true);
   }

   private boolean setSession(String cid, String session, long token) {
      PushConfig.sessionTimestamp = token;
      // An existing session extra wins over the one passed in. The timestamp and client id are
      // always replaced.
      if (TextUtils.isEmpty(PushConfig.sessionExtra)) {
         PushConfig.sessionExtra = session;
      }
      PushConfig.clientId = cid;

      return saveSession();
   }

   /**
    * isAdd selects the primary stats, item 23, and otherwise the secondary, item 22. A null alias
    * returns false.
    */
   public final boolean setChannelStats(final String alias, final boolean isAdd) {
      if (alias == null) {
         return false;
      }
      // A value equal to blank clears the field to null, yet the raw alias is what gets sealed and
      // stored; the load turns it back into null. Because the field is then null, repeating the
      // blank value writes again.
      final String aliasVal = alias.equals(XorStringDecoder._se_v1("").intern()) ? null : alias;

      if (isAdd) {
         if (alias.equals(PushConfig.primaryChannelStats)) {
            return false;
         }
         PushConfig.primaryChannelStats = aliasVal;
         return com.igexin.b.a.b.TaskRunner.getInstance().execute(new com.igexin.push.a.SettingsWriteTask() {
            @Override
            public final void write() {
               SettingsTable.getInstance();
               SettingsTable.writeBytes(db, 23, SettingsTable.seal(alias));
            }
         }, false, true);
      } else {
         if (alias.equals(PushConfig.secondaryChannelStats)) {
            return false;
         }
         PushConfig.secondaryChannelStats = aliasVal;
         return com.igexin.b.a.b.TaskRunner.getInstance().execute(new com.igexin.push.a.SettingsWriteTask() {
            @Override
            public final void write() {
               SettingsTable.getInstance();
               SettingsTable.writeBytes(db, 22, SettingsTable.seal(alias));
            }
         }, false, true);
      }
   }

   /**
    * A null tag returns false. Adding a tag different from addedTag stores it as item 50, and
    * removing a tag different from removedTag stores it as item 49.
    */
   public final boolean setTag(final String tag, final boolean isAdd) {
      if (tag == null) {
         return false;
      }
      final String tagVal = tag.equals(XorStringDecoder._se_v1("").intern()) ? null : tag;

      if (isAdd && !TextUtils.equals(PushConfig.addedTag, tag)) {
         PushConfig.addedTag = tagVal;
      } else {
         // Reached for an add of the current addedTag, which returns false, or for any removal. A
         // removal returns false only when it repeats removedTag.
         if (isAdd || TextUtils.equals(PushConfig.removedTag, tag)) {
            return false;
         }
         PushConfig.removedTag = tagVal;
      }

      DebugLog.log(TAG + XorStringDecoder._se_v1("").intern() + isAdd + XorStringDecoder._se_v1("").intern() + tag);

      return com.igexin.b.a.b.TaskRunner.getInstance().execute(new com.igexin.push.a.SettingsWriteTask() {
         @Override
         public final void write() {
            SettingsTable.getInstance();
            // The raw tag is stored even when it equals blank, while the field gets null.
            SettingsTable.writeBytes(db, isAdd ? 50 : 49, SettingsTable.seal(tag));
         }
      }, false, true);
   }

   /**
    * An empty or null value returns false. isClientTag selects the primary info, item 31, and
    * otherwise the secondary, item 30.
    */
   public final boolean setChannelInfo(final String first, final boolean isClientTag) {
      if (TextUtils.isEmpty(first)) {
         return false;
      }
      final String text = first.equals(XorStringDecoder._se_v1("").intern()) ? null : first;

      if (isClientTag) {
         if (first.equals(PushConfig.primaryChannelInfo)) {
            return false;
         }
         PushConfig.primaryChannelInfo = text;
         return com.igexin.b.a.b.TaskRunner.getInstance().execute(new com.igexin.push.a.SettingsWriteTask() {
            @Override
            public final void write() {
               SettingsTable.getInstance();
               SettingsTable.writeBytes(db, 31, SettingsTable.seal(first));
            }
         }, false, true);
      } else {
         if (first.equals(PushConfig.secondaryChannelInfo)) {
            return false;
         }
         PushConfig.secondaryChannelInfo = text;
         return com.igexin.b.a.b.TaskRunner.getInstance().execute(new com.igexin.push.a.SettingsWriteTask() {
            @Override
            public final void write() {
               SettingsTable.getInstance();
               SettingsTable.writeBytes(db, 30, SettingsTable.seal(first));
            }
         }, false, true);
      }
   }

   /**
    * An unchanged time returns false. Otherwise this returns true once the write of item 12 is
    * queued, whatever TaskRunner.execute reports.
    */
   private boolean setLastRecordTime(long R) {
      if (PushConfig.lastRecordTime != R) {
         PushConfig.lastRecordTime = R;

         com.igexin.b.a.b.TaskRunner.getInstance().execute(new com.igexin.push.a.SettingsWriteTask() {
            @Override
            public final void write() {
               SettingsTable.getInstance();
               SettingsTable.writeString(db, 12, String.valueOf(PushConfig.lastRecordTime));
            }
         }, false, true);

         return true;
      } else {
         return false;
      }
   }

   /**
    * An unchanged time returns false; otherwise it queues a write of item 16.
    */
   private boolean setDebugExpireAt(long v) {
      if (PushConfig.debugExpireAt != v) {
         PushConfig.debugExpireAt = v;

         return com.igexin.b.a.b.TaskRunner.getInstance().execute(new com.igexin.push.a.SettingsWriteTask() {
            @Override
            public final void write() {
               SettingsTable.getInstance();
               SettingsTable.writeString(db, 16, String.valueOf(PushConfig.debugExpireAt));
            }
         }, false, true);
      } else {
         return false;
      }
   }

   /**
    * An unchanged time returns false; otherwise it queues a write of item 32.
    */
   private boolean setNextCheckTime(long sval) {
      if (PushConfig.nextCheckTime != sval) {
         PushConfig.nextCheckTime = sval;

         return com.igexin.b.a.b.TaskRunner.getInstance().execute(new com.igexin.push.a.SettingsWriteTask() {
            @Override
            public final void write() {
               SettingsTable.getInstance();
               SettingsTable.writeString(db, 32, String.valueOf(PushConfig.nextCheckTime));
            }
         }, false, true);
      }
      return false;
   }

   /**
    * Always queues a write of item 51.
    */
   private boolean setCurrentLocation(String cc) {
      PushConfig.currentLocation = cc;

      return com.igexin.b.a.b.TaskRunner.getInstance().execute(new com.igexin.push.a.SettingsWriteTask() {
         @Override
         public final void write() {
            SettingsTable.getInstance();
            SettingsTable.writeString(db, 51, PushConfig.currentLocation);
         }
      }, false, true);
   }

   /**
    * Runs onUpgrade inside a queued write task with that task's db. The same non-null requirements
    * on clientId and encryptKey apply when it runs.
    */
   public final void writeAll() {
      com.igexin.b.a.b.TaskRunner.getInstance().execute(new com.igexin.push.a.SettingsWriteTask() {
         @Override
         public final void write() {
            SettingsTable.this.onUpgrade(db);
         }
      }, false, true);
   }

   /**
    * An empty or null id returns false. Otherwise it queues a sealed write of item 19.
    */
   private boolean setPreviousClientId(String cid) {
      if (TextUtils.isEmpty(cid)) {
         return false;
      }
      PushConfig.previousClientId = cid;

      return com.igexin.b.a.b.TaskRunner.getInstance().execute(new com.igexin.push.a.SettingsWriteTask() {
         @Override
         public final void write() {
            SettingsTable.getInstance();
            SettingsTable.writeBytes(db, 19, SettingsTable.seal(PushConfig.previousClientId));
         }
      }, false, true);
   }

   /**
    * Stores the captured argument as text item 52.
    */
   private boolean setPushToken(final String cid3) {
      PushConfig.pushToken = cid3;

      return com.igexin.b.a.b.TaskRunner.getInstance().execute(new com.igexin.push.a.SettingsWriteTask() {
         @Override
         public final void write() {
            SettingsTable.getInstance();
            SettingsTable.writeString(db, 52, cid3);
         }
      }, false, true);
   }

   /**
    * Stores the given identity as text item 3 without touching PushConfig.
    */
   private boolean writeStoredIdentity(final String sessionId) {
      return com.igexin.b.a.b.TaskRunner.getInstance().execute(new com.igexin.push.a.SettingsWriteTask() {
         @Override
         public final void write() {
            SettingsTable.getInstance();
            SettingsTable.writeString(db, 3, sessionId);
         }
      }, false, true);
   }

   /**
    * Replaces the stored identity with a new one and queues it as item 3, then resets the session.
    * It also zeroes quickCheckCount and records the current elapsedRealtime in NetworkCheckTimer.
    */
   private static void resetIdentity() {
      String oldCid = PushConfig.clientId;
      DebugLog.log(TAG + XorStringDecoder._se_v1("").intern() + PushConfig.clientId);

      PushConfig.storedIdentity = null;
      // The old client id is read before resetSession replaces it.
      newStoredIdentity();

      SettingsTable instance = getInstance();
      String sessionId = PushConfig.storedIdentity;
      instance.writeStoredIdentity(sessionId);

      getInstance().resetSession();

      PushConfig.quickCheckCount = 0;

      NetworkCheckTimer.getInstance().setLastElapsed(SystemClock.elapsedRealtime());
   }
}
