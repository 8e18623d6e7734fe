package com.huawei.hms.availableupdate;

import android.app.Activity;

import apkmanager.stringen.v1.XorStringDecoder;

import com.huawei.hms.support.log.HMSLog;

import java.lang.ref.WeakReference;

// Holds at most one activity; a second one registered while another is held is finished.
public class a
{
  public static final a b = new a();
  public WeakReference<Activity> a;
  
  public final Activity a()
  {
    WeakReference<Activity> reference = this.a;
    if (reference == null) {
      return null;
    }
    return reference.get();
  }
  
  public boolean a(Activity activity)
  {
    String tag = XorStringDecoder._se_v1("").intern();
    HMSLog.i(tag, XorStringDecoder._se_v1("").intern());
    if (a() != null)
    {
      activity.finish();
      HMSLog.i(tag, XorStringDecoder._se_v1("").intern());
      return false;
    }
    this.a = new WeakReference<>(activity);
    return true;
  }
  
  public void b(Activity activity)
  {
    String tag = XorStringDecoder._se_v1("").intern();
    HMSLog.i(tag, XorStringDecoder._se_v1("").intern());
    Activity current = a();
    if ((activity != null) && (activity.equals(current)))
    {
      HMSLog.i(tag, XorStringDecoder._se_v1("").intern());
      this.a = null;
    }
  }
}
