/*
 * Queues exceptions that the app posts, keeping them in memory as Report objects. Each report
 * takes a snapshot of Bugly's channel, user id, tag and user data at the moment it is posted.
 * Posts are dropped entirely until Bugly has an app id. The copy-on-write list lets callers
 * iterate over it while others post.
 */
package com.tencent.bugly.crashreport;

import com.tencent.bugly.Bugly;

import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.CopyOnWriteArrayList;

/** Reports exceptions that the app posts: each one, with the user's id, tag and data, waits to be uploaded. */
public class CrashReport {
    /**
     * Copy-on-write: each add copies the array, and an iteration sees a fixed snapshot.
     */
    private static final List<Report> pendingReports = new CopyOnWriteArrayList<>();

    public static void postException(int category, String exceptionName, String exceptionMessage, String stack,
                                     Map<String, String> extraInfo) {
        // No app id means Bugly is not set up, and the exception is thrown away rather than kept
        // for later.
        if (Bugly.getAppId() == null) {
            return;
        }
        pendingReports.add(new Report(category, exceptionName, exceptionMessage, stack, extraInfo));
    }

    /** The reports posted and not yet uploaded. */
    public static List<Report> getPendingReports() {
        // Returns the live list, not a copy, so removing a report here removes it for every
        // caller.
        return pendingReports;
    }

    public static final class Report {
        public final int category;
        public final String exceptionName;
        public final String exceptionMessage;
        public final String stack;
        /**
         * These initializers run at construction, so a later change of user id or user data does
         * not alter a report already queued.
         */
        public final String appChannel = Bugly.getAppChannel();
        public final String userId = Bugly.getUserId();
        public final int userTag = Bugly.getUserTag();
        /**
         * The user data is copied into a new map, while extraInfo keeps the caller's own map.
         */
        public final Map<String, String> userData = new HashMap<>(Bugly.getUserData());
        public final Map<String, String> extraInfo;

        Report(int category, String exceptionName, String exceptionMessage, String stack, Map<String, String> extraInfo) {
            this.category = category;
            this.exceptionName = exceptionName;
            this.exceptionMessage = exceptionMessage;
            this.stack = stack;
            this.extraInfo = extraInfo;
        }
    }
}
