/*
 * Keeps a weak reference to one activity in the shared INSTANCE, so an activity that registers
 * while another is alive is finished at once. Unregister clears the slot only for the activity it
 * holds. Because the reference is weak, a collected activity frees the slot without an unregister,
 * and register then accepts the next activity.
 */
package com.huawei.hms.availableupdate;

import android.app.Activity;

import apkmanager.stringen.v1.XorStringDecoder;

import com.huawei.hms.support.log.HMSLog;

import java.lang.ref.WeakReference;

// Holds at most one activity; a second one registered while another is held is finished.
public class SingleActivityHolder
{
  public static final SingleActivityHolder INSTANCE = new SingleActivityHolder();
  public WeakReference<Activity> activityRef;
  
  public final Activity getActivity()
  {
    WeakReference<Activity> reference = this.activityRef;
    if (reference == null) {
      return null;
    }
    // Null once the held activity has been garbage collected, which counts as an empty slot.
    return reference.get();
  }
  
  public boolean register(Activity activity)
  {
    String tag = XorStringDecoder._se_v1("").intern();
    HMSLog.i(tag, XorStringDecoder._se_v1("").intern());
    if (getActivity() != null)
    {
      // The newcomer is finished, not the held one; false tells the caller that registration was
      // refused.
      activity.finish();
      HMSLog.i(tag, XorStringDecoder._se_v1("").intern());
      return false;
    }
    this.activityRef = new WeakReference<>(activity);
    return true;
  }
  
  public void unregister(Activity activity)
  {
    String tag = XorStringDecoder._se_v1("").intern();
    HMSLog.i(tag, XorStringDecoder._se_v1("").intern());
    Activity current = getActivity();
    // Calling equals on the argument also covers null. An unregister from a refused activity
    // leaves the held one in place.
    if ((activity != null) && (activity.equals(current)))
    {
      HMSLog.i(tag, XorStringDecoder._se_v1("").intern());
      this.activityRef = null;
    }
  }
}
