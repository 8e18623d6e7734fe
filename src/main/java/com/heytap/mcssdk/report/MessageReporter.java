/*
 * Wraps a single message as a one-event batch for StatisticUtils.
 */
package com.heytap.mcssdk.report;

import android.content.Context;

import com.heytap.msp.push.mode.DataMessage;
import com.heytap.msp.push.statis.StatisticUtils;

import java.util.Collections;
import java.util.List;
import java.util.Map;

/** Reports an event of one message to the push service. */
public final class MessageReporter {
    public static void report(Context context, String eventId, DataMessage message) {
        // A null message reports nothing. The map and list are immutable singletons: one event id
        // mapped to a list holding only this message.
        if (message != null) {
            Map<String, List<DataMessage>> events = Collections.singletonMap(eventId, Collections.singletonList(message));
            StatisticUtils.statisticEvent(context, events);
        }
    }
}
