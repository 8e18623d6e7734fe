/*
 * Holds the two report tasks, starts them once on ScheduleQueue, and supplies cleanString, which
 * both tasks use to prepare each field before joining.
 */
package com.getui.gtc.a;

import android.text.TextUtils;

import apkmanager.stringen.v1.XorStringDecoder;

import com.getui.gtc.base.util.ScheduleQueue;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.atomic.AtomicBoolean;

public final class ReportTaskScheduler {

    private static List<ReportTask> tasks = new ArrayList<ReportTask>();
    private static AtomicBoolean started = new AtomicBoolean(false);

    static {
        tasks.add(new SessionInfoTask());
        tasks.add(new AppInfoTask());
    }

    public static String cleanString(String string) {
        // Null or empty input gives an empty string, so callers never get null back.
        if (TextUtils.isEmpty(string)) {
            return "";
        }
        String data = XorStringDecoder._se_v1("").intern();
        if (string.contains(data)) {
            string = string.replace(data, XorStringDecoder._se_v1("").intern());
        }
        return string;
    }

    public static void startTasks() {
        // getAndSet makes every call after the first return early, so each task is added to the
        // queue only once, even when calls come from several threads.
        if (started.getAndSet(true)) {
            return;
        }
        for (ReportTask task : tasks) {
            ScheduleQueue.getInstance().addSchedule(task, 10 * 1000L);
        }
    }
}
