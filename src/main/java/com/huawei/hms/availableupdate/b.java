package com.huawei.hms.availableupdate;

import android.content.Context;
import android.content.SharedPreferences;

import apkmanager.stringen.v1.XorStringDecoder;

// Record stored in shared preferences whose name ends with the given suffix.
public class b
{
  public String a;
  
  public int b;
  
  public String c;
  
  public int d;
  
  public int a()
  {
    return this.d;
  }
  
  public void a(Context context, int d, String suffix)
  {
    this.d = d;
    b(context, suffix);
  }
  
  public int b()
  {
    return this.b;
  }
  
  public void a(String a, int b, String c)
  {
    this.a = a;
    this.b = b;
    this.c = c;
    this.d = 0;
  }
  
  public boolean b(String a, int b, String c)
  {
    if ((a != null) && (c != null) && (this.a != null) && (this.a.equals(a)) && (this.b == b) && (this.c != null) && (this.c.equals(c)) && (this.d <= this.b)) {
      return true;
    }
    return false;
  }
  
  public void a(Context context, String suffix)
  {
    SharedPreferences preferences = context.getSharedPreferences(XorStringDecoder._se_v1("").intern() + suffix, 0);
    this.a = preferences.getString(XorStringDecoder._se_v1("").intern(), "");
    this.b = preferences.getInt(XorStringDecoder._se_v1("").intern(), 0);
    this.c = preferences.getString(XorStringDecoder._se_v1("").intern(), "");
    this.d = preferences.getInt(XorStringDecoder._se_v1("").intern(), 0);
  }
  
  public final void b(Context context, String suffix)
  {
    SharedPreferences.Editor editor = context.getSharedPreferences(XorStringDecoder._se_v1("").intern() + suffix, 0).edit();
    editor.putString(XorStringDecoder._se_v1("").intern(), this.a);
    editor.putInt(XorStringDecoder._se_v1("").intern(), this.b);
    editor.putString(XorStringDecoder._se_v1("").intern(), this.c);
    editor.putInt(XorStringDecoder._se_v1("").intern(), this.d);
    editor.commit();
  }
}
