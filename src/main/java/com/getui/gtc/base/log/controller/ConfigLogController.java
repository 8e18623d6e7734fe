/*
 * Decides whether logging is on by reading one boolean property from up to four properties files
 * named after the app package: one in the app's assets, one under the path from
 * GtcProvider.getSdcardPath(), one in the external files directory and one in the internal files
 * directory. The assets result is kept in its own field. The other three are OR-ed into a second
 * field, and isLoggable accepts either one. The constructor loads with the current key, and
 * loadConfig can be called again to reread all four files with another key. Messages that pass are
 * sent to the wrapped formatter with their flag bits removed.
 */
package com.getui.gtc.base.log.controller;

import android.content.Context;

import apkmanager.stringen.v1.XorStringDecoder;

import com.getui.gtc.base.GtcProvider;
import com.getui.gtc.base.log.ILogController;
import com.getui.gtc.base.log.ILogFormatter;
import com.getui.gtc.base.log.formatter.FormatterAdapter;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.Properties;

/**
 * 配置文件日志控制器
 * <b>通过配置文件设定日志输出</b>
 * <p/>
 * 依次读取 assets、sd卡、应用外部文件目录、应用内部文件目录中以包名开头的配置文件；
 * assets 中的配置与其余位置的配置任一开启即可输出日志。
 */

public final class ConfigLogController implements ILogController {
    /**
     * Wrapped by FormatterAdapter; every message passed to log ends up here.
     */
    private ILogFormatter formatter;

    /**
     * Result of the assets file alone. A failed read leaves the previous value in place.
     */
    private boolean assetsLoggable;
    /**
     * Combined result of the three file-system files.
     */
    private boolean loggable;

    /**
     * Property name looked up in every file; loadConfig replaces it.
     */
    private String configKey = XorStringDecoder.decodeString("").intern();

    private Context appContext;

    public ConfigLogController(Context context, ILogFormatter formatter) {
        // Holding the application context keeps the controller from pinning a shorter-lived
        // context such as an activity.
        appContext = context.getApplicationContext();
        this.formatter = FormatterAdapter.wrap(formatter);

        this.loadConfig(configKey);
    }

    public void loadConfig(String configKey) {
        String separator = XorStringDecoder.decodeString("").intern();
        String fallback = XorStringDecoder.decodeString("").intern();
        String configFilename = XorStringDecoder.decodeString("").intern();
        // Stored before any read because all four lookups use this.configKey.
        this.configKey = configKey;

        InputStream inputStream = null;
        try {
            inputStream = appContext.getAssets().open(
                    appContext.getPackageName() + configFilename);

            Properties properties = new Properties();
            properties.load(inputStream);
            // The fallback is returned when the key is absent. Boolean.parseBoolean gives true
            // only for "true", ignoring case, and gives false for anything else, including null.
            String logEnableString = properties.getProperty(this.configKey, fallback);
            this.assetsLoggable = Boolean.parseBoolean(logEnableString);
        } catch (Throwable e) {
            //Nothing
        } finally {
            if (null != inputStream) {
                try {
                    inputStream.close();
                } catch (IOException e) {
                    //nothing
                }
            }
        }

        inputStream = null;
        try {
            // This first file-system source assigns loggable outright, and the next two OR into
            // it. A missing file throws, is swallowed, and skips the source.
            File file = new File(GtcProvider.getSdcardPath()
                    + XorStringDecoder.decodeString("").intern(),
                    appContext.getPackageName() + configFilename);
            inputStream = new FileInputStream(file);
            Properties properties = new Properties();
            properties.load(inputStream);
            String logEnableString = properties.getProperty(this.configKey, fallback);
            this.loggable = Boolean.parseBoolean(logEnableString);
        } catch (Throwable e) {
            //Nothing
        } finally {
            if (null != inputStream) {
                try {
                    inputStream.close();
                } catch (IOException e) {
                    //nothing
                }
            }
        }

        inputStream = null;
        try {
            // getExternalFilesDir(null) can return null when shared storage is unavailable. The
            // resulting NullPointerException is caught and skips this source.
            inputStream = new FileInputStream(
                    appContext.getExternalFilesDir(null).getAbsolutePath()
                            + separator + appContext.getPackageName()
                            + configFilename);
            Properties properties = new Properties();
            properties.load(inputStream);
            String logEnableString = properties.getProperty(
                    this.configKey, fallback);
            this.loggable = this.loggable
                    || Boolean.parseBoolean(logEnableString);
        } catch (Throwable e) {
            //Nothing
        } finally {
            if (null != inputStream) {
                try {
                    inputStream.close();
                } catch (IOException e) {
                    //nothing
                }
            }
        }

        inputStream = null;
        try {
            inputStream = new FileInputStream(
                    appContext.getFilesDir().getAbsolutePath() + separator
                            + appContext.getPackageName() + configFilename);
            Properties properties = new Properties();
            properties.load(inputStream);
            String logEnableString = properties.getProperty(
                    this.configKey, fallback);
            this.loggable = this.loggable
                    || Boolean.parseBoolean(logEnableString);
        } catch (Throwable e) {
            //Nothing
        } finally {
            if (null != inputStream) {
                try {
                    inputStream.close();
                } catch (IOException e) {
                    //nothing
                }
            }
        }
    }

    @Override
    public boolean isLoggable(int priority, String TAG) {
        // Keeps bits 4 to 7 of priority. For example, 0x23 gives 32 and passes, 3 gives 0 and
        // passes, and 0x13 gives 16 and is rejected.
        int levelSeverity = priority & 0xf0;

        if (levelSeverity != 0 && levelSeverity != 32) {
            return false;
        } else {
            return assetsLoggable || loggable;
        }
    }

    @Override
    public void log(int priority, String tag, String message, Throwable tr) {
        int level = priority;
        // Strips the flag bits so the formatter gets the bare level; for example 0x23 becomes 3,
        // while a plain 3 is passed unchanged.
        if ((priority & 0xf0) != 0) {
            level = priority & 0xf;
        }
        this.formatter.log(level, tag, message, tr);
    }
}
