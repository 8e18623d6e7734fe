/*
 * Wraps one shared Logger that writes to file with logcat off, and offers static error and warning
 * helpers. The instance is created the first time LoggerHolder is accessed. Its constructor reads
 * GtcProvider.context() at that moment, and the Logger is built only once.
 */
package com.getui.gtc.dyc.log;

import apkmanager.stringen.v1.XorStringDecoder;

import com.getui.gtc.base.GtcProvider;
import com.getui.gtc.base.log.Logger;

public class DycLogger {

    private Logger logger;

    private DycLogger() {
        logger = new Logger(GtcProvider.context());
        logger.setGlobalTag(XorStringDecoder.decodeString("").intern());
        logger.setFileEnableProperty(
                XorStringDecoder.decodeString("").intern());
        logger.setLogcatEnable(false);
        logger.setLogFileNameSuffix(XorStringDecoder.decodeString("").intern());
        logger.setStackOffset(1);
    }

    /**
     * Returns the shared Logger itself, so changes made to it also affect the static helpers.
     */
    public static Logger getLogger() {
        return LoggerHolder.getInstance().logger;
    }

    public static void logError(String message) {
        DycLogger.LoggerHolder.getInstance().logger.e(message);
    }

    public static void logWarning(Throwable throwable) {
        DycLogger.LoggerHolder.getInstance().logger.w(throwable);
    }

    public static void logException(Throwable throwable) {
        DycLogger.LoggerHolder.getInstance().logger.e(throwable);
    }

    public static class LoggerHolder {
        /**
         * Created during class initialization, so every caller gets the same single instance.
         */
        private static DycLogger instance = new DycLogger();

        public static DycLogger getInstance() {
            return instance;
        }
    }

}
