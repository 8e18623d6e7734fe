/*
 * Writes bytes into a RandomAccessFile that the constructor opens and sizes, so callers can seek
 * to an offset and write a range there. Seeks, writes and close all go through the one public file
 * field. If opening throws FileNotFoundException, the field stays null and every later call does
 * nothing.
 */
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
public class RandomAccessOutputStream
  extends OutputStream
{
  public RandomAccessFile file;
  
  public RandomAccessOutputStream(File file, int length)
  {
    String message = XorStringDecoder._se_v1("").intern();
    String tag = XorStringDecoder._se_v1("").intern();
    try
    {
      this.file = new RandomAccessFile(file, XorStringDecoder._se_v1("").intern());
      // Truncates or extends the file to exactly length bytes, so a write at any sought offset
      // below length falls inside the file.
      this.file.setLength(length);
    }
    catch (FileNotFoundException e)
    {
      HMSLog.e(tag, message);
    }
    catch (IOException e)
    {
      // Here the open worked and only the sizing failed, so the handle is closed, but the field
      // still refers to that closed handle.
      IOUtils.closeQuietly(this.file);
      HMSLog.e(tag, message);
    }
  }
  
  public void seek(long position)
    throws IOException
  {
    if (this.file != null) {
      this.file.seek(position);
    }
  }
  
  @Override
  public void close()
    throws IOException
  {
    if (this.file != null) {
      this.file.close();
    }
  }
  
  @Override
  public void write(int value)
    throws IOException
  {
    // The single byte goes through the array overload, so both write paths share one null check.
    write(new byte[] { (byte)value }, 0, 1);
  }
  
  @Override
  public void write(byte[] buffer, int offset, int count)
    throws IOException
  {
    if (this.file != null) {
      this.file.write(buffer, offset, count);
    }
  }
}
