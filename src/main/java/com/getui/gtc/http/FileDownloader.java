/*
 * Downloads the file named by a config item's description URL to a local path, after a per-item
 * download-count check. The count and timestamp are kept by sdkConfigManager. isRateLimited saves
 * the updated record before any network call, so a download that fails afterwards still counts
 * against the limit.
 */
package com.getui.gtc.http;

import apkmanager.stringen.v1.XorStringDecoder;

import com.getui.gtc.base.http.Request;
import com.getui.gtc.base.http.Response;
import com.getui.gtc.data.config.ConfigManager;
import com.getui.gtc.entity.ConfigBundle;

import java.io.File;

public final class FileDownloader {

  public static void downloadFile(ConfigBundle.ConfigItem item, String path) throws Exception {
    // 判断下载次数
    if (isRateLimited(item)) {
      throw new RuntimeException(XorStringDecoder._se_v1("").intern());
    }

    // 下载文件
    Request request = new Request.Builder()
        .url(item.description)
        .method(XorStringDecoder._se_v1("").intern())
        .build();

    Response response = HttpClientHolder.httpClient.newCall(request).execute();

    if (response.body() == null) {
      throw new RuntimeException(XorStringDecoder._se_v1("").intern());
    }

    // The body is written to a new File at the given path; the caller must supply a writable path.
    response.body().file(new File(path));
  }

  /**
   * A count under 10 with an hour or less since the stored time increments and allows; a gap over
   * an hour resets to 0 and allows. Reaching 10 blocks and sets the count to -1 with the current
   * time. While negative, calls stay blocked, and after an hour the count returns to 0 but that
   * call is still blocked. Example: count 9 allows and stores 10; the next call stores -1 and
   * blocks; an hour later it stores 0 and blocks; then it allows with count 1.
   */
  private static boolean isRateLimited(ConfigBundle.ConfigItem item) {
    int times = ConfigManager.getInstance().sdkConfigManager.getStatus(item.itemId);
    long lastTime = ConfigManager.getInstance().sdkConfigManager.getEndTime(item.itemId);
    long currentTime = System.currentTimeMillis();

    boolean result = true;
    if (times >= 10) {
      lastTime = currentTime;
      times = -1;
      result = true;
    } else {
      long interval = currentTime - lastTime;
      if (times < 0) {
        if (interval > 3600000) {
          times = 0;
          lastTime = currentTime;
          result = true;
        }
      } else {
        if (interval > 3600000) {
          lastTime = currentTime;
          times = 0;
          result = false;
        } else {
          ++times;
          result = false;
        }
      }
    }

    ConfigManager.getInstance().sdkConfigManager.saveRecord(item.itemId, lastTime, times);

    return result;
  }
}
