/*
 * Hands an Intent to the platform job scheduler as a work item on API 26 and later, returning true
 * only if the reflective call completes. Callers share one process-wide instance from getInstance.
 * scheduleJob maps the target component's class name to a stable job id under jobLock, then builds
 * a JobInfo that may run at once. It wraps the Intent in a work-item object built by reflection
 * and invokes a scheduler method found by name.
 */
package com.igexin.base.job;

import android.app.job.JobInfo;
import android.app.job.JobScheduler;
import android.content.Context;
import android.content.Intent;
import android.os.Build;

import apkmanager.stringen.v1.XorStringDecoder;

import com.igexin.base.util.RandomUtil;

import java.lang.reflect.Constructor;
import java.lang.reflect.Method;
import java.util.HashMap;
import java.util.Map;

public final class JobDispatcher {

  private static JobDispatcher instance;

  /**
   * Maps a component class name to its job id; guarded by jobLock, and entries are never removed.
   */
  private final Map<String, Integer> jobIds = new HashMap<>();
  private final Object jobLock = new Object();

  private JobDispatcher() {}

  public static synchronized JobDispatcher getInstance() {
    if (instance == null) {
      instance = new JobDispatcher();
    }
    return instance;
  }

  public boolean scheduleJob(Context context, Intent intent) {

    // Below API 26 nothing is scheduled and false is returned.
    if (Build.VERSION.SDK_INT < Build.VERSION_CODES.O) {
      return false;
    }

    if (context == null) {
      return false;
    }
    // The component names the job service, so an Intent without one cannot be scheduled.
    if (intent == null || intent.getComponent() == null) {
      return false;
    }

    String className = intent.getComponent().getClassName();
    int jobId;
    // each component class keeps one job id, picked at random and never shared
    synchronized (jobLock) {
      if (jobIds.containsKey(className)) {
        jobId = jobIds.get(className);
      } else {
        // Draws again until no other class holds the id; e.g. if another class already has 3, a
        // draw of 3 is repeated.
        do {
          jobId = RandomUtil.getRandomInt(9);
        } while (jobIds.values().contains(jobId));
        jobIds.put(className, jobId);
      }
    }

    try {
      JobScheduler jobScheduler = (JobScheduler) context.getSystemService(XorStringDecoder.decodeString("").intern());
      // A zero override deadline lets the job run as soon as the scheduler permits.
      JobInfo jobInfo = new JobInfo.Builder(jobId, intent.getComponent()).setOverrideDeadline(0).build();
      // The class, its Intent constructor and the scheduler method are resolved by decoded names
      // at runtime; any failure in lookup or invoke lands in the catch and yields false.
      Class<?> jobWorkItemClass = Class.forName(XorStringDecoder.decodeString("").intern());
      Constructor<?> constructor = jobWorkItemClass.getConstructor(Intent.class);
      Object instance = constructor.newInstance(intent);
      Method plantJobMethod = JobScheduler.class.getDeclaredMethod(XorStringDecoder.decodeString("").intern(), JobInfo.class, jobWorkItemClass);
      plantJobMethod.invoke(jobScheduler, jobInfo, instance);
      return true;
    } catch (Throwable e) {
      e.printStackTrace();
    }

    return false;
  }
}
