package com.igexin.push.core.e;

import android.content.ContentValues;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.os.Build;
import android.os.SystemClock;
import android.text.TextUtils;

import apkmanager.stringen.v1.XorStringDecoder;

import com.igexin.logging.a_2;
import com.igexin.push.handler.c_2;
import com.igexin.push.core.e_2;
import com.igexin.push.core.p;
import com.igexin.push.util.h;
import com.igexin.push.util.k;
import com.igexin.push.util.n;

import java.util.Random;
import java.util.UUID;

public class e implements a {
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
            result = com.igexin.b.a.a.a.a(blob, e_2.J);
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
            String encodeKey = com.igexin.b.b.a.a(p.b.getPackageName());
            byte[] decryptedKeyBytes = com.igexin.b.a.a.a.a(keyBytes, encodeKey);
            e_2.J = new String(decryptedKeyBytes);
         }
      } catch (Exception ignored) {
      } finally {
         if (cursor != null) {
            cursor.close();
         }
      }

      // 数据库中没有密钥时由 A 生成
      if (e_2.J == null) {
         String source = e_2.A;
         if (source == null) {
            source = XorStringDecoder._se_v1("").intern();
         }
         e_2.J = com.igexin.b.b.a.a(source);
      }
      a_2.a(a_4 + XorStringDecoder._se_v1("").intern());
   }

   private void d(SQLiteDatabase db) {
      b_3 = true;

      c(db);

      byte[] _w = a(db, 1);
      String blank = XorStringDecoder._se_v1("").intern();
      if (_w != null) {
         try {
            String nw = new String(_w);
            e_2.w = nw.equals(blank) ? 0L : Long.parseLong(nw);
         } catch (Exception ex) {
            // pass
         }
         a_2.a(a_4 + XorStringDecoder._se_v1("").intern() + e_2.w);
      }
      byte[] _x = a(db, 20);
      if (_x != null) {
         String nx = new String(_x);
         nx = nx.equals(blank) ? null : nx;
         e_2.y = nx;
         e_2.x = nx;
         a_2.a(a_4 + XorStringDecoder._se_v1("").intern() + nx);
      }
      String _i = b(db, 3);
      if (!TextUtils.isEmpty(_i)) {
         e_2.I = !_i.equals(blank) ? _i : null;
      }
      String nl = e_2.I;

      String _f = b(db, 2);
      if (!TextUtils.isEmpty(_f)) {
         e_2.F = !_f.equals(blank) ? _f : null;
      }

      String _g = b(db, 46);
      if (!TextUtils.isEmpty(_g)) {
         e_2.G = !_g.equals(blank) ? _g : null;
      }

      String _h = b(db, 48);
      if (!TextUtils.isEmpty(_h)) {
         e_2.H = !_h.equals(blank) ? _h : null;
      }

      String _z = b(db, 51);
      if (!TextUtils.isEmpty(_z)) {
         e_2.z = !_z.equals(blank) ? _z : null;
      }
   }

   public static void e() {
      String uniqueId = e_2.A;
      boolean empty = TextUtils.isEmpty(uniqueId);
      String errorTag = XorStringDecoder._se_v1("").intern();
      if (empty || uniqueId.length() <= 8) { // A 为空或长度 <= 8 时重新生成
         String prefix = XorStringDecoder._se_v1("").intern();
         if (Build.VERSION.SDK_INT < 26) {
            uniqueId = new StringBuilder(prefix).append(n.g()).toString();
         } else {
            try {
               uniqueId = new StringBuilder(prefix).append(com.igexin.b.b.a.a(i() + e_2.d + UUID.randomUUID())).toString();
            } catch (Throwable ex) {
               a_2.a(a_4 + errorTag + ex.toString());
               uniqueId = new StringBuilder(prefix).append(i()).toString();
            }
         }
      }
      StringBuilder id = new StringBuilder(XorStringDecoder._se_v1("").intern())
          .append(uniqueId).append(XorStringDecoder._se_v1("").intern())
          .append(System.currentTimeMillis());
      e_2.I = id.toString();
      if (e_2.I.length() >= 64) {
         try {
            e_2.I = e_2.I.substring(0, 62);
         } catch (Throwable ex) {
            a_2.a(a_4 + errorTag + ex.toString());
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
         e_2.F = _f.equals(XorStringDecoder._se_v1("").intern()) ? null : _f;
      }
   }

   private static void i(SQLiteDatabase db) {
      String _i = b(db, 3);
      if (!TextUtils.isEmpty(_i)) {
         e_2.I = _i.equals(XorStringDecoder._se_v1("").intern()) ? null : _i;
      }
      String nl = e_2.I;
   }

   private static void j(SQLiteDatabase db) {
      byte[] _w = a(db, 1);
      if (_w != null) {
         try {
            String nw = new String(_w);
            e_2.w = nw.equals("") ? 0L : Long.parseLong(nw);
         } catch (Exception ex) {
            // pass
         }
         a_2.a(a_4 + XorStringDecoder._se_v1("").intern() + e_2.w);
      }
   }

   private static void k(SQLiteDatabase db) {
      byte[] _x = a(db, 20);
      if (_x != null) {
         String nx = new String(_x);
         nx = nx.equals(XorStringDecoder._se_v1("").intern()) ? null : nx;
         e_2.y = nx;
         e_2.x = nx;
         a_2.a(a_4 + XorStringDecoder._se_v1("").intern() + nx);
      }
   }

   private static void f(SQLiteDatabase db) {
      String _z = b(db, 51);
      if (!TextUtils.isEmpty(_z)) {
         e_2.z = _z.equals(XorStringDecoder._se_v1("").intern()) ? null : _z;
      }
   }

   private static void g(SQLiteDatabase db) {
      String _g = b(db, 46);
      if (!TextUtils.isEmpty(_g)) {
         e_2.G = _g.equals(XorStringDecoder._se_v1("").intern()) ? null : _g;
      }
   }

   private static void h(SQLiteDatabase db) {
      String _h = b(db, 48);
      if (!TextUtils.isEmpty(_h)) {
         e_2.H = _h.equals(XorStringDecoder._se_v1("").intern()) ? null : _h;
      }
   }

   // ===== Load from database =====
   @Override
   public final void a(SQLiteDatabase db) {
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
                        _b = com.igexin.b.a.a.a.a(_b, e_2.J);
                     }
                  } else {
                     _s = cursor.getString(1);
                  }
               } catch (Throwable ex) {
                  a_2.a(a_4 + XorStringDecoder._se_v1("").intern() + ex.toString());
                  continue;
               }
               if (_b == null && _s == null) {
                  continue;
               }
               switch (itemId) {
                  case 1: {
                     String nw = new String(_b);
                     try {
                        e_2.w = nw.equals(blank) ? 0L : Long.parseLong(nw);
                     } catch (Exception ex) {
                        e_2.w = 0L;
                     }
                     long lw = e_2.w;
                     break;
                  }
                  case 2:
                     e_2.F = _s.equals(blank) ? null : _s;
                     break;
                  case 3:
                     e_2.I = _s.equals(blank) ? null : _s;
                     break;
                  case 4:
                     e_2.q = _s.equals(blank) || Boolean.parseBoolean(_s);
                     break;
                  case 6:
                     e_2.N = _s.equals(blank) ? 0L : Long.parseLong(_s);
                     break;
                  case 8:
                     e_2.O = _s.equals(blank) ? 0L : Long.parseLong(_s);
                     break;
                  case 40: {
                     boolean enabled = !_s.equals(blank) && Boolean.parseBoolean(_s);
                     c_2.b.a().b_3 = enabled;
                     a_2.a(XorStringDecoder._se_v1("").intern().concat(String.valueOf(enabled)));
                     if (enabled) {
                        com.igexin.push.e.b.d.a.a().g();
                     }
                     break;
                  }
                  case 11:
                     e_2.Q = _s.equals(blank) ? 0L : Long.parseLong(_s);
                     break;
                  case 12:
                     e_2.R = _s.equals(blank) ? 0L : Long.parseLong(_s);
                     break;
                  case 13:
                     e_2.T = _s.equals(blank) ? null : _s;
                     break;
                  case 14:
                     e_2.am = new String(_b);
                     break;
                  case 15:
                     if (!_s.equals(blank)) {
                        e_2.U = Boolean.parseBoolean(_s);
                        boolean isEnabled = e_2.q;
                     }
                     break;
                  case 16:
                     e_2.V = _s.equals(blank) ? 0L : Long.parseLong(_s);
                     break;
                  case 17:
                     e_2.X = _s.equals(blank) ? null : _s;
                     break;
                  case 18:
                     e_2.Z = _s.equals(blank) ? 0 : Integer.parseInt(_s);
                     break;
                  case 19:
                     _s = new String(_b);
                     e_2.E = _s.equals(blank) ? null : _s;
                     break;
                  case 20:
                     _s = new String(_b);
                     _s = _s.equals(blank) ? null : _s;
                     e_2.y = _s;
                     e_2.x = _s;
                     break;
                  case 21:
                     e_2.an = _s.equals(blank) ? 0L : Long.parseLong(_s);
                     break;
                  case 22:
                  case 23:
                     _s = new String(_b);
                     _s = _s.equals(blank) ? null : _s;
                     if (itemId == 22) {
                        e_2.ap = _s;
                     } else {
                        e_2.ao = _s;
                     }
                     a_2.a(a_4 + XorStringDecoder._se_v1("").intern() + _s);
                     break;
                  case 31:
                  case 30:
                     _s = new String(_b);
                     _s = _s.equals(blank) ? null : _s;
                     if (itemId == 31) {
                        e_2.aq = _s;
                     } else {
                        e_2.ar = _s;
                     }
                     a_2.a(a_4 + XorStringDecoder._se_v1("").intern() + _s);
                     break;
                  case 32:
                     e_2.S = _s.equals(blank) ? 0L : Long.parseLong(_s);
                     break;
                  case 46:
                     e_2.G = _s.equals(blank) ? null : _s;
                     break;
                  case 47:
                     e_2.aw = _s.equals(blank) ? 0 : Integer.parseInt(_s);
                     break;
                  case 48:
                     e_2.H = _s.equals(blank) ? null : _s;
                     break;
                  case 50:
                  case 49:
                     _s = new String(_b);
                     _s = _s.equals(blank) ? null : _s;
                     if (itemId == 50) {
                        e_2.at = _s;
                     } else {
                        e_2.as = _s;
                     }
                     a_2.a(a_4 + XorStringDecoder._se_v1("").intern() + _s);
                     break;
                  case 51:
                     e_2.z = _s.equals(blank) ? null : _s;
                     break;
                  case 52:
                     e_2.e_3 = blank.equals(_s) ? null : _s;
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
      if (e_2.w == 0L) {

         long val = k.d();
         if (val != 0L) {
            e_2.w = val;
            a(db, 1, h.a(String.valueOf(val).getBytes()));
         }
      }

      if (e_2.x == null) {
         String strVal = k.b();
         if (strVal != null) {
            e_2.y = strVal;
            e_2.x = strVal;
            a(db, 20, h.a(strVal.getBytes()));
         }
      }

      if (e_2.x == null && e_2.w != 0L) {
         e_2.y = com.igexin.b.b.a.a(String.valueOf(e_2.w));
         e_2.a(e_2.w);
         a(db, 20, h.a(e_2.x.getBytes()));
      }

      if (XorStringDecoder._se_v1("").intern().equals(e_2.x) ||
              (e_2.x != null && !e_2.x.matches(XorStringDecoder._se_v1("").intern()))) {

         if (e_2.w != 0L) {
            a().a(e_2.w);
            e_2.y = e_2.x;

            k.f();
         } else {
            e_2.y = null;
            e_2.x = blank;
            e_2.w = 0L;
         }
      }

      if (TextUtils.isEmpty(e_2.am) || blank.equals(e_2.am)) {
         e_2.am = com.igexin.b.b.a.a();

         a(db, 14, h.a(e_2.am.getBytes()));
      }

      String remoteKey = k.c();
      if (e_2.F == null && remoteKey != null && remoteKey.length() > 5) {
         e_2.F = remoteKey;

         b(db, 2, remoteKey);
      }

      if (e_2.I == null) {
         e();

         b(db, 3, e_2.I);
         String nl = e_2.I;
      }

      if (b_3) {
         b_3 = false;

         if (!TextUtils.isEmpty(e_2.J)) {
            String encodeKey = com.igexin.b.b.a.a(e_2.i.getPackageName());
            byte[] encodedKey = com.igexin.b.a.a.a.b(e_2.J.getBytes(), encodeKey);
            a(db, 25, encodedKey);
         }

         if (e_2.w != 0L) {
            a(db, 1, h.a(String.valueOf(e_2.w).getBytes()));
         }

         if (!TextUtils.isEmpty(e_2.x)) {
            a(db, 20, h.a(e_2.x.getBytes()));
         }

         if (!TextUtils.isEmpty(e_2.F) && e_2.F.length() > 5) {
            b(db, 2, e_2.F);
         }

         if (!TextUtils.isEmpty(e_2.I)) {
            b(db, 3, e_2.I);
         }

         if (!TextUtils.isEmpty(e_2.G)) {
            b(db, 46, e_2.G);
         }

         if (!TextUtils.isEmpty(e_2.z)) {
            b(db, 51, e_2.z);
         }

         if (!TextUtils.isEmpty(e_2.H)) {
            b(db, 48, e_2.H);
         }
      }
   }

   @Override
   public final void b() {
      // do nothing
   }

   @Override
   public final void b(SQLiteDatabase db) {
      byte[] bw = com.igexin.b.a.a.a.b(String.valueOf(e_2.w).getBytes(), e_2.J);
      long _w = e_2.w;
      a(db, 1, bw);

      b(db, 4, String.valueOf(e_2.q));
      b(db, 8, String.valueOf(e_2.O));
      b(db, 32, String.valueOf(e_2.S));
      b(db, 3, e_2.I);
      b(db, 11, String.valueOf(e_2.Q));
      b(db, 12, String.valueOf(e_2.R));
      bw = com.igexin.b.a.a.a.b(e_2.x.getBytes(), e_2.J);
      a(db, 20, bw);
      b(db, 2, e_2.F);
      bw = com.igexin.b.a.a.a.b(e_2.J.getBytes(),
              com.igexin.b.b.a.a(e_2.i.getPackageName()));
      a(db, 25, bw);
   }

   public final boolean a(boolean isEnable) {
      if (e_2.U == isEnable) {
         return false;
      } else {
         e_2.U = isEnable;
         if (!isEnable) {
            a_2.a();
         }
         return com.igexin.b.a.b.e.a().a(new com.igexin.push.a.d() {
            @Override
            public final void a_() {
               e.a();
               e.a(d, 15, String.valueOf(e_2.U));
            }
         }, false, true);
      }
   }

   public final boolean a(int limit) {
      e_2.Z = limit;

      return com.igexin.b.a.b.e.a().a(new com.igexin.push.a.d() {
         @Override
         public final void a_() {
            e.a();
            e.a(d, 18, String.valueOf(e_2.Z));
         }
      }, false, true);
   }

   public final boolean d(String xval) {
      if (xval.equals(e_2.X)) {
         return false;
      } else {
         e_2.X = xval;
         return com.igexin.b.a.b.e.a().a(new com.igexin.push.a.d() {
            @Override
            public final void a_() {
               e.a();
               e.a(d, 17, String.valueOf(e_2.X));
            }
         }, false, true);
      }
   }

   public final boolean a(long wval) {
      e_2.a(wval);

      return com.igexin.b.a.b.e.a().a(new com.igexin.push.a.d() {
         @Override
         public final void a_() {
            e.a();
            e.a(d, 1, h.a(String.valueOf(e_2.w).getBytes()));
            e.a();
            e.a(d, 20, e.e(e_2.x));

            k.a();
         }
      }, false, true);
   }

   private boolean e(long last) {
      if (e_2.O == last) {
         return false;
      }
      e_2.O = last;

      return com.igexin.b.a.b.e.a().a(new com.igexin.push.a.d() {
         @Override
         public final void a_() {
            e.a();
            e.a(d, 8, String.valueOf(e_2.O));
         }
      }, false, true);
   }

   private boolean j(String token) {
      if (token.equals(e_2.T)) {
         return false;
      } else {
         e_2.T = token;
         com.igexin.b.a.b.e.a().a(new com.igexin.push.a.d() {
            @Override
            public final void a_() {
               e.a();
               e.a(d, 13, e_2.T);
            }
         }, false, true);
         return true;
      }
   }

   public final boolean a(String value) {
      e_2.F = value;

      return com.igexin.b.a.b.e.a().a(new com.igexin.push.a.d() {
         @Override
         public final void a_() {
            e.a();
            e.a(d, 2, e_2.F);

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
      e_2.an = last;
      a_2.a(a_4 + XorStringDecoder._se_v1("").intern() + last);

      return com.igexin.b.a.b.e.a().a(new com.igexin.push.a.d() {
         @Override
         public final void a_() {
            e.a();
            e.a(d, 21, String.valueOf(last));
         }
      }, false, true);
   }

   public final boolean b(int zone) {
      if (e_2.aw == zone) {
         return false;
      }
      e_2.aw = zone;

      return com.igexin.b.a.b.e.a().a(new com.igexin.push.a.d() {
         @Override
         public final void a_() {
            e.a();
            e.a(d, 47, String.valueOf(e_2.aw));
         }
      }, false, true);
   }

   public final boolean b(final String value) {
      e_2.G = value;

      return com.igexin.b.a.b.e.a().a(new com.igexin.push.a.d() {
         @Override
         public final void a_() {
            e.a();
            e.a(d, 46, e_2.G);
         }
      }, false, true);
   }

   public final boolean c(final String value) {
      e_2.H = value;

      return com.igexin.b.a.b.e.a().a(new com.igexin.push.a.d() {
         @Override
         public final void a_() {
            e.a();
            e.a(d, 48, e_2.H);
         }
      }, false, true);
   }

   public final boolean b(final boolean flagB3) {
      return com.igexin.b.a.b.e.a().a(new com.igexin.push.a.d() {
         @Override
         public final void a_() {
            e.a();
            e.a(d, 40, String.valueOf(flagB3));
         }
      }, false, true);
   }

   public final boolean c() {
      e_2.w = 0L;
      e_2.x = XorStringDecoder._se_v1("").intern();

      return d();
   }

   public final boolean c(long qval) {
      if (e_2.Q == qval) {
         return false;
      } else {
         e_2.Q = qval;

         return com.igexin.b.a.b.e.a().a(new com.igexin.push.a.d() {
            @Override
            public final void a_() {
               e.a();
               e.a(d, 11, String.valueOf(e_2.Q));
            }
         }, false, true);
      }
   }

   public final boolean d(long nval) {
      if (e_2.N == nval) {
         return false;
      } else {
         e_2.N = nval;

         return com.igexin.b.a.b.e.a().a(new com.igexin.push.a.d() {
            @Override
            public final void a_() {
               e.a();
               e.a(d, 6, String.valueOf(e_2.N));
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
      return com.igexin.b.a.b.e.a().a(new com.igexin.push.a.d() {
         @Override
         public final void a_() {
            e.a();
            e.a(d, 2, e_2.F);
            e.a(d, 1, e.e(String.valueOf(e_2.w)));
            e.a(d, 20, e.e(e_2.x));

            e.f();
         }
      }, false, true);
   }

   private boolean a(String cid, String session, long token) {
      e_2.w = token;
      if (TextUtils.isEmpty(e_2.F)) {
         e_2.F = session;
      }
      e_2.x = cid;

      return d();
   }

   public final boolean b(final String alias, final boolean isAdd) {
      if (alias == null) {
         return false;
      }
      final String aliasVal = alias.equals(XorStringDecoder._se_v1("").intern()) ? null : alias;

      if (isAdd) {
         if (alias.equals(e_2.ao)) {
            return false;
         }
         e_2.ao = aliasVal;
         return com.igexin.b.a.b.e.a().a(new com.igexin.push.a.d() {
            @Override
            public final void a_() {
               e.a();
               e.a(d, 23, e.e(alias));
            }
         }, false, true);
      } else {
         if (alias.equals(e_2.ap)) {
            return false;
         }
         e_2.ap = aliasVal;
         return com.igexin.b.a.b.e.a().a(new com.igexin.push.a.d() {
            @Override
            public final void a_() {
               e.a();
               e.a(d, 22, e.e(alias));
            }
         }, false, true);
      }
   }

   public final boolean c(final String tag, final boolean isAdd) {
      if (tag == null) {
         return false;
      }
      final String tagVal = tag.equals(XorStringDecoder._se_v1("").intern()) ? null : tag;

      if (isAdd && !TextUtils.equals(e_2.at, tag)) {
         e_2.at = tagVal;
      } else {
         if (isAdd || TextUtils.equals(e_2.as, tag)) {
            return false;
         }
         e_2.as = tagVal;
      }

      a_2.a(a_4 + XorStringDecoder._se_v1("").intern() + isAdd + XorStringDecoder._se_v1("").intern() + tag);

      return com.igexin.b.a.b.e.a().a(new com.igexin.push.a.d() {
         @Override
         public final void a_() {
            e.a();
            e.a(d, isAdd ? 50 : 49, e.e(tag));
         }
      }, false, true);
   }

   public final boolean a(final String first, final boolean isClientTag) {
      if (TextUtils.isEmpty(first)) {
         return false;
      }
      final String text = first.equals(XorStringDecoder._se_v1("").intern()) ? null : first;

      if (isClientTag) {
         if (first.equals(e_2.aq)) {
            return false;
         }
         e_2.aq = text;
         return com.igexin.b.a.b.e.a().a(new com.igexin.push.a.d() {
            @Override
            public final void a_() {
               e.a();
               e.a(d, 31, e.e(first));
            }
         }, false, true);
      } else {
         if (first.equals(e_2.ar)) {
            return false;
         }
         e_2.ar = text;
         return com.igexin.b.a.b.e.a().a(new com.igexin.push.a.d() {
            @Override
            public final void a_() {
               e.a();
               e.a(d, 30, e.e(first));
            }
         }, false, true);
      }
   }

   private boolean f(long R) {
      if (e_2.R != R) {
         e_2.R = R;

         com.igexin.b.a.b.e.a().a(new com.igexin.push.a.d() {
            @Override
            public final void a_() {
               e.a();
               e.a(d, 12, String.valueOf(e_2.R));
            }
         }, false, true);

         return true;
      } else {
         return false;
      }
   }

   private boolean g(long v) {
      if (e_2.V != v) {
         e_2.V = v;

         return com.igexin.b.a.b.e.a().a(new com.igexin.push.a.d() {
            @Override
            public final void a_() {
               e.a();
               e.a(d, 16, String.valueOf(e_2.V));
            }
         }, false, true);
      } else {
         return false;
      }
   }

   private boolean h(long sval) {
      if (e_2.S != sval) {
         e_2.S = sval;

         return com.igexin.b.a.b.e.a().a(new com.igexin.push.a.d() {
            @Override
            public final void a_() {
               e.a();
               e.a(d, 32, String.valueOf(e_2.S));
            }
         }, false, true);
      }
      return false;
   }

   private boolean i(String cc) {
      e_2.z = cc;

      return com.igexin.b.a.b.e.a().a(new com.igexin.push.a.d() {
         @Override
         public final void a_() {
            e.a();
            e.a(d, 51, e_2.z);
         }
      }, false, true);
   }

   private void g() {
      com.igexin.b.a.b.e.a().a(new com.igexin.push.a.d() {
         @Override
         public final void a_() {
            e.this.b(d);
         }
      }, false, true);
   }

   private boolean h(String cid) {
      if (TextUtils.isEmpty(cid)) {
         return false;
      }
      e_2.E = cid;

      return com.igexin.b.a.b.e.a().a(new com.igexin.push.a.d() {
         @Override
         public final void a_() {
            e.a();
            e.a(d, 19, e.e(e_2.E));
         }
      }, false, true);
   }

   private boolean f(final String cid3) {
      e_2.e_3 = cid3;

      return com.igexin.b.a.b.e.a().a(new com.igexin.push.a.d() {
         @Override
         public final void a_() {
            e.a();
            e.a(d, 52, cid3);
         }
      }, false, true);
   }

   private boolean k(final String sessionId) {
      return com.igexin.b.a.b.e.a().a(new com.igexin.push.a.d() {
         @Override
         public final void a_() {
            e.a();
            e.a(d, 3, sessionId);
         }
      }, false, true);
   }

   private static void j() {
      String oldCid = e_2.x;
      a_2.a(a_4 + XorStringDecoder._se_v1("").intern() + e_2.x);

      e_2.I = null;
      e();

      e instance = a();
      String sessionId = e_2.I;
      instance.k(sessionId);

      a().c();

      e_2.o_2 = 0;

      com.igexin.push.e.b.e.g().a = SystemClock.elapsedRealtime();
   }
}
