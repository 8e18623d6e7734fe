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
