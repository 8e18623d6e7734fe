/*
 * Holds PushTask objects in a map keyed by id so a PushActivity started with that id in its Intent
 * can look the task up through the singleton; tasks stay registered until removeTask drops them.
 */
package com.igexin.push.core.activity;

import android.content.Intent;

import apkmanager.stringen.v1.XorStringDecoder;

import com.igexin.push.core.PushConfig;
import com.igexin.sdk.PushActivity;

import java.util.HashMap;
import java.util.Map;

public final class PushTaskManager {
  private static PushTaskManager instance;
  private Map<Long, PushTask> tasks = new HashMap<Long, PushTask>();

  private PushTaskManager() {}

  public static PushTaskManager getInstance() {
    // Created on first call.
    if (instance == null) {
      instance = new PushTaskManager();
    }
    return instance;
  }

  private void launchTask(PushTask task) {
    if (task != null) {
      // Registered before the activity starts so the activity can find it by id.
      tasks.put(task.getId(), task);
      Intent i = new Intent(PushConfig.context, PushActivity.class);
      i.putExtra(XorStringDecoder.decodeString("").intern(), task.getId());
      // FLAG_ACTIVITY_NEW_TASK lets startActivity work from a context that is not an activity.
      i.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
      PushConfig.context.startActivity(i);
    }
  }

  private void dismissTask(PushTask task) {
    if (task != null) {
      removeTask(task);
    }
  }

  private void addTask(PushTask task) {
    if (task != null) {
      tasks.put(task.getId(), task);
    }
  }

  public final PushTask getTask(Long key) {
    // Returns null for an unknown id.
    return tasks.get(key);
  }

  public final void removeTask(PushTask task) {
    if (task != null) {
      tasks.remove(task.getId());
    }
  }
}
