/*
 * Wraps an f so that its call a(g, h) runs on a background thread, while a() reaches the wrapped
 * instance directly on the caller's thread. Every listener handed to the background call is first
 * wrapped by onMainThread. The wrapped instance can therefore report from its worker thread, and
 * the caller still hears about it on the main looper.
 */
package com.huawei.hms.availableupdate;

import android.os.Handler;
import android.os.Looper;

import apkmanager.stringen.v1.XorStringDecoder;

import com.huawei.hms.utils.Checker;

import java.io.File;
import java.util.concurrent.Executor;
import java.util.concurrent.Executors;

// Runs the wrapped instance on a background thread and delivers its callbacks on the main thread.
public class AsyncDownloader
  implements f
{
  /**
   * One static single-thread executor serves all instances, so jobs from every AsyncDownloader run
   * one after another, never in parallel.
   */
  public static final Executor EXECUTOR = Executors.newSingleThreadExecutor();
  public final f delegate;
  
  public AsyncDownloader(f delegate)
  {
    Checker.checkNonNull(delegate, XorStringDecoder._se_v1("").intern());
    this.delegate = delegate;
  }
  
  public static f getDelegate(AsyncDownloader instance)
  {
    return instance.delegate;
  }
  
  /**
   * Same as onMainThread; the anonymous Runnable in a(g, h) calls through this name.
   */
  public static g a(g listener)
  {
    return onMainThread(listener);
  }
  
  public static g onMainThread(final g listener)
  {
    return new g()
    {
      @Override
      public void a(final int status, final int total, final int progress, final File file)
      {
        // Each callback gets a new main-looper Handler. Posts join the back of the main queue, so
        // callbacks keep their order but run later than the report.
        new Handler(Looper.getMainLooper()).post(new Runnable()
        {
          @Override
          public void run()
          {
            // The arguments are captured at report time, so a later report cannot change what an
            // earlier post delivers.
            listener.a(status, total, progress, file);
          }
        });
      }
      
      @Override
      public void a(final int status, final h info)
      {
        new Handler(Looper.getMainLooper()).post(new Runnable()
        {
          @Override
          public void run()
          {
            listener.a(status, info);
          }
        });
      }
    };
  }
  
  @Override
  public void a()
  {
    // Runs on the caller's thread rather than on EXECUTOR, so it reaches the delegate even while a
    // background job is still running.
    this.delegate.a();
  }
  
  @Override
  public void a(final g listener, final h info)
  {
    // Returns at once; if an earlier job is still running, this one waits in the executor's queue.
    EXECUTOR.execute(new Runnable()
    {
      @Override
      public void run()
      {
        // The listener is wrapped here, on the worker thread, just before the delegate runs.
        AsyncDownloader.getDelegate(AsyncDownloader.this).a(AsyncDownloader.a(listener), info);
      }
    });
  }
}
