/*
 * Process-wide singleton. processMessage turns an intent into parsed modes through BaseParser and
 * offers every mode to each dispatcher in list order: the data-message dispatcher first, then the
 * push-callback dispatcher. The app's callbacks and the register id are volatile fields, null
 * until set, so a value written on one thread is seen by a later read on another.
 */
package com.heytap.mcssdk;

import android.content.Context;
import android.content.Intent;

import com.heytap.mcssdk.event.DataMessageDispatcher;
import com.heytap.mcssdk.event.MessageDispatcher;
import com.heytap.mcssdk.event.PushCallbackDispatcher;
import com.heytap.mcssdk.parser.BaseParser;
import com.heytap.mcssdk.parser.CommandParser;
import com.heytap.mcssdk.parser.DataMessageParser;
import com.heytap.mcssdk.parser.MessageParser;
import com.heytap.msp.push.callback.ICallBackResultService;
import com.heytap.msp.push.callback.IDataMessageCallBackService;
import com.heytap.msp.push.callback.IGetAppNotificationCallBackService;
import com.heytap.msp.push.callback.ISetAppNotificationCallBackService;
import com.heytap.msp.push.mode.BaseMode;

import java.util.Arrays;
import java.util.List;

/**
 * The push client: the parsers and dispatchers a push intent goes through, the app's callbacks, and the register id
 * the push service gave it.
 */
public class PushService {
    private static final PushService INSTANCE = new PushService();
    /**
     * Arrays.asList gives a fixed-size list: getParsers returns it as is, and add or remove on it
     * throws UnsupportedOperationException.
     */
    private final List<MessageParser> parsers = Arrays.asList(new DataMessageParser(), new CommandParser());
    private final List<MessageDispatcher> dispatchers = Arrays.asList(new DataMessageDispatcher(), new PushCallbackDispatcher());
    private volatile ICallBackResultService pushCallback;
    private volatile IGetAppNotificationCallBackService getAppNotificationCallBack;
    private volatile ISetAppNotificationCallBackService setAppNotificationCallBack;
    private volatile String registerID;

    public static PushService getInstance() {
        return INSTANCE;
    }

    public List<MessageParser> getParsers() {
        return this.parsers;
    }

    public void processMessage(Context context, Intent intent, IDataMessageCallBackService callback) {
        List<BaseMode> modes = BaseParser.parseAll(context, intent);
        // A null result means nothing was parsed; an empty list also leads to no dispatch.
        if (modes == null) {
            return;
        }
        for (BaseMode mode : modes) {
            // Every dispatcher sees every mode, so each one has to skip modes of kinds it does not
            // handle.
            for (MessageDispatcher dispatcher : this.dispatchers) {
                dispatcher.dispatch(context, mode, callback);
            }
        }
    }

    public ICallBackResultService getPushCallback() {
        return this.pushCallback;
    }

    public void setPushCallback(ICallBackResultService callback) {
        // Replaces any earlier callback; passing null clears it.
        this.pushCallback = callback;
    }

    public IGetAppNotificationCallBackService getPushGetAppNotificationCallBack() {
        return this.getAppNotificationCallBack;
    }

    public void setPushGetAppNotificationCallBack(IGetAppNotificationCallBackService callback) {
        this.getAppNotificationCallBack = callback;
    }

    public ISetAppNotificationCallBackService getPushSetAppNotificationCallBack() {
        return this.setAppNotificationCallBack;
    }

    public void setPushSetAppNotificationCallBack(ISetAppNotificationCallBackService callback) {
        this.setAppNotificationCallBack = callback;
    }

    public String getRegisterID() {
        return this.registerID;
    }

    public void setRegisterID(String registerID) {
        // Only stores the id; nothing in this class reads it except getRegisterID.
        this.registerID = registerID;
    }
}
