/*
 * Recurring timer that re-arms itself for ConnectConfig.probeInterval ms on each run. Unless it
 * has been stopped, each run checks the network and asks ConnectionManager to refresh routing. One
 * instance is shared, and stop ends the recurrence for good because stopped is never cleared.
 */
package com.igexin.push.connect;

import apkmanager.stringen.v1.XorStringDecoder;

import com.igexin.logging.DebugLog;
import com.igexin.push.core.PushConfig;
import com.igexin.push.timer.BaseTimer;
import com.igexin.push.util.PushCheck;

import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicBoolean;

public class HeartbeatTask extends BaseTimer {

  private static final String TAG = XorStringDecoder.decodeString("").intern() + HeartbeatTask.class.getName();
  private static HeartbeatTask instance;
  private boolean stopped;
  public static final AtomicBoolean started = new AtomicBoolean(false);

  private HeartbeatTask() {
    super(10L, (byte) 0);
    recurring = true;
  }

  private void schedule(long delay) {
    reschedule(delay, TimeUnit.MILLISECONDS);
  }

  public static synchronized HeartbeatTask getInstance() {
    if (instance == null) {
      instance = new HeartbeatTask();
    }
    return instance;
  }

  @Override
  public final void run() {
    long curTime = ConnectConfig.probeInterval;
    // Re-arming comes before the stopped check, so the next run is queued even when this run only
    // logs.
    reschedule(curTime, TimeUnit.MILLISECONDS);
    if (stopped) {
      DebugLog.write(TAG + XorStringDecoder.decodeString("").intern());
    } else {
      DebugLog.write(TAG + XorStringDecoder.decodeString("").intern() + curTime / 1000 + XorStringDecoder.decodeString("").intern());
      // The network state is stored in PushConfig, where other code can read it; without a network
      // the refresh is skipped and only logged.
      PushConfig.networkAvailable = PushCheck.isNetworkConnected();
      if (PushConfig.networkAvailable) {
        ConnectionManager.getInstance().reset();
      } else {
        DebugLog.write(TAG + XorStringDecoder.decodeString("").intern() + curTime / 1000 + XorStringDecoder.decodeString("").intern());
      }
    }
  }

  @Override
  public final int getVersion() {
    // Fixed version number reported to BaseTimer.
    return 20150607;
  }

  public final void stop() {
    recurring = false;
    stopped = true;
    terminate();
  }
}
