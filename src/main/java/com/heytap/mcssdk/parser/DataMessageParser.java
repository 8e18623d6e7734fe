/*
 * Builds DataMessage objects for intents of types 4103, 4098 and 4108. Each Base64 string extra is
 * decoded into one field, and the type number is stored as the message type. parseMode passes
 * every result to MessageReporter with the context before returning it. extractMsgCommand pulls a
 * numeric command out of the JSON data extra.
 */
package com.heytap.mcssdk.parser;

import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;

import apkmanager.stringen.v1.XorStringDecoder;

import com.heytap.mcssdk.report.MessageReporter;
import com.heytap.mcssdk.utils.Logger;
import com.heytap.mcssdk.utils.Base64Util;
import com.heytap.msp.push.mode.BaseMode;
import com.heytap.msp.push.mode.DataMessage;

import org.json.JSONException;
import org.json.JSONObject;

public class DataMessageParser extends BaseParser {
    @Override
    public BaseMode parseMode(Context context, int pushChannel, Intent intent) {
        if (4103 == pushChannel || 4098 == pushChannel || 4108 == pushChannel) {
            // parseIntent returns null on any failure. In that case null is passed to
            // MessageReporter.report and returned, and parseAll then leaves it out.
            DataMessage dataMessage = (DataMessage) parseIntent(intent, pushChannel);
            MessageReporter.report(context, XorStringDecoder._se_v1("").intern(), dataMessage);
            return dataMessage;
        }
        return null;
    }

    @Override
    public BaseMode parseIntent(Intent intent, int pushChannel) {
        try {
            DataMessage dataMessage = new DataMessage();
            dataMessage.setMessageID(Base64Util.decode(intent.getStringExtra(XorStringDecoder._se_v1("").intern())));
            dataMessage.setTaskID(Base64Util.decode(intent.getStringExtra(XorStringDecoder._se_v1("").intern())));
            dataMessage.setGlobalId(Base64Util.decode(intent.getStringExtra(XorStringDecoder._se_v1("").intern())));
            dataMessage.setAppPackage(Base64Util.decode(intent.getStringExtra(XorStringDecoder._se_v1("").intern())));
            dataMessage.setTitle(Base64Util.decode(intent.getStringExtra(XorStringDecoder._se_v1("").intern())));
            dataMessage.setContent(Base64Util.decode(intent.getStringExtra(XorStringDecoder._se_v1("").intern())));
            dataMessage.setDescription(Base64Util.decode(intent.getStringExtra(XorStringDecoder._se_v1("").intern())));
            String notifyId = Base64Util.decode(intent.getStringExtra(XorStringDecoder._se_v1("").intern()));
            // An empty notify id becomes 0 and "7" becomes 7. Non-numeric text throws, and the
            // catch below turns the whole message into null.
            dataMessage.setNotifyID(TextUtils.isEmpty(notifyId) ? 0 : Integer.parseInt(notifyId));
            dataMessage.setMiniProgramPkg(Base64Util.decode(intent.getStringExtra(XorStringDecoder._se_v1("").intern())));
            // The type number from the caller, not an intent extra, becomes the message type; a
            // 4108 intent gives message type 4108.
            dataMessage.setMessageType(pushChannel);
            dataMessage.setEventId(Base64Util.decode(intent.getStringExtra(XorStringDecoder._se_v1("").intern())));
            dataMessage.setStatisticsExtra(Base64Util.decode(intent.getStringExtra(XorStringDecoder._se_v1("").intern())));
            String dataExtra = Base64Util.decode(intent.getStringExtra(XorStringDecoder._se_v1("").intern()));
            dataMessage.setDataExtra(dataExtra);
            // The command is read from inside the data extra, so the extra must be decoded before
            // the command can be extracted.
            String msgCommand = extractMsgCommand(dataExtra);
            // A missing command gives 0 and "12" gives 12. Non-numeric text throws
            // NumberFormatException, and the whole message becomes null.
            dataMessage.setMsgCommand(!TextUtils.isEmpty(msgCommand) ? Integer.parseInt(msgCommand) : 0);
            dataMessage.setBalanceTime(Base64Util.decode(intent.getStringExtra(XorStringDecoder._se_v1("").intern())));
            dataMessage.setStartDate(Base64Util.decode(intent.getStringExtra(XorStringDecoder._se_v1("").intern())));
            dataMessage.setEndDate(Base64Util.decode(intent.getStringExtra(XorStringDecoder._se_v1("").intern())));
            dataMessage.setTimeRanges(Base64Util.decode(intent.getStringExtra(XorStringDecoder._se_v1("").intern())));
            dataMessage.setRule(Base64Util.decode(intent.getStringExtra(XorStringDecoder._se_v1("").intern())));
            dataMessage.setForcedDelivery(Base64Util.decode(intent.getStringExtra(XorStringDecoder._se_v1("").intern())));
            dataMessage.setDistinctContent(Base64Util.decode(intent.getStringExtra(XorStringDecoder._se_v1("").intern())));
            dataMessage.setAppId(Base64Util.decode(intent.getStringExtra(XorStringDecoder._se_v1("").intern())));
            return dataMessage;
        } catch (Exception e) {
            // Any field failure above discards the partly filled message and returns null.
            Logger.debug(XorStringDecoder._se_v1("").intern() + e.getMessage());
            return null;
        }
    }

    /**
     * Returns an empty string for empty input or text that is not a JSON object. Otherwise it
     * returns optString for the key, which is empty when the key is absent.
     */
    public String extractMsgCommand(String data) {
        if (TextUtils.isEmpty(data)) {
            return "";
        }
        String msgCommand = "";
        try {
            // optString turns non-string values into text, so a JSON number 5 comes back as "5"
            // and still parses in parseIntent.
            return new JSONObject(data).optString(XorStringDecoder._se_v1("").intern());
        } catch (JSONException e) {
            Logger.debug(e.getMessage());
            return msgCommand;
        }
    }
}
