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
import com.igexin.push.util.h;
import com.igexin.push.util.k;
import com.igexin.push.util.n;

import java.util.Random;
import java.util.UUID;

public class e implements DatabaseCallback {
   public static final String a_4 = "";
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
   private static volatile e  H;
   public               boolean b_3;

   private e() {
   }

   public static e a() {
      if (H == null) {
         synchronized (e.class) {
            if (H == null) {
               H = new e();
            }
         }
      }

      return H;
   }

   public static void a(SQLiteDatabase sqLiteDatabase, int item, byte[] value) {
      ContentValues values = new ContentValues();

      values.put(XorStringDecoder._se_v1("").intern(), item);
      values.put(XorStringDecoder._se_v1("").intern(), value);
      sqLiteDatabase.replace(XorStringDecoder._se_v1("").intern(), null, values);
   }

   public static void a(SQLiteDatabase sqLiteDatabase, int item, String value) {
      b(sqLiteDatabase, item, value);
   }

   public static byte[] a(SQLiteDatabase sqLiteDatabase, int item) {
      byte[] result = null;
      String columnValue = XorStringDecoder._se_v1("").intern();
      String selection = XorStringDecoder._se_v1("").intern() + item;
      Cursor cursor = null;

      try {
         cursor = sqLiteDatabase.query(XorStringDecoder._se_v1("").intern(), new String[]{columnValue}, selection, null, null, null, null);

         if (cursor != null && cursor.moveToFirst()) {
            byte[] blob = cursor.getBlob(cursor.getColumnIndex(columnValue));
            result = com.igexin.b.a.a.a.a(blob, PushConfig.encryptKey);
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

   public static String b(SQLiteDatabase sqLiteDatabase, int item) {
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

   private static void b(SQLiteDatabase sqLiteDatabase, int item, String value) {
      ContentValues values = new ContentValues();

      values.put(XorStringDecoder._se_v1("").intern(), item);
      values.put(XorStringDecoder._se_v1("").intern(), value);
      sqLiteDatabase.replace(XorStringDecoder._se_v1("").intern(), null, values);
   }

   public static void c(SQLiteDatabase sqLiteDatabase) {
      String column = XorStringDecoder._se_v1("").intern();
      Cursor cursor = null;

      try {
         cursor = sqLiteDatabase.query(XorStringDecoder._se_v1("").intern(), new String[]{column}, XorStringDecoder._se_v1("").intern(),
                 new String[]{XorStringDecoder._se_v1("").intern()}, null, null, null);
         if (cursor != null && cursor.moveToFirst()) {
            byte[] keyBytes = cursor.getBlob(cursor.getColumnIndex(column));
            String encodeKey = com.igexin.b.b.a.a(PushConfig.context.getPackageName());
            byte[] decryptedKeyBytes = com.igexin.b.a.a.a.a(keyBytes, encodeKey);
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
         String source = PushConfig.identity;
         if (source == null) {
            source = XorStringDecoder._se_v1("").intern();
         }
         PushConfig.encryptKey = com.igexin.b.b.a.a(source);
      }
      DebugLog.log(a_4 + XorStringDecoder._se_v1("").intern());
   }

   private void d(SQLiteDatabase db) {
      b_3 = true;

      c(db);

      byte[] _w = a(db, 1);
      String blank = XorStringDecoder._se_v1("").intern();
      if (_w != null) {
         try {
            String nw = new String(_w);
            PushConfig.sessionTimestamp = nw.equals(blank) ? 0L : Long.parseLong(nw);
         } catch (Exception ex) {
            // pass
         }
         DebugLog.log(a_4 + XorStringDecoder._se_v1("").intern() + PushConfig.sessionTimestamp);
      }
      byte[] _x = a(db, 20);
      if (_x != null) {
         String nx = new String(_x);
         nx = nx.equals(blank) ? null : nx;
         PushConfig.sessionToken = nx;
         PushConfig.clientId = nx;
         DebugLog.log(a_4 + XorStringDecoder._se_v1("").intern() + nx);
      }
      String _i = b(db, 3);
      if (!TextUtils.isEmpty(_i)) {
         PushConfig.storedIdentity = !_i.equals(blank) ? _i : null;
      }
      String nl = PushConfig.storedIdentity;

      String _f = b(db, 2);
      if (!TextUtils.isEmpty(_f)) {
         PushConfig.sessionExtra = !_f.equals(blank) ? _f : null;
      }

      String _g = b(db, 46);
      if (!TextUtils.isEmpty(_g)) {
         PushConfig.lastDate = !_g.equals(blank) ? _g : null;
      }

      String _h = b(db, 48);
      if (!TextUtils.isEmpty(_h)) {
         PushConfig.ackData = !_h.equals(blank) ? _h : null;
      }

      String _z = b(db, 51);
      if (!TextUtils.isEmpty(_z)) {
         PushConfig.currentLocation = !_z.equals(blank) ? _z : null;
      }
   }

   public static void e() {
      String uniqueId = PushConfig.identity;
      boolean empty = TextUtils.isEmpty(uniqueId);
      String errorTag = XorStringDecoder._se_v1("").intern();
      if (empty || uniqueId.length() <= 8) { // A 为空或长度 <= 8 时重新生成
         String prefix = XorStringDecoder._se_v1("").intern();
         if (Build.VERSION.SDK_INT < 26) {
            uniqueId = new StringBuilder(prefix).append(n.g()).toString();
         } else {
            try {
               uniqueId = new StringBuilder(prefix).append(com.igexin.b.b.a.a(i() + PushConfig.appId + UUID.randomUUID())).toString();
            } catch (Throwable ex) {
               DebugLog.log(a_4 + errorTag + ex.toString());
               uniqueId = new StringBuilder(prefix).append(i()).toString();
            }
         }
      }
      StringBuilder id = new StringBuilder(XorStringDecoder._se_v1("").intern())
          .append(uniqueId).append(XorStringDecoder._se_v1("").intern())
          .append(System.currentTimeMillis());
      PushConfig.storedIdentity = id.toString();
      if (PushConfig.storedIdentity.length() >= 64) {
         try {
            PushConfig.storedIdentity = PushConfig.storedIdentity.substring(0, 62);
         } catch (Throwable ex) {
            DebugLog.log(a_4 + errorTag + ex.toString());
         }
      }
   }

   private static String i() {
      StringBuilder sb = new StringBuilder();
      long seed = Math.abs(new Random().nextLong());
      Random random2 = new Random(seed);
      for (int i = 0; i < 15; i++) {
         sb.append(random2.nextInt(10));
      }
      return sb.toString();
   }

   private static void e(SQLiteDatabase db) {
      String _f = b(db, 2);
      if (!TextUtils.isEmpty(_f)) {
         PushConfig.sessionExtra = _f.equals(XorStringDecoder._se_v1("").intern()) ? null : _f;
      }
   }

   private static void i(SQLiteDatabase db) {
      String _i = b(db, 3);
      if (!TextUtils.isEmpty(_i)) {
         PushConfig.storedIdentity = _i.equals(XorStringDecoder._se_v1("").intern()) ? null : _i;
      }
      String nl = PushConfig.storedIdentity;
   }

   private static void j(SQLiteDatabase db) {
      byte[] _w = a(db, 1);
      if (_w != null) {
         try {
            String nw = new String(_w);
            PushConfig.sessionTimestamp = nw.equals("") ? 0L : Long.parseLong(nw);
         } catch (Exception ex) {
            // pass
         }
         DebugLog.log(a_4 + XorStringDecoder._se_v1("").intern() + PushConfig.sessionTimestamp);
      }
   }

   private static void k(SQLiteDatabase db) {
      byte[] _x = a(db, 20);
      if (_x != null) {
         String nx = new String(_x);
         nx = nx.equals(XorStringDecoder._se_v1("").intern()) ? null : nx;
         PushConfig.sessionToken = nx;
         PushConfig.clientId = nx;
         DebugLog.log(a_4 + XorStringDecoder._se_v1("").intern() + nx);
      }
   }

   private static void f(SQLiteDatabase db) {
      String _z = b(db, 51);
      if (!TextUtils.isEmpty(_z)) {
         PushConfig.currentLocation = _z.equals(XorStringDecoder._se_v1("").intern()) ? null : _z;
      }
   }

   private static void g(SQLiteDatabase db) {
      String _g = b(db, 46);
      if (!TextUtils.isEmpty(_g)) {
         PushConfig.lastDate = _g.equals(XorStringDecoder._se_v1("").intern()) ? null : _g;
      }
   }

   private static void h(SQLiteDatabase db) {
      String _h = b(db, 48);
      if (!TextUtils.isEmpty(_h)) {
         PushConfig.ackData = _h.equals(XorStringDecoder._se_v1("").intern()) ? null : _h;
      }
   }

   // ===== Load from database =====
   @Override
   public final void loadTasks(SQLiteDatabase db) {
      String blank = XorStringDecoder._se_v1("").intern();
      c(db);

      Cursor cursor = null;
      try {
         cursor = db.query(XorStringDecoder._se_v1("").intern(),
                 new String[]{XorStringDecoder._se_v1("").intern(), XorStringDecoder._se_v1("").intern()},
                 null, null, null, null, XorStringDecoder._se_v1("").intern());
         if (cursor != null) {
            while (cursor.moveToNext()) {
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
                     _b = cursor.getBlob(1);
                     if (_b != null) {
                        _b = com.igexin.b.a.a.a.a(_b, PushConfig.encryptKey);
                     }
                  } else {
                     _s = cursor.getString(1);
                  }
               } catch (Throwable ex) {
                  DebugLog.log(a_4 + XorStringDecoder._se_v1("").intern() + ex.toString());
                  continue;
               }
               if (_b == null && _s == null) {
                  continue;
               }
               switch (itemId) {
                  case 1: {
                     String nw = new String(_b);
                     try {
                        PushConfig.sessionTimestamp = nw.equals(blank) ? 0L : Long.parseLong(nw);
                     } catch (Exception ex) {
                        PushConfig.sessionTimestamp = 0L;
                     }
                     long lw = PushConfig.sessionTimestamp;
                     break;
                  }
                  case 2:
                     PushConfig.sessionExtra = _s.equals(blank) ? null : _s;
                     break;
                  case 3:
                     PushConfig.storedIdentity = _s.equals(blank) ? null : _s;
                     break;
                  case 4:
                     PushConfig.sdkEnabled = _s.equals(blank) || Boolean.parseBoolean(_s);
                     break;
                  case 6:
                     PushConfig.firstRunTime = _s.equals(blank) ? 0L : Long.parseLong(_s);
                     break;
                  case 8:
                     PushConfig.lastBiUpdateTime = _s.equals(blank) ? 0L : Long.parseLong(_s);
                     break;
                  case 40: {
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
                     PushConfig.secretKey = new String(_b);
                     break;
                  case 15:
                     if (!_s.equals(blank)) {
                        PushConfig.pushEnabled = Boolean.parseBoolean(_s);
                        boolean isEnabled = PushConfig.sdkEnabled;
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
                  case 22:
                  case 23:
                     _s = new String(_b);
                     _s = _s.equals(blank) ? null : _s;
                     if (itemId == 22) {
                        PushConfig.secondaryChannelStats = _s;
                     } else {
                        PushConfig.primaryChannelStats = _s;
                     }
                     DebugLog.log(a_4 + XorStringDecoder._se_v1("").intern() + _s);
                     break;
                  case 31:
                  case 30:
                     _s = new String(_b);
                     _s = _s.equals(blank) ? null : _s;
                     if (itemId == 31) {
                        PushConfig.primaryChannelInfo = _s;
                     } else {
                        PushConfig.secondaryChannelInfo = _s;
                     }
                     DebugLog.log(a_4 + XorStringDecoder._se_v1("").intern() + _s);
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
                     if (itemId == 50) {
                        PushConfig.addedTag = _s;
                     } else {
                        PushConfig.removedTag = _s;
                     }
                     DebugLog.log(a_4 + XorStringDecoder._se_v1("").intern() + _s);
                     break;
                  case 51:
                     PushConfig.currentLocation = _s.equals(blank) ? null : _s;
                     break;
                  case 52:
                     PushConfig.pushToken = blank.equals(_s) ? null : _s;
                     break;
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
      if (PushConfig.sessionTimestamp == 0L) {

         long val = k.d();
         if (val != 0L) {
            PushConfig.sessionTimestamp = val;
            a(db, 1, h.a(String.valueOf(val).getBytes()));
         }
      }

      if (PushConfig.clientId == null) {
         String strVal = k.b();
         if (strVal != null) {
            PushConfig.sessionToken = strVal;
            PushConfig.clientId = strVal;
            a(db, 20, h.a(strVal.getBytes()));
         }
      }

      if (PushConfig.clientId == null && PushConfig.sessionTimestamp != 0L) {
         PushConfig.sessionToken = com.igexin.b.b.a.a(String.valueOf(PushConfig.sessionTimestamp));
         PushConfig.setSession(PushConfig.sessionTimestamp);
         a(db, 20, h.a(PushConfig.clientId.getBytes()));
      }

      if (XorStringDecoder._se_v1("").intern().equals(PushConfig.clientId) ||
              (PushConfig.clientId != null && !PushConfig.clientId.matches(XorStringDecoder._se_v1("").intern()))) {

         if (PushConfig.sessionTimestamp != 0L) {
            a().a(PushConfig.sessionTimestamp);
            PushConfig.sessionToken = PushConfig.clientId;

            k.f();
         } else {
            PushConfig.sessionToken = null;
            PushConfig.clientId = blank;
            PushConfig.sessionTimestamp = 0L;
         }
      }

      if (TextUtils.isEmpty(PushConfig.secretKey) || blank.equals(PushConfig.secretKey)) {
         PushConfig.secretKey = com.igexin.b.b.a.a();

         a(db, 14, h.a(PushConfig.secretKey.getBytes()));
      }

      String remoteKey = k.c();
      if (PushConfig.sessionExtra == null && remoteKey != null && remoteKey.length() > 5) {
         PushConfig.sessionExtra = remoteKey;

         b(db, 2, remoteKey);
      }

      if (PushConfig.storedIdentity == null) {
         e();

         b(db, 3, PushConfig.storedIdentity);
         String nl = PushConfig.storedIdentity;
      }

      if (b_3) {
         b_3 = false;

         if (!TextUtils.isEmpty(PushConfig.encryptKey)) {
            String encodeKey = com.igexin.b.b.a.a(PushConfig.context.getPackageName());
            byte[] encodedKey = com.igexin.b.a.a.a.b(PushConfig.encryptKey.getBytes(), encodeKey);
            a(db, 25, encodedKey);
         }

         if (PushConfig.sessionTimestamp != 0L) {
            a(db, 1, h.a(String.valueOf(PushConfig.sessionTimestamp).getBytes()));
         }

         if (!TextUtils.isEmpty(PushConfig.clientId)) {
            a(db, 20, h.a(PushConfig.clientId.getBytes()));
         }

         if (!TextUtils.isEmpty(PushConfig.sessionExtra) && PushConfig.sessionExtra.length() > 5) {
            b(db, 2, PushConfig.sessionExtra);
         }

         if (!TextUtils.isEmpty(PushConfig.storedIdentity)) {
            b(db, 3, PushConfig.storedIdentity);
         }

         if (!TextUtils.isEmpty(PushConfig.lastDate)) {
            b(db, 46, PushConfig.lastDate);
         }

         if (!TextUtils.isEmpty(PushConfig.currentLocation)) {
            b(db, 51, PushConfig.currentLocation);
         }

         if (!TextUtils.isEmpty(PushConfig.ackData)) {
            b(db, 48, PushConfig.ackData);
         }
      }
   }

   @Override
   public final void onOpen() {
      // do nothing
   }

   @Override
   public final void onUpgrade(SQLiteDatabase db) {
      byte[] bw = com.igexin.b.a.a.a.b(String.valueOf(PushConfig.sessionTimestamp).getBytes(), PushConfig.encryptKey);
      long _w = PushConfig.sessionTimestamp;
      a(db, 1, bw);

      b(db, 4, String.valueOf(PushConfig.sdkEnabled));
      b(db, 8, String.valueOf(PushConfig.lastBiUpdateTime));
      b(db, 32, String.valueOf(PushConfig.nextCheckTime));
      b(db, 3, PushConfig.storedIdentity);
      b(db, 11, String.valueOf(PushConfig.configTimestamp));
      b(db, 12, String.valueOf(PushConfig.lastRecordTime));
      bw = com.igexin.b.a.a.a.b(PushConfig.clientId.getBytes(), PushConfig.encryptKey);
      a(db, 20, bw);
      b(db, 2, PushConfig.sessionExtra);
      bw = com.igexin.b.a.a.a.b(PushConfig.encryptKey.getBytes(),
              com.igexin.b.b.a.a(PushConfig.context.getPackageName()));
      a(db, 25, bw);
   }

   public final boolean a(boolean isEnable) {
      if (PushConfig.pushEnabled == isEnable) {
         return false;
      } else {
         PushConfig.pushEnabled = isEnable;
         if (!isEnable) {
            DebugLog.disableLog();
         }
         return com.igexin.b.a.b.e.a().a(new com.igexin.push.a.SettingsWriteTask() {
            @Override
            public final void write() {
               e.a();
               e.a(db, 15, String.valueOf(PushConfig.pushEnabled));
            }
         }, false, true);
      }
   }

   public final boolean a(int limit) {
      PushConfig.dailyCount = limit;

      return com.igexin.b.a.b.e.a().a(new com.igexin.push.a.SettingsWriteTask() {
         @Override
         public final void write() {
            e.a();
            e.a(db, 18, String.valueOf(PushConfig.dailyCount));
         }
      }, false, true);
   }

   public final boolean d(String xval) {
      if (xval.equals(PushConfig.checkKey)) {
         return false;
      } else {
         PushConfig.checkKey = xval;
         return com.igexin.b.a.b.e.a().a(new com.igexin.push.a.SettingsWriteTask() {
            @Override
            public final void write() {
               e.a();
               e.a(db, 17, String.valueOf(PushConfig.checkKey));
            }
         }, false, true);
      }
   }

   public final boolean a(long wval) {
      PushConfig.setSession(wval);

      return com.igexin.b.a.b.e.a().a(new com.igexin.push.a.SettingsWriteTask() {
         @Override
         public final void write() {
            e.a();
            e.a(db, 1, h.a(String.valueOf(PushConfig.sessionTimestamp).getBytes()));
            e.a();
            e.a(db, 20, e.e(PushConfig.clientId));

            k.a();
         }
      }, false, true);
   }

   private boolean e(long last) {
      if (PushConfig.lastBiUpdateTime == last) {
         return false;
      }
      PushConfig.lastBiUpdateTime = last;

      return com.igexin.b.a.b.e.a().a(new com.igexin.push.a.SettingsWriteTask() {
         @Override
         public final void write() {
            e.a();
            e.a(db, 8, String.valueOf(PushConfig.lastBiUpdateTime));
         }
      }, false, true);
   }

   private boolean j(String token) {
      if (token.equals(PushConfig.deviceToken)) {
         return false;
      } else {
         PushConfig.deviceToken = token;
         com.igexin.b.a.b.e.a().a(new com.igexin.push.a.SettingsWriteTask() {
            @Override
            public final void write() {
               e.a();
               e.a(db, 13, PushConfig.deviceToken);
            }
         }, false, true);
         return true;
      }
   }

   public final boolean a(String value) {
      PushConfig.sessionExtra = value;

      return com.igexin.b.a.b.e.a().a(new com.igexin.push.a.SettingsWriteTask() {
         @Override
         public final void write() {
            e.a();
            e.a(db, 2, PushConfig.sessionExtra);

            String current = k.c();
            if (current == null || current.length() <= 5) {
               k.e();
            }
         }
      }, false, true);
   }

   public static void f() {
      k.a();

      String current = k.c();
      if (current == null || current.length() <= 5) {
         k.e();
      }
   }

   private static void h() {
      k.a();

      String current = k.c();
      if (current == null || current.length() <= 5) {
         k.e();
      }
   }

   public final boolean b(long last) {
      PushConfig.lastIdcConfigTime = last;
      DebugLog.log(a_4 + XorStringDecoder._se_v1("").intern() + last);

      return com.igexin.b.a.b.e.a().a(new com.igexin.push.a.SettingsWriteTask() {
         @Override
         public final void write() {
            e.a();
            e.a(db, 21, String.valueOf(last));
         }
      }, false, true);
   }

   public final boolean b(int zone) {
      if (PushConfig.silentCount == zone) {
         return false;
      }
      PushConfig.silentCount = zone;

      return com.igexin.b.a.b.e.a().a(new com.igexin.push.a.SettingsWriteTask() {
         @Override
         public final void write() {
            e.a();
            e.a(db, 47, String.valueOf(PushConfig.silentCount));
         }
      }, false, true);
   }

   public final boolean b(final String value) {
      PushConfig.lastDate = value;

      return com.igexin.b.a.b.e.a().a(new com.igexin.push.a.SettingsWriteTask() {
         @Override
         public final void write() {
            e.a();
            e.a(db, 46, PushConfig.lastDate);
         }
      }, false, true);
   }

   public final boolean c(final String value) {
      PushConfig.ackData = value;

      return com.igexin.b.a.b.e.a().a(new com.igexin.push.a.SettingsWriteTask() {
         @Override
         public final void write() {
            e.a();
            e.a(db, 48, PushConfig.ackData);
         }
      }, false, true);
   }

   public final boolean b(final boolean flagB3) {
      return com.igexin.b.a.b.e.a().a(new com.igexin.push.a.SettingsWriteTask() {
         @Override
         public final void write() {
            e.a();
            e.a(db, 40, String.valueOf(flagB3));
         }
      }, false, true);
   }

   public final boolean c() {
      PushConfig.sessionTimestamp = 0L;
      PushConfig.clientId = XorStringDecoder._se_v1("").intern();

      return d();
   }

   public final boolean c(long qval) {
      if (PushConfig.configTimestamp == qval) {
         return false;
      } else {
         PushConfig.configTimestamp = qval;

         return com.igexin.b.a.b.e.a().a(new com.igexin.push.a.SettingsWriteTask() {
            @Override
            public final void write() {
               e.a();
               e.a(db, 11, String.valueOf(PushConfig.configTimestamp));
            }
         }, false, true);
      }
   }

   public final boolean d(long nval) {
      if (PushConfig.firstRunTime == nval) {
         return false;
      } else {
         PushConfig.firstRunTime = nval;

         return com.igexin.b.a.b.e.a().a(new com.igexin.push.a.SettingsWriteTask() {
            @Override
            public final void write() {
               e.a();
               e.a(db, 6, String.valueOf(PushConfig.firstRunTime));
            }
         }, false, true);
      }
   }

   public static byte[] e(String text) {
      return h.a(text.getBytes());
   }

   private static byte[] g(String text) {
      return h.a(text.getBytes());
   }

   // ===== Sync data to database =====
   public final boolean d() {
      return com.igexin.b.a.b.e.a().a(new com.igexin.push.a.SettingsWriteTask() {
         @Override
         public final void write() {
            e.a();
            e.a(db, 2, PushConfig.sessionExtra);
            e.a(db, 1, e.e(String.valueOf(PushConfig.sessionTimestamp)));
            e.a(db, 20, e.e(PushConfig.clientId));

            e.f();
         }
      }, false, true);
   }

   private boolean a(String cid, String session, long token) {
      PushConfig.sessionTimestamp = token;
      if (TextUtils.isEmpty(PushConfig.sessionExtra)) {
         PushConfig.sessionExtra = session;
      }
      PushConfig.clientId = cid;

      return d();
   }

   public final boolean b(final String alias, final boolean isAdd) {
      if (alias == null) {
         return false;
      }
      final String aliasVal = alias.equals(XorStringDecoder._se_v1("").intern()) ? null : alias;

      if (isAdd) {
         if (alias.equals(PushConfig.primaryChannelStats)) {
            return false;
         }
         PushConfig.primaryChannelStats = aliasVal;
         return com.igexin.b.a.b.e.a().a(new com.igexin.push.a.SettingsWriteTask() {
            @Override
            public final void write() {
               e.a();
               e.a(db, 23, e.e(alias));
            }
         }, false, true);
      } else {
         if (alias.equals(PushConfig.secondaryChannelStats)) {
            return false;
         }
         PushConfig.secondaryChannelStats = aliasVal;
         return com.igexin.b.a.b.e.a().a(new com.igexin.push.a.SettingsWriteTask() {
            @Override
            public final void write() {
               e.a();
               e.a(db, 22, e.e(alias));
            }
         }, false, true);
      }
   }

   public final boolean c(final String tag, final boolean isAdd) {
      if (tag == null) {
         return false;
      }
      final String tagVal = tag.equals(XorStringDecoder._se_v1("").intern()) ? null : tag;

      if (isAdd && !TextUtils.equals(PushConfig.addedTag, tag)) {
         PushConfig.addedTag = tagVal;
      } else {
         if (isAdd || TextUtils.equals(PushConfig.removedTag, tag)) {
            return false;
         }
         PushConfig.removedTag = tagVal;
      }

      DebugLog.log(a_4 + XorStringDecoder._se_v1("").intern() + isAdd + XorStringDecoder._se_v1("").intern() + tag);

      return com.igexin.b.a.b.e.a().a(new com.igexin.push.a.SettingsWriteTask() {
         @Override
         public final void write() {
            e.a();
            e.a(db, isAdd ? 50 : 49, e.e(tag));
         }
      }, false, true);
   }

   public final boolean a(final String first, final boolean isClientTag) {
      if (TextUtils.isEmpty(first)) {
         return false;
      }
      final String text = first.equals(XorStringDecoder._se_v1("").intern()) ? null : first;

      if (isClientTag) {
         if (first.equals(PushConfig.primaryChannelInfo)) {
            return false;
         }
         PushConfig.primaryChannelInfo = text;
         return com.igexin.b.a.b.e.a().a(new com.igexin.push.a.SettingsWriteTask() {
            @Override
            public final void write() {
               e.a();
               e.a(db, 31, e.e(first));
            }
         }, false, true);
      } else {
         if (first.equals(PushConfig.secondaryChannelInfo)) {
            return false;
         }
         PushConfig.secondaryChannelInfo = text;
         return com.igexin.b.a.b.e.a().a(new com.igexin.push.a.SettingsWriteTask() {
            @Override
            public final void write() {
               e.a();
               e.a(db, 30, e.e(first));
            }
         }, false, true);
      }
   }

   private boolean f(long R) {
      if (PushConfig.lastRecordTime != R) {
         PushConfig.lastRecordTime = R;

         com.igexin.b.a.b.e.a().a(new com.igexin.push.a.SettingsWriteTask() {
            @Override
            public final void write() {
               e.a();
               e.a(db, 12, String.valueOf(PushConfig.lastRecordTime));
            }
         }, false, true);

         return true;
      } else {
         return false;
      }
   }

   private boolean g(long v) {
      if (PushConfig.debugExpireAt != v) {
         PushConfig.debugExpireAt = v;

         return com.igexin.b.a.b.e.a().a(new com.igexin.push.a.SettingsWriteTask() {
            @Override
            public final void write() {
               e.a();
               e.a(db, 16, String.valueOf(PushConfig.debugExpireAt));
            }
         }, false, true);
      } else {
         return false;
      }
   }

   private boolean h(long sval) {
      if (PushConfig.nextCheckTime != sval) {
         PushConfig.nextCheckTime = sval;

         return com.igexin.b.a.b.e.a().a(new com.igexin.push.a.SettingsWriteTask() {
            @Override
            public final void write() {
               e.a();
               e.a(db, 32, String.valueOf(PushConfig.nextCheckTime));
            }
         }, false, true);
      }
      return false;
   }

   private boolean i(String cc) {
      PushConfig.currentLocation = cc;

      return com.igexin.b.a.b.e.a().a(new com.igexin.push.a.SettingsWriteTask() {
         @Override
         public final void write() {
            e.a();
            e.a(db, 51, PushConfig.currentLocation);
         }
      }, false, true);
   }

   public final void g() {
      com.igexin.b.a.b.e.a().a(new com.igexin.push.a.SettingsWriteTask() {
         @Override
         public final void write() {
            e.this.onUpgrade(db);
         }
      }, false, true);
   }

   private boolean h(String cid) {
      if (TextUtils.isEmpty(cid)) {
         return false;
      }
      PushConfig.previousClientId = cid;

      return com.igexin.b.a.b.e.a().a(new com.igexin.push.a.SettingsWriteTask() {
         @Override
         public final void write() {
            e.a();
            e.a(db, 19, e.e(PushConfig.previousClientId));
         }
      }, false, true);
   }

   private boolean f(final String cid3) {
      PushConfig.pushToken = cid3;

      return com.igexin.b.a.b.e.a().a(new com.igexin.push.a.SettingsWriteTask() {
         @Override
         public final void write() {
            e.a();
            e.a(db, 52, cid3);
         }
      }, false, true);
   }

   private boolean k(final String sessionId) {
      return com.igexin.b.a.b.e.a().a(new com.igexin.push.a.SettingsWriteTask() {
         @Override
         public final void write() {
            e.a();
            e.a(db, 3, sessionId);
         }
      }, false, true);
   }

   private static void j() {
      String oldCid = PushConfig.clientId;
      DebugLog.log(a_4 + XorStringDecoder._se_v1("").intern() + PushConfig.clientId);

      PushConfig.storedIdentity = null;
      e();

      e instance = a();
      String sessionId = PushConfig.storedIdentity;
      instance.k(sessionId);

      a().c();

      PushConfig.quickCheckCount = 0;

      NetworkCheckTimer.getInstance().setLastElapsed(SystemClock.elapsedRealtime());
   }
}
