package com.huawei.hms.availableupdate;

import apkmanager.stringen.v1.XorStringDecoder;

import com.huawei.hms.support.log.HMSLog;
import com.huawei.hms.utils.IOUtils;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.OutputStream;
import java.io.RandomAccessFile;

// Output stream writing into a file of preset length at a movable position.
public class c
  extends OutputStream
{
  public RandomAccessFile a;
  
  public c(File file, int length)
  {
    String message = XorStringDecoder._se_v1("").intern();
    String tag = XorStringDecoder._se_v1("").intern();
    try
    {
      this.a = new RandomAccessFile(file, XorStringDecoder._se_v1("").intern());
      this.a.setLength(length);
    }
    catch (FileNotFoundException e)
    {
      HMSLog.e(tag, message);
    }
    catch (IOException e)
    {
      IOUtils.closeQuietly(this.a);
      HMSLog.e(tag, message);
    }
  }
  
  public void a(long position)
    throws IOException
  {
    if (this.a != null) {
      this.a.seek(position);
    }
  }
  
  @Override
  public void close()
    throws IOException
  {
    if (this.a != null) {
      this.a.close();
    }
  }
  
  @Override
  public void write(int value)
    throws IOException
  {
    write(new byte[] { (byte)value }, 0, 1);
  }
  
  @Override
  public void write(byte[] buffer, int offset, int count)
    throws IOException
  {
    if (this.a != null) {
      this.a.write(buffer, offset, count);
    }
  }
}
