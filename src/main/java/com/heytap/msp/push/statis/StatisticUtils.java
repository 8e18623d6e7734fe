/*
 * Reports push statistics by starting the push service once per event key. Each start carries the
 * statistics extras of that event's messages, in list order. The service's action, package and
 * extra keys come from decoded constants, so callers supply only the context and the grouped
 * messages.
 */
package com.heytap.msp.push.statis;

import android.content.Context;
import android.content.Intent;

import apkmanager.stringen.v1.XorStringDecoder;

import com.heytap.mcssdk.utils.Logger;
import com.heytap.msp.push.mode.DataMessage;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/** Sends message events to the push service: per event, the statistics of its messages. */
public final class StatisticUtils {
    public static boolean statisticEvent(Context context, Map<String, List<DataMessage>> events) {
        try {
            // Each map entry sends one Intent, so an empty map sends nothing and still returns
            // true.
            for (Map.Entry<String, List<DataMessage>> event : events.entrySet()) {
                ArrayList<String> statistics = new ArrayList<>();
                for (DataMessage message : event.getValue()) {
                    // A message with no statistics extra adds a null entry, so the list keeps one
                    // slot per message.
                    statistics.add(message.getStatisticsExtra());
                }
                Intent intent = new Intent(XorStringDecoder._se_v1("").intern())
                        .setPackage(XorStringDecoder._se_v1("").intern())
                        .putExtra(XorStringDecoder._se_v1("").intern(), event.getKey())
                        .putStringArrayListExtra(XorStringDecoder._se_v1("").intern(), statistics);
                // Intents started before a failure stay started, yet a later RuntimeException
                // still makes the whole call return false.
                context.startService(intent);
            }
            return true;
        } catch (RuntimeException e) {
            Logger.error(XorStringDecoder._se_v1("").intern() + e);
            return false;
        }
    }
}
