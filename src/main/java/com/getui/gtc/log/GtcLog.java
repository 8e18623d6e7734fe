/*
 * Static logging facade that sends every debug, warn, error and file-only call to one Logger,
 * which is held by a nested holder class and configured once when it is built.
 */
package com.getui.gtc.log;

import apkmanager.stringen.v1.XorStringDecoder;

import com.getui.gtc.base.GtcProvider;
import com.getui.gtc.base.log.Logger;

public final class GtcLog {

  public Logger logger;

  private GtcLog() {
    // The first logging call builds this instance, so GtcProvider.context() must already be usable
    // by then.
    logger = new Logger(GtcProvider.context());
    String global = XorStringDecoder._se_v1("").intern();
    logger.setGlobalTag(global);
    logger.setFileEnableProperty(XorStringDecoder._se_v1("").intern());
    logger.setLogcatEnable(false);
    // The global tag decoded above is reused here as the log file name suffix.
    logger.setLogFileNameSuffix(global);
    logger.setStackOffset(1);
  }

  public static final class InstanceHolder {

    /**
     * This is built during holder class initialization, so the JVM runs the constructor once, on
     * the first getInstance call, without explicit locking.
     */
    private static GtcLog instance = new GtcLog();

    public static GtcLog getInstance() {
      return instance;
    }
  }

  public static void debug(String message) {
    InstanceHolder.getInstance().logger.d(message);
  }

  public static void warn(Throwable e) {
    InstanceHolder.getInstance().logger.w(e);
  }

  public static void warn(String message) {
    InstanceHolder.getInstance().logger.w(message);
  }

  public static void error(Throwable e) {
    InstanceHolder.getInstance().logger.e(e);
  }

  public static void error(String message) {
    InstanceHolder.getInstance().logger.e(message);
  }

  // Writes to the log file only, at level 2
  public static void logToFile(Throwable e) {
    InstanceHolder.getInstance().logger.filelog(2, null, null, e);
  }

  public static void logToFile(String message) {
    InstanceHolder.getInstance().logger.filelog(2, null, message, null);
  }
}
