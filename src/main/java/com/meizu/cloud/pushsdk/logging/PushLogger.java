/*
 * Process-wide logging facade: getInstance lazily creates one PushLogger wrapping a
 * BufferedLogger, and each LogSink method forwards to getTarget(). Call initialize before relying
 * on file output. It turns on the logcat echo for debuggable apps and sets the log directory.
 * Until it runs, the directory chosen in the BufferedLogger constructor is used.
 */
package com.meizu.cloud.pushsdk.logging;

import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.os.Build;
import android.os.Environment;

import apkmanager.stringen.v1.XorStringDecoder;

import com.meizu.cloud.pushsdk.util.MzSystemUtils;

public class PushLogger extends DelegatingHolder<LogSink>
        implements LogSink {
    private boolean initialized = false;
    private static PushLogger instance;

    private PushLogger(LogSink logSink) {
        super(logSink);
    }

    public static PushLogger getInstance() {
        if (PushLogger.instance == null) {
            // The second null check inside the lock stops two threads that both saw null from each
            // creating an instance.
            synchronized (PushLogger.class) {
                if (PushLogger.instance == null) {
                    PushLogger.instance = new PushLogger(new BufferedLogger());
                }
            }
        }
        return PushLogger.instance;
    }

    public void initialize(Context context) {
        initialize(context, null);
    }

    public void initialize(Context context, String path) {
        // Only the first call takes effect; later calls return at once, even with a different
        // path.
        if (this.initialized) {
            return;
        }
        this.initialized = true;

        // The logcat echo is enabled only when the app is marked debuggable.
        boolean debugEnabled = (context.getApplicationInfo().flags & ApplicationInfo.FLAG_DEBUGGABLE) != 0;
        this.setDebugEnabled(debugEnabled);

        if (path == null) {
            // From Android 10 the default sits under the documents path from MzSystemUtils, and
            // earlier versions use the external storage root; in both cases a fixed string and the
            // package name follow.
            if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q){
                String documentsPath = MzSystemUtils.getDocumentsPath(context);
                path = documentsPath + XorStringDecoder._se_v1("").intern() + context.getPackageName();
            } else {
                path = Environment.getExternalStorageDirectory().getAbsolutePath() + XorStringDecoder._se_v1("").intern() + context.getPackageName();
            }
        }

        this.setLogPath(path);
    }

    @Override
    public void setLogPath(String path){
        getTarget().setLogPath(path);
    }

    @Override
    public void debug(String tag, String message){
        getTarget().debug(tag, message);
    }

    @Override
    public void error(String tag, String message, Throwable throwable){
        getTarget().error(tag, message, throwable);
    }

    @Override
    public void flush(boolean async){
        getTarget().flush(async);
    }

    @Override
    public boolean isDebugEnabled(){
        return getTarget().isDebugEnabled();
    }

    @Override
    public void info(String tag, String message){
        getTarget().info(tag, message);
    }

    @Override
    public void setDebugEnabled(boolean enabled){
        getTarget().setDebugEnabled(enabled);
    }

    @Override
    public void warn(String tag, String message){
        getTarget().warn(tag, message);
    }

    @Override
    public void error(String tag, String message){
        getTarget().error(tag, message);
    }
}
