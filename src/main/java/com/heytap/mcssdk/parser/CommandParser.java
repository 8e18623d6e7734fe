/*
 * Turns intents of type 4105 into CommandMode objects, reading each field from a Base64-encoded
 * string extra and logging the result.
 */
package com.heytap.mcssdk.parser;

import android.content.Context;
import android.content.Intent;

import apkmanager.stringen.v1.XorStringDecoder;

import com.heytap.mcssdk.model.CommandMode;
import com.heytap.mcssdk.utils.Logger;
import com.heytap.mcssdk.utils.Base64Util;
import com.heytap.msp.push.mode.BaseMode;

public class CommandParser extends BaseParser {
    @Override
    public BaseMode parseMode(Context context, int pushChannel, Intent intent) {
        // Any other type returns null, which BaseParser.parseAll drops from its result list.
        if (4105 != pushChannel) {
            return null;
        }
        return parseIntent(intent, pushChannel);
    }

    @Override
    public BaseMode parseIntent(Intent intent, int pushChannel) {
        // Any exception, for example a missing or non-numeric command or result code, is logged
        // and makes the whole message null instead of a partly filled model.
        try {
            CommandMode commandMode = new CommandMode();
            // Only the command and the result code must parse as integers; the other four fields
            // are stored as decoded text without checks.
            commandMode.setCommand(Integer.parseInt(Base64Util.decode(intent.getStringExtra(XorStringDecoder._se_v1("").intern()))));
            commandMode.setResultCode(Integer.parseInt(Base64Util.decode(intent.getStringExtra(XorStringDecoder._se_v1("").intern()))));
            commandMode.setEventId(Base64Util.decode(intent.getStringExtra(XorStringDecoder._se_v1("").intern())));
            commandMode.setAppPackage(Base64Util.decode(intent.getStringExtra(XorStringDecoder._se_v1("").intern())));
            commandMode.setTitle(Base64Util.decode(intent.getStringExtra(XorStringDecoder._se_v1("").intern())));
            commandMode.setExtra(Base64Util.decode(intent.getStringExtra(XorStringDecoder._se_v1("").intern())));
            Logger.debug(XorStringDecoder._se_v1("").intern() + commandMode.toString());
            return commandMode;
        } catch (Exception e) {
            Logger.debug(XorStringDecoder._se_v1("").intern() + e.getMessage());
            return null;
        }
    }
}
