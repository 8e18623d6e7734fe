package com.huawei.hms.availableupdate;

import android.os.Handler;
import android.os.Looper;

import apkmanager.stringen.v1.XorStringDecoder;

import com.huawei.hms.utils.Checker;

import java.io.File;
import java.util.concurrent.Executor;
import java.util.concurrent.Executors;

// Runs the wrapped instance on a background thread and delivers its callbacks on the main thread.
public class d
  implements f
{
  public static final Executor b = Executors.newSingleThreadExecutor();
  public final f a;
  
  public d(f delegate)
  {
    Checker.checkNonNull(delegate, XorStringDecoder._se_v1("").intern());
    this.a = delegate;
  }
  
  public static f a(d instance)
  {
    return instance.a;
  }
  
  public static g a(g listener)
  {
    return b(listener);
  }
  
  public static g b(final g listener)
  {
    return new g()
    {
      @Override
      public void a(final int status, final int total, final int progress, final File file)
      {
        new Handler(Looper.getMainLooper()).post(new Runnable()
        {
          @Override
          public void run()
          {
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
    this.a.a();
  }
  
  @Override
  public void a(final g listener, final h info)
  {
    b.execute(new Runnable()
    {
      @Override
      public void run()
      {
        d.a(d.this).a(d.a(listener), info);
      }
    });
  }
}
