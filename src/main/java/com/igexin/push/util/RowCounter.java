/*
 * Returns the row count of one table in the PushCore database. A null cursor gives 0, any
 * Throwable is logged and also gives 0, and a non-null cursor is closed in the finally block.
 */
package com.igexin.push.util;

import android.database.Cursor;

import apkmanager.stringen.v1.XorStringDecoder;

import com.igexin.logging.DebugLog;
import com.igexin.push.core.PushCore;

public final class RowCounter
{
  private static final String emptyString = "";
  
  public static int countRows()
  {
    Cursor cursor = null;
    int count = 0;
    try
    {
      String table = XorStringDecoder._se_v1("").intern();
      cursor = PushCore.Instance.get().database.query(table, null, null, null);
      if (cursor != null)
      {
        count = cursor.getCount();
      }
    }
    catch (Throwable error)
    {
      String message = XorStringDecoder._se_v1("").intern();
      DebugLog.log(message);
    }
    finally
    {
      if (cursor != null)
        cursor.close();
    }
    return count;
  }
}
