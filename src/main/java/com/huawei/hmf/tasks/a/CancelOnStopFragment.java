/*
 * Ties task cancellation to an activity's lifecycle by attaching one headless fragment per
 * activity. register finds or creates that fragment under a lock on the shared map, then records
 * the task under a second lock on the fragment's own list. onStop cancels whatever tasks are still
 * reachable and empties the list. All references are weak, so this bookkeeping keeps alive neither
 * the activity, the fragment nor the tasks.
 */
package com.huawei.hmf.tasks.a;

import android.app.Activity;
import android.app.Fragment;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.List;
import java.util.WeakHashMap;

import unnamed.Cancelable;

// Cancels the registered tasks when the hosting activity stops.
public final class CancelOnStopFragment
  extends Fragment
{
  /**
   * Keys and values are both weak: an entry drops out when its activity is collected, and a
   * collected fragment is replaced on the next register.
   */
  public static final WeakHashMap<Activity, WeakReference<CancelOnStopFragment>> INSTANCES = new WeakHashMap<>();
  /**
   * Every access locks this list itself, in register and in onStop.
   */
  public final List<WeakReference<Cancelable<?>>> tasks = new ArrayList<>();
  
  // Adds the fragment to the activity on first use and registers a task to cancel when the activity stops.
  public static void register(Activity activity, Cancelable<?> cancelable)
  {
    CancelOnStopFragment fragment;
    // Lookup and creation share one lock, so two concurrent registers for one activity cannot add
    // two fragments.
    synchronized (INSTANCES)
    {
      WeakReference<CancelOnStopFragment> reference = INSTANCES.get(activity);
      fragment = reference == null ? null : reference.get();
      if (fragment == null)
      {
        fragment = new CancelOnStopFragment();
        // commitAllowingStateLoss lets the fragment be added even after the activity saved its
        // state. The commit is asynchronous, but the map entry written next makes later calls
        // reuse this fragment at once.
        activity.getFragmentManager().beginTransaction().add(fragment, null).commitAllowingStateLoss();
        INSTANCES.put(activity, new WeakReference<>(fragment));
      }
    }
    // This lock is taken only after INSTANCES is released, so the two locks are never held
    // together.
    synchronized (fragment.tasks)
    {
      fragment.tasks.add(new WeakReference<Cancelable<?>>(cancelable));
    }
  }
  
  @Override
  public final void onStop()
  {
    super.onStop();
    synchronized (this.tasks)
    {
      // Tasks already collected yield null and are skipped.
      for (WeakReference<Cancelable<?>> reference : this.tasks)
      {
        Cancelable<?> cancelable = reference.get();
        if (cancelable != null) {
          cancelable.cancel();
        }
      }
      // Clearing after cancelling means each task is cancelled at most once; tasks registered
      // after this stop are cancelled at the next one.
      this.tasks.clear();
      return;
    }
  }
}
