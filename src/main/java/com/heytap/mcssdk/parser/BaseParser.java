/*
 * Dispatches an incoming push Intent to every registered parser and collects what they produce.
 * parseAll first reads a Base64-encoded type number from the intent. It then asks each parser from
 * PushService to build a model for that type. Subclasses implement parseIntent to fill their model
 * from the intent's extras.
 */
package com.heytap.mcssdk.parser;

import android.content.Context;
import android.content.Intent;

import apkmanager.stringen.v1.XorStringDecoder;

import com.heytap.mcssdk.PushService;
import com.heytap.mcssdk.utils.Logger;
import com.heytap.mcssdk.utils.Base64Util;
import com.heytap.msp.push.mode.BaseMode;

import java.util.ArrayList;
import java.util.List;

public abstract class BaseParser implements MessageParser {
    public abstract BaseMode parseIntent(Intent intent, int pushChannel);

    /**
     * Returns null for a null intent and otherwise a list that may be empty. Null parsers and null
     * results are skipped. One intent yields several models if more than one parser accepts its
     * type.
     */
    public static List<BaseMode> parseAll(Context context, Intent intent) {
        if (intent == null) {
            return null;
        }
        // Falls back to 4096 when the type extra is missing or malformed.
        int pushChannel = 4096;
        try {
            // A missing extra, undecodable text or a non-number all reach the catch, which only
            // logs and keeps the fallback.
            pushChannel = Integer.parseInt(Base64Util.decode(intent.getStringExtra(XorStringDecoder._se_v1("").intern())));
        } catch (Exception e) {
            Logger.error(XorStringDecoder._se_v1("").intern() + e.getMessage());
        }
        Logger.debug(XorStringDecoder._se_v1("").intern() + pushChannel);
        List<BaseMode> arrayList = new ArrayList<>();
        List<MessageParser> parsers = PushService.getInstance().getParsers();
        for (MessageParser messageParser : parsers) {
            if (messageParser != null) {
                BaseMode baseMode = messageParser.parseMode(context, pushChannel, intent);
                if (baseMode != null) {
                    arrayList.add(baseMode);
                }
            }
        }
        return arrayList;
    }
}
