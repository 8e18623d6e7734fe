/*
 * A singleton main-thread Handler that binds to the push service and receives its log text over a
 * Messenger, passing everything into a LogSink. initialize binds, hands the user's logger to the
 * sink, flushes lines buffered before that, then logs a version line. On connection it sends a
 * register message whose replyTo is this handler's Messenger. Send messages from the service then
 * arrive in handleMessage, are split on a separator and are written to the sink.
 */
package com.igexin.logging.userlog;

import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.ServiceConnection;
import android.os.Handler;
import android.os.IBinder;
import android.os.Looper;
import android.os.Message;
import android.os.Messenger;
import android.text.TextUtils;
import android.util.Log;

import apkmanager.stringen.v1.XorStringDecoder;

import com.igexin.logging.DebugLog;
import com.igexin.push.core.AppContext;
import com.igexin.sdk.IUserLoggerInterface;
import com.igexin.sdk.PushManager;

public final class ServiceClient extends Handler implements ServiceConnection {

    /**
     * A LogBuffer that holds lines until initialize supplies a user logger; public and
     * reassignable, which is why log checks it for null.
     */
    public LogSink logBuffer = new LogBuffer();

    public static final String dataKey = "";

    private Messenger serviceMessenger;

    private Messenger clientMessenger;

    /**
     * The holder class is initialised on first access, which creates exactly one instance.
     */
    public static ServiceClient getInstance() {
        return InstanceHolder.get();
    }

    private ServiceClient() {
        // Bound to the main looper, so handleMessage always runs on the main thread.
        super(Looper.getMainLooper());
    }

    /**
     * The byte is ignored; this lets InstanceHolder reach the private constructor.
     */
    public ServiceClient(byte unused) {
        this();
    }

    /**
     * 初始化
     *
     * @param context          {@link Context}
     * @param userLoggerInterface {@link IUserLoggerInterface}
     */
    public void initialize(Context context, IUserLoggerInterface userLoggerInterface) {

        // With no logger it only reports to Android Log and does not bind, so the sink keeps
        // buffering.
        if (userLoggerInterface == null) {
            Log.i(XorStringDecoder.FullDecodeString("").intern(), XorStringDecoder.FullDecodeString("").intern());
            return;
        }

        // Uses the application context so the binding is not tied to the caller's component.
        context = context.getApplicationContext();

        bind(context);

        // The logger must be set before flush, because flush does nothing while the logger is
        // null.
        logBuffer.setUserLogger(userLoggerInterface);
        logBuffer.flush();

        // Sent through log, which now goes straight to the user logger.
        log(new StringBuilder(XorStringDecoder.FullDecodeString("").intern()).append(PushManager.getInstance().getVersion(context)).toString());
    }

    /**
     * 绑定服务
     */
    public final void bind(Context context) {

        DebugLog.log(XorStringDecoder.FullDecodeString("").intern());

        try {
            // Failures in resolving the service class or binding are caught and sent to Android
            // Log, so initialize still goes on to set up the sink.
            Intent intent = new Intent(context, AppContext.ServiceHolder.get().resolveServiceClass(context));
            intent.setType(XorStringDecoder.FullDecodeString("").intern());
            // BIND_AUTO_CREATE starts the service if needed, and onServiceConnected follows later.
            context.bindService(intent, this, Context.BIND_AUTO_CREATE);
        } catch (Exception e) {
            String message = new StringBuilder(XorStringDecoder.FullDecodeString("").intern()).append(e.toString()).toString();
            Log.e(XorStringDecoder.FullDecodeString("").intern(), message);
        }
    }

    /**
     * 写入日志
     *
     * @param log 日志内容
     */
    public final void log(String log) {
        if (logBuffer != null) {
            logBuffer.write(log);
        }
    }

    /**
     * 处理服务端发来的日志
     *
     * @param msg 日志内容
     */
    @Override
    public final void handleMessage(Message msg) {

        // Only WHAT_SEND messages carry log text, and all other codes are ignored.
        if (msg.what != MessengerBuffer.WHAT_SEND) return;

        String content = msg.getData().getString(XorStringDecoder.FullDecodeString("").intern());

        // Missing or empty content is dropped.
        if (TextUtils.isEmpty(content)) return;

        String separator = XorStringDecoder.FullDecodeString("").intern();

        // 写入日志
        if (content.contains(separator)) {

            // String.split takes the separator as a regular expression, and each part becomes a
            // separate sink entry.
            for (String value : content.split(separator)) {
                logBuffer.write(value);
            }
        } else {
               logBuffer.write(content);
        }
    }

    @Override
    public final void onServiceConnected(ComponentName componentName, IBinder iBinder) {

        DebugLog.log(XorStringDecoder.FullDecodeString("").intern());

        try {
            // Replaced on every connection and cleared in onServiceDisconnected.
            serviceMessenger = new Messenger(iBinder);

            // 初始化 clientMessenger
            if (clientMessenger == null) {
                // Created once and reused across reconnections, so the service keeps the same
                // reply target.
                clientMessenger = new Messenger(this);
            }

            Message message = Message.obtain();
            message.replyTo = clientMessenger;
            message.what = MessengerBuffer.WHAT_REGISTER;

            // Any failure to send, such as a dead binder, is caught and written to the sink.
            serviceMessenger.send(message);
        } catch (Exception e) {
            log(XorStringDecoder.FullDecodeString("").intern().concat(String.valueOf(e)));
        }
    }

    @Override
    public final void onServiceDisconnected(ComponentName componentName) {
        serviceMessenger = null;
    }

    public static final class InstanceHolder {

        private static final ServiceClient instance = new ServiceClient((byte) 0);

        private InstanceHolder() {

        }

        public static ServiceClient get() {
            return instance;
        }
    }

    private static final String emptyText = "";
}
