/*
 * Applies a server session packet to the session state and then sends connection info. It clears
 * the retry time and compares the packet timestamp with PushConfig.sessionTimestamp. On a mismatch
 * it marks the session unsynced and resets lastSessionSyncTime. It then either passes only the
 * timestamp to SettingStore, or writes timestamp and token into PushConfig and saves them. Whether
 * or not anything changed, it builds a ConnectionInfo and hands it to the core packet sender.
 */
package com.igexin.push.core.handler;

import android.text.TextUtils;

import apkmanager.stringen.v1.XorStringDecoder;

import com.igexin.logging.DebugLog;
import com.igexin.push.core.ConnectionManager;
import com.igexin.push.core.PushConfig;
import com.igexin.push.core.PushCore;
import com.igexin.push.core.command.CommandBase;
import com.igexin.push.core.storage.SettingStore;
import com.igexin.push.protocol.packet.ConnectionInfo;
import com.igexin.push.protocol.packet.SessionPacket;

public final class SessionAckHandler extends CommandBase {
    private static final String TAG = "";

    @Override
    public final boolean handle(Object taskObject) {
        if (taskObject instanceof SessionPacket) {
            StringBuilder message;
            SessionPacket sessionPacket = (SessionPacket) taskObject;
            // Any session packet resets the retry time to 0, before the timestamps are compared.
            PushConfig.sessionRetryTime = 0L;
            StringBuilder timestampLog = new StringBuilder(XorStringDecoder._se_v1("").intern());
            timestampLog.append(sessionPacket.timestamp);
            timestampLog.append(XorStringDecoder._se_v1("").intern());
            timestampLog.append(PushConfig.sessionTimestamp);
            DebugLog.log(timestampLog.toString());
            StringBuilder tokenLog = new StringBuilder(XorStringDecoder._se_v1("").intern());
            tokenLog.append(sessionPacket.token);
            tokenLog.append(XorStringDecoder._se_v1("").intern());
            tokenLog.append(sessionPacket.extra);
            DebugLog.log(tokenLog.toString());
            // Equal timestamps skip the whole update block, so the session fields stay unchanged
            // and only the connection info is sent.
            if (sessionPacket.timestamp != PushConfig.sessionTimestamp) {
                PushConfig.sessionSynced = false;
                long previousTimestamp = PushConfig.sessionTimestamp;
                StringBuilder changeLog = new StringBuilder(XorStringDecoder._se_v1("").intern());
                changeLog.append(PushConfig.sessionTimestamp);
                String separator = XorStringDecoder._se_v1("").intern();
                changeLog.append(separator);
                changeLog.append(sessionPacket.timestamp);
                String suffix = XorStringDecoder._se_v1("").intern();
                changeLog.append(suffix);
                DebugLog.log(changeLog.toString());
                String previousToken = PushConfig.sessionToken;
                message = new StringBuilder(XorStringDecoder._se_v1("").intern());
                message.append(PushConfig.sessionToken);
                message.append(separator);
                message.append(sessionPacket.token);
                message.append(suffix);
                DebugLog.log(message.toString());
                // If either token or extra is empty, only the timestamp goes to SettingStore, and
                // PushConfig.sessionTimestamp is not assigned in this branch.
                if (TextUtils.isEmpty(sessionPacket.token) || TextUtils.isEmpty(sessionPacket.extra))
                    SettingStore.getInstance().updateSessionTimestamp(sessionPacket.timestamp);
                else {
                    SettingStore settingStore = SettingStore.getInstance();
                    String token = sessionPacket.token;
                    String extra = sessionPacket.extra;
                    // Both strings are non-empty here. Timestamp and token always take the
                    // packet's values, while extra only fills an empty PushConfig.sessionExtra; an
                    // existing extra is kept.
                    PushConfig.sessionTimestamp = sessionPacket.timestamp;
                    if (TextUtils.isEmpty(PushConfig.sessionExtra)) {
                        PushConfig.sessionExtra = extra;
                    }
                    PushConfig.sessionToken = token;
                    // saveSession takes no arguments, so it is called only after the new values
                    // have been written into PushConfig.
                    settingStore.saveSession();
                }
                // Reset on every timestamp mismatch, in both branches.
                PushConfig.lastSessionSyncTime = 0L;
            }
            message = new StringBuilder(XorStringDecoder._se_v1("").intern());
            message.append(PushConfig.sessionTimestamp);
            message.append(XorStringDecoder._se_v1("").intern());
            message.append(PushConfig.sessionToken);
            message.append(XorStringDecoder._se_v1("").intern());
            message.append(PushConfig.sessionExtra);
            DebugLog.log(message.toString());
            ConnectionManager.getInstance();
            ConnectionInfo connectionInfo = ConnectionManager.createConnectionInfo();
            // The key is a fixed prefix followed by the connection info id, and the connection
            // info is passed along with the flag true.
            PushCore.Instance.get().packetSender.send(new StringBuilder(XorStringDecoder._se_v1("").intern()).append(connectionInfo.id).toString(), connectionInfo, true);
        }
        return true;
    }

    @Override
    public final void init() {
    }

    @Override
    public final void destroy() {
    }

    @Override
    public final boolean isAsync() {
        return false;
    }
}
