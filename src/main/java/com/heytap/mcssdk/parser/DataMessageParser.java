package com.heytap.mcssdk.parser;

import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;

import apkmanager.stringen.v1.XorStringDecoder;

import com.heytap.mcssdk.report.MessageReporter;
import com.heytap.mcssdk.utils.Logger;
import com.heytap.mcssdk.utils.StringUtils2;
import com.heytap.msp.push.mode.BaseMode;
import com.heytap.msp.push.mode.DataMessage;

import org.json.JSONException;
import org.json.JSONObject;

public class DataMessageParser extends BaseParser {
    @Override
    public BaseMode parseMode(Context context, int pushChannel, Intent intent) {
        if (4103 == pushChannel || 4098 == pushChannel || 4108 == pushChannel) {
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
            dataMessage.setMessageID(StringUtils2.decode(intent.getStringExtra(XorStringDecoder._se_v1("").intern())));
            dataMessage.setTaskID(StringUtils2.decode(intent.getStringExtra(XorStringDecoder._se_v1("").intern())));
            dataMessage.setGlobalId(StringUtils2.decode(intent.getStringExtra(XorStringDecoder._se_v1("").intern())));
            dataMessage.setAppPackage(StringUtils2.decode(intent.getStringExtra(XorStringDecoder._se_v1("").intern())));
            dataMessage.setTitle(StringUtils2.decode(intent.getStringExtra(XorStringDecoder._se_v1("").intern())));
            dataMessage.setContent(StringUtils2.decode(intent.getStringExtra(XorStringDecoder._se_v1("").intern())));
            dataMessage.setDescription(StringUtils2.decode(intent.getStringExtra(XorStringDecoder._se_v1("").intern())));
            String notifyId = StringUtils2.decode(intent.getStringExtra(XorStringDecoder._se_v1("").intern()));
            dataMessage.setNotifyID(TextUtils.isEmpty(notifyId) ? 0 : Integer.parseInt(notifyId));
            dataMessage.setMiniProgramPkg(StringUtils2.decode(intent.getStringExtra(XorStringDecoder._se_v1("").intern())));
            dataMessage.setMessageType(pushChannel);
            dataMessage.setEventId(StringUtils2.decode(intent.getStringExtra(XorStringDecoder._se_v1("").intern())));
            dataMessage.setStatisticsExtra(StringUtils2.decode(intent.getStringExtra(XorStringDecoder._se_v1("").intern())));
            String dataExtra = StringUtils2.decode(intent.getStringExtra(XorStringDecoder._se_v1("").intern()));
            dataMessage.setDataExtra(dataExtra);
            String msgCommand = extractMsgCommand(dataExtra);
            dataMessage.setMsgCommand(!TextUtils.isEmpty(msgCommand) ? Integer.parseInt(msgCommand) : 0);
            dataMessage.setBalanceTime(StringUtils2.decode(intent.getStringExtra(XorStringDecoder._se_v1("").intern())));
            dataMessage.setStartDate(StringUtils2.decode(intent.getStringExtra(XorStringDecoder._se_v1("").intern())));
            dataMessage.setEndDate(StringUtils2.decode(intent.getStringExtra(XorStringDecoder._se_v1("").intern())));
            dataMessage.setTimeRanges(StringUtils2.decode(intent.getStringExtra(XorStringDecoder._se_v1("").intern())));
            dataMessage.setRule(StringUtils2.decode(intent.getStringExtra(XorStringDecoder._se_v1("").intern())));
            dataMessage.setForcedDelivery(StringUtils2.decode(intent.getStringExtra(XorStringDecoder._se_v1("").intern())));
            dataMessage.setDistinctContent(StringUtils2.decode(intent.getStringExtra(XorStringDecoder._se_v1("").intern())));
            dataMessage.setAppId(StringUtils2.decode(intent.getStringExtra(XorStringDecoder._se_v1("").intern())));
            return dataMessage;
        } catch (Exception e) {
            Logger.debug(XorStringDecoder._se_v1("").intern() + e.getMessage());
            return null;
        }
    }

    public String extractMsgCommand(String data) {
        if (TextUtils.isEmpty(data)) {
            return "";
        }
        String msgCommand = "";
        try {
            return new JSONObject(data).optString(XorStringDecoder._se_v1("").intern());
        } catch (JSONException e) {
            Logger.debug(e.getMessage());
            return msgCommand;
        }
    }
}
