/*
 * Keeps log lines in a size-capped buffer until an IUserLoggerInterface is set, then replays them
 * to it. Once a logger is present, write drains the buffer and then sends each new line straight
 * through. Without one, lines are stored with a separator after each, up to 5120 characters.
 * flushBuffer splits the stored text on that separator, sends each part with a prefix and clears
 * the buffer.
 */
package com.igexin.logging.userlog;

import apkmanager.stringen.v1.XorStringDecoder;

import com.igexin.sdk.IUserLoggerInterface;

/**
 * 日志写入缓存
 */
public final class LogBuffer implements LogSink {

    /**
     * Holds entries as text followed by a separator, kept under 5120 characters apart from one
     * overflow marker entry.
     */
    private final StringBuffer buffer = new StringBuffer();

    private IUserLoggerInterface userLogger;

    /**
     * 设置日志接口
     *
     * @param userLoggerInterface {@link IUserLoggerInterface}
     */
    @Override
    public final void setUserLogger(IUserLoggerInterface userLoggerInterface) {
        // A null argument is ignored, so an earlier logger stays in place.
        if (userLoggerInterface != null)
            userLogger = userLoggerInterface;
    }

    /**
     * 刷新缓存日志
     */
    @Override
    public final void flush() {

        // Without a logger the buffered lines stay in place for a later flush.
        if (userLogger != null)
            flushBuffer();
    }

    /**
     * 写入日志
     *
     * @param log 日志内容
     */
    @Override
    public final void write(String log) {

        // 已设置日志接口，直接输出
        if (this.userLogger != null) {

            // 刷新缓存
            flushBuffer();

            // 日志写入
            this.userLogger.log(XorStringDecoder.FullDecodeString("").intern().concat(String.valueOf(log)));
            // Returning here keeps lines written after a logger is set out of the buffer.
            return;
        }

        // Example: with the buffer at 5000 characters, a 100-character line gives 5100, which is
        // below 5120, so it is stored.
        String separator = XorStringDecoder.FullDecodeString("").intern();

        // 限制缓存大小
        if (buffer.length() + log.length() < 5120) {

            // 设置写入日志缓存
            buffer.append(log).append(separator);
            return;
        }

        // 缓存超限时仅追加一次固定内容
        if (buffer.length() <= 5120 && buffer.length() + 135 > 5120) {
            // A marker is added when the line does not fit and the buffer is within 135 characters
            // of 5120. At 5000 with a 200-character line, 5000+135 exceeds 5120, so the marker is
            // added. At 4900 it is not, and the line is dropped silently.
            buffer.append(XorStringDecoder.FullDecodeString("").intern()).append(separator);
        }
    }

    /**
     * 刷新缓存日志
     */
    private void flushBuffer() {

        // 保存写入日志内容
        if (buffer.length() > 0) {

            // String.split treats this separator as a regular expression.
            String separator = XorStringDecoder.FullDecodeString("").intern();

            boolean containsSeparator = buffer.toString().contains(separator);

            String prefix = XorStringDecoder.FullDecodeString("").intern();

            // Without a separator the whole buffer goes out as one prefixed entry.
            if (containsSeparator) {

                // 逐条输出
                for (String value : buffer.toString().split(separator)) {

                    if (this.userLogger != null) {
                        this.userLogger.log(prefix.concat(String.valueOf(value)));
                    }
                }
            } else {

                // 写入日志
                userLogger.log(new StringBuilder(prefix).append(buffer.toString()).toString());
            }

            // 清除缓存数据
            buffer.setLength(0);
        }
    }

    /**
     * 添加缓存日志内容，在没有设置 {@link IUserLoggerInterface} 的时候使用
     *
     * @param log 日志内容
     */
    @Override
    public final void appendToBuffer(String log) {

        // Applies the same size rules as write's path without a logger, but it never forwards to a
        // logger even when one is set.
        String separator = XorStringDecoder.FullDecodeString("").intern();

        if (buffer.length() + log.length() < 5120) {
            buffer.append(log).append(separator);
            return;
        }

        if (buffer.length() <= 5120 && buffer.length() + 135 > 5120) {
            buffer.append(XorStringDecoder.FullDecodeString("").intern()).append(separator);
        }
    }

    public static final String emptyText = "";
}
