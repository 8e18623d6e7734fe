package com.huawei.hmf.tasks.a;

import android.app.Activity;
import android.app.Fragment;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.List;
import java.util.WeakHashMap;

import unnamed.Cancelable;

// Cancels the registered tasks when the hosting activity stops.
public final class g
  extends Fragment
{
  public static final WeakHashMap<Activity, WeakReference<g>> b = new WeakHashMap<>();
  public final List<WeakReference<Cancelable<?>>> a = new ArrayList<>();
  
  // Adds the fragment to the activity on first use and registers a task to cancel when the activity stops.
  public static void a(Activity activity, Cancelable<?> cancelable)
  {
    g fragment;
    synchronized (b)
    {
      WeakReference<g> reference = b.get(activity);
      fragment = reference == null ? null : reference.get();
      if (fragment == null)
      {
        fragment = new g();
        activity.getFragmentManager().beginTransaction().add(fragment, null).commitAllowingStateLoss();
        b.put(activity, new WeakReference<>(fragment));
      }
    }
    synchronized (fragment.a)
    {
      fragment.a.add(new WeakReference<Cancelable<?>>(cancelable));
    }
  }
  
  @Override
  public final void onStop()
  {
    super.onStop();
    synchronized (this.a)
    {
      for (WeakReference<Cancelable<?>> reference : this.a)
      {
        Cancelable<?> cancelable = reference.get();
        if (cancelable != null) {
          cancelable.cancel();
        }
      }
      this.a.clear();
      return;
    }
  }
}
