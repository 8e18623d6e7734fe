/*
 * Keeps a growing list of session records in ConfigManager's store and sends the whole list
 * through ReportClient with code 301 once the interval allows. Each run reads an enable flag and
 * an interval the same way AppInfoTask does. It calls the store's reset if the stored list is too
 * old or too long, then appends a record of the date, the ids and the UTC offset and persists it
 * under key 7. If intervalMillis has passed since the time under key 6, it sends the list, stores
 * the new time and resets the content.
 */
package com.getui.gtc.a;

import android.text.TextUtils;

import apkmanager.stringen.v1.XorStringDecoder;

import com.getui.gtc.config.ClientIdStore;
import com.getui.gtc.db.ConfigStore;
import com.getui.gtc.db.manager.ConfigManager;
import com.getui.gtc.http.ReportClient;
import com.getui.gtc.net.HttpHelper;
import com.getui.gtc.config2.DimConfigApplier;
import com.getui.gtc.log.GtcLog;

import java.text.NumberFormat;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;
import java.util.Map;

public final class SessionInfoTask implements ReportTask {

    private boolean enabled = true;
    /**
     * The default gap between sends is 10 seconds; a config value in seconds replaces it.
     */
    private long intervalMillis = 10 * 1000;
    private String reportData;

    @Override
    public final void run() {

        // report config init
        String intervalKey = XorStringDecoder._se_v1("").intern();
        String enabledKey = XorStringDecoder._se_v1("").intern();
        Map<String, String> data18 = HttpHelper.fetchByCallback(null);
        if (data18 != null && data18.size() > 0) {
            try {
                if (data18.containsKey(enabledKey))
                    enabled = Boolean.parseBoolean(data18.get(enabledKey));
            } catch (Exception e) {
                GtcLog.warn(e);
            }
            try {
                if (data18.containsKey(intervalKey))
                    intervalMillis = Long.parseLong(data18.get(intervalKey)) * 1000L;
            } catch (Exception e) {
                GtcLog.warn(e);
            }
        }
        if (!enabled) {
            String data21 = XorStringDecoder._se_v1("").intern();
            GtcLog.warn(data21);
            return;
        }


        // New records are appended at the end, so splits[0] below is the oldest record, and its
        // date is used for the age check.
        String storedData = ConfigManager.getInstance().store.content;

        // drop the stored records once the oldest is more than a week old or there are over 300 of them
        String split = null;
        if (!TextUtils.isEmpty(storedData)) {
            try {
                String[] splits = storedData.split(XorStringDecoder._se_v1("").intern());
                String subString = splits[0];
                String split1 = XorStringDecoder._se_v1("").intern();
                // The first piece of the oldest record is parsed as a date with the same pattern
                // call form that is used to write each record.
                split = subString.split(split1)[0];
                long time = new SimpleDateFormat(XorStringDecoder._se_v1("").intern(),
                        Locale.CHINA).parse(split).getTime();
                long currentTimeMillis = System.currentTimeMillis();
                // 7*24*60*60*1000 is 604800000, which still fits in an int.
                int MAX_TIME_LINE = 7 * 24 * 60 * 60 * 1000;

                // Resets when the oldest record is more than 604800000 ms old or the split gives
                // more than 300 pieces; a parse failure is only logged and the content is kept.
                if ((currentTimeMillis - time) > MAX_TIME_LINE || splits.length > 300) {
                    ConfigManager.getInstance().store.reset("");
                    String resetMessage = XorStringDecoder._se_v1("").intern();
                    GtcLog.debug(resetMessage);
                }
            } catch (Exception e) {
                String content = XorStringDecoder._se_v1("").intern();
                GtcLog.warn(content + e.toString());
            }
        }

        SimpleDateFormat sdf = new SimpleDateFormat(XorStringDecoder._se_v1("").intern(),
                Locale.CHINA);

        String date = ReportTaskScheduler.cleanString(sdf.format(new Date()));
        String fieldSeparator = XorStringDecoder._se_v1("").intern();
        String clientId = ReportTaskScheduler.cleanString(ClientIdStore.clientId);
        String appId = ReportTaskScheduler.cleanString(ClientIdStore.appIdentifier);
        String offsetSeparator = XorStringDecoder._se_v1("").intern();
        DimConfigApplier.SingletonHolder.getInstance();

        // current UTC offset in hours, including daylight saving time
        Calendar calendar = Calendar.getInstance();
        int zoneOffset = calendar.get(Calendar.ZONE_OFFSET);
        int dstOffset = calendar.get(Calendar.DST_OFFSET);
        // Converts milliseconds to hours, e.g. a 28800000 ms offset with no DST gives 8.0, printed
        // as 8, and 19800000 gives 5.5, formatted in the default locale.
        double timeZone = (zoneOffset + dstOffset) / 3.6e6;
        NumberFormat instance = NumberFormat.getNumberInstance();
        instance.setMaximumFractionDigits(2);
        String tz_str = ReportTaskScheduler.cleanString(instance.format(timeZone));

        StringBuilder builder = new StringBuilder(date).append(fieldSeparator).append(clientId).append(fieldSeparator).append(appId).append(offsetSeparator);
        builder.append(tz_str);

        String reportDataTmp = builder.toString();

        ConfigStore store = ConfigManager.getInstance().store;
        if (!TextUtils.isEmpty(reportDataTmp)) {
            if (!TextUtils.isEmpty(store.content)) {
                // The new record goes after the existing content, so the list grows until a send
                // or the age and size check resets it.
                reportDataTmp = store.content + XorStringDecoder._se_v1("").intern() + reportDataTmp;
            }
            // content changes in memory only when the write under key 7 succeeds; otherwise
            // reportData below still holds the previous list.
            if (store.put(7, reportDataTmp)) {
                store.content = reportDataTmp;
            }
        }
        reportData = ConfigManager.getInstance().store.content;

        try {
            long currentTimeMillis = System.currentTimeMillis();
            // Returns without sending while less than intervalMillis has passed, leaving the
            // appended records for a later send.
            if (currentTimeMillis - ConfigManager.getInstance().store.sessionReportTime < intervalMillis) {
                return;
            }
            ReportClient.report(reportData, 301);
            ConfigStore configStore = ConfigManager.getInstance().store;
            // The send time is stored under key 6; the reset on the next line runs whether or not
            // that write succeeded.
            if (configStore.put(6, currentTimeMillis)) {
                configStore.sessionReportTime = currentTimeMillis;
            }
            ConfigManager.getInstance().store.reset("");
        } catch (Exception e) {
            // If the exception comes from the report call, the reset is not reached and the
            // records stay in place for the next run.
            String data22 = XorStringDecoder._se_v1("").intern();
            GtcLog.error(data22 + e.toString());
        }
    }

}
