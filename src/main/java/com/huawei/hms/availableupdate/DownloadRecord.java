/*
 * Tracks a download's URL, size, hash and count of received bytes. init resets the record for a
 * new download in memory only, and setReceivedBytes and save write it out. load reads it back with
 * empty and zero defaults, and matches decides whether a stored record belongs to a new request.
 */
package com.huawei.hms.availableupdate;

import android.content.Context;
import android.content.SharedPreferences;

import apkmanager.stringen.v1.XorStringDecoder;

// Record stored in shared preferences whose name ends with the given suffix.
public class DownloadRecord
{
  public String url;
  
  public int size;
  
  public String hash;
  
  public int received;
  
  public int getReceivedBytes()
  {
    return this.received;
  }
  
  /**
   * Writes all four fields each time, not just the count, with a synchronous commit.
   */
  public void setReceivedBytes(Context context, int received, String suffix)
  {
    this.received = received;
    save(context, suffix);
  }
  
  public int getTotalSize()
  {
    return this.size;
  }
  
  /**
   * Resets received to 0 but does not save; the next setReceivedBytes or save stores the change.
   */
  public void init(String url, int size, String hash)
  {
    this.url = url;
    this.size = size;
    this.hash = hash;
    this.received = 0;
  }
  
  public boolean matches(String url, int size, String hash)
  {
    // URL, size and hash must all equal the request, and received must not exceed size. Example: a
    // stored size of 100 with received 40 matches a request for size 100; received 120, or a
    // request for size 200, does not.
    if ((url != null) && (hash != null) && (this.url != null) && (this.url.equals(url)) && (this.size == size) && (this.hash != null) && (this.hash.equals(hash)) && (this.received <= this.size)) {
      return true;
    }
    return false;
  }
  
  public void load(Context context, String suffix)
  {
    // Missing keys come back as defaults, so a record that was never saved loads with size 0 and
    // received 0.
    SharedPreferences preferences = context.getSharedPreferences(XorStringDecoder._se_v1("").intern() + suffix, Context.MODE_PRIVATE);
    this.url = preferences.getString(XorStringDecoder._se_v1("").intern(), "");
    this.size = preferences.getInt(XorStringDecoder._se_v1("").intern(), 0);
    this.hash = preferences.getString(XorStringDecoder._se_v1("").intern(), "");
    this.received = preferences.getInt(XorStringDecoder._se_v1("").intern(), 0);
  }
  
  public final void save(Context context, String suffix)
  {
    SharedPreferences.Editor editor = context.getSharedPreferences(XorStringDecoder._se_v1("").intern() + suffix, Context.MODE_PRIVATE).edit();
    editor.putString(XorStringDecoder._se_v1("").intern(), this.url);
    editor.putInt(XorStringDecoder._se_v1("").intern(), this.size);
    editor.putString(XorStringDecoder._se_v1("").intern(), this.hash);
    editor.putInt(XorStringDecoder._se_v1("").intern(), this.received);
    // commit writes synchronously and blocks the calling thread until the write is done.
    editor.commit();
  }
}
