/*
 * Routes this package's log calls to one shared Logger, configured once with a decoded global tag,
 * a decoded file-enable property and a decoded file-name suffix, and with logcat output off. The
 * instance is created when LoggerHolder is first used, so GtcProvider.context() must be ready
 * before the first log call.
 */
package com.getui.gtc.dim.device2;

import apkmanager.stringen.v1.XorStringDecoder;

import com.getui.gtc.base.GtcProvider;
import com.getui.gtc.base.log.Logger;

public final class DimLogger {

    private Logger logger = new Logger(GtcProvider.context());

    private DimLogger() {
        logger.setGlobalTag(XorStringDecoder.decodeString("").intern());
        logger.setFileEnableProperty(XorStringDecoder.decodeString("").intern());
        logger.setLogcatEnable(false);
        logger.setLogFileNameSuffix(XorStringDecoder.decodeString("").intern());
        logger.setStackOffset(1);
    }

    /**
     * The JVM initializes this holder class only once, on first access, so every caller shares one
     * DimLogger without explicit locking.
     */
    public static final class LoggerHolder {
        private static DimLogger instance = new DimLogger();

        public static DimLogger getInstance() {
            return instance;
        }
    }

    public static void logDebug(String message) {
        LoggerHolder.getInstance().logger.d(message);
    }

    public static void logWarning(Throwable throwable) {
        LoggerHolder.getInstance().logger.w(throwable);
    }

    public static void logWarning(String message) {
        LoggerHolder.getInstance().logger.w(message);
    }

    public static void logError(Throwable throwable) {
        LoggerHolder.getInstance().logger.e(throwable);
    }
}
