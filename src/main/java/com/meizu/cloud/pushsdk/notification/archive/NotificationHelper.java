/*
 * Works with system notifications: it sets hidden Notification fields by reflection, cancels
 * notifications through NotificationManager, resolves notification ringtone titles to content URIs
 * and keeps an in-memory record of the notification ids registered for each package.
 * addNotificationId and removeNotificationId maintain that record, and the cancel methods read and
 * prune it, so cancelPackageNotifications only reaches ids registered in this process. Ringtone
 * URIs are loaded once into a shared map on the first lookup.
 */
package com.meizu.cloud.pushsdk.notification.archive;

import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.ContentUris;
import android.content.Context;
import android.database.Cursor;
import android.media.RingtoneManager;
import android.net.Uri;
import android.text.TextUtils;

import apkmanager.stringen.v1.XorStringDecoder;

import com.meizu.cloud.pushinternal.DebugLogger;
import com.meizu.cloud.pushsdk.util.PackageUtils;

import java.lang.reflect.Field;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;

public class NotificationHelper {
    /**
     * Maps each lower-cased ringtone title to its URI; stays null until loadRingtoneUris gets a
     * cursor, and is then reused by every lookup.
     */
    private static Map<String, Uri> ringtoneUris;
    private  static Field contentIntentField;
    private static Field extraField;
    private static Field flagField;
    /**
     * Serialises cancelNotificationByName so the tag lookup and both removals run as one step.
     */
    private static final Object lock = new Object();
    /**
     * Maps a package name to the ids, as decimal strings, registered for it; the map is concurrent
     * but each set is a plain HashSet.
     */
    private static final Map<String , Set<String>> packageNotificationIds = new ConcurrentHashMap<String, Set<String>>();

    // Fields of Notification reached by reflection
    static {
        // The lookups run in order, so a failure leaves that field and every later one null; the
        // setters check for null and then do nothing.
        try {
            extraField= Notification.class.getDeclaredField(XorStringDecoder._se_v1("").intern());
            flagField = Class.forName(XorStringDecoder._se_v1("").intern())
                    .getDeclaredField(XorStringDecoder._se_v1("").intern());
            flagField.setAccessible(true);
            contentIntentField = Notification.class.getDeclaredField(XorStringDecoder._se_v1("").intern());
            contentIntentField.setAccessible(true);
        } catch (NoSuchFieldException e) {
            DebugLogger.e(XorStringDecoder._se_v1("").intern(),
                    XorStringDecoder._se_v1("").intern() + e.getMessage());
        } catch (ClassNotFoundException e) {
            e.printStackTrace();
        }

    }

    public static void setContentIntent(Notification notification,  PendingIntent pendingIntent) {
        if(contentIntentField != null) {
            try {
                contentIntentField.set(notification, pendingIntent);
            } catch (IllegalAccessException e) {
                DebugLogger.e(XorStringDecoder._se_v1("").intern(),
                        XorStringDecoder._se_v1("").intern() + e.getMessage());
            }
        }
    }

    /**
     * Reads the object held in the reflected extra field of the notification and writes 1 or 0
     * into its flag field; nothing happens unless both fields were found.
     */
    public static void setExtraFlag(Notification notification , boolean flag) {
        if(extraField != null  && flagField != null) {
            try {
                Object result = extraField.get(notification);
                flagField.set(result,flag ? 1 : 0);
            } catch (IllegalAccessException e) {
                DebugLogger.e(XorStringDecoder._se_v1("").intern(),
                        XorStringDecoder._se_v1("").intern() + e.getMessage());
            }
        }
    }

    public static void cancelAllNotifications(Context context) {
        NotificationManager notificationManager = (NotificationManager) context.getSystemService(XorStringDecoder._se_v1("").intern());
        if(notificationManager != null) {
            notificationManager.cancelAll();
        }
    }

    /**
     * Cancels every id recorded for the package, parsing each back to an int, then empties the
     * set; the emptied set stays in the map and is reused by addNotificationId. An empty or
     * unknown package does nothing.
     */
    public static void cancelPackageNotifications(Context context , String packageName) {
        NotificationManager notificationManager = (NotificationManager) context.getSystemService(XorStringDecoder._se_v1("").intern());
        if(notificationManager != null && !TextUtils.isEmpty(packageName)) {
            Set<String> ids = packageNotificationIds.get(packageName);
            if(ids != null) {
                for(String id : ids) {
                    DebugLogger.i(XorStringDecoder._se_v1("").intern(),
                            XorStringDecoder._se_v1("").intern() + id + XorStringDecoder._se_v1("").intern());
                    notificationManager.cancel(Integer.parseInt(id));
                }
                ids.clear();
            }
        }
    }

    /**
     * The cancel happens even when the package was never registered; only the record update
     * depends on it.
     */
    public static void cancelNotification(Context context, String packageName, int id) {
        NotificationManager notificationManager = (NotificationManager) context.getSystemService(XorStringDecoder._se_v1("").intern());
        if(notificationManager != null) {
            DebugLogger.i(XorStringDecoder._se_v1("").intern(), XorStringDecoder._se_v1("").intern() + id);
            notificationManager.cancel(id);
            Set<String> ids = packageNotificationIds.get(packageName);
            if(ids != null) {
                ids.remove(String.valueOf(id));
            }
        }
    }

    /**
     * Looks up the id stored for the tag, drops it from this class's record and returns whether
     * PackageUtils removed the tag mapping; it does not call NotificationManager.cancel itself. An
     * empty tag returns false.
     */
    public static boolean cancelNotificationByName(Context context, String packageName, String tag) {
        synchronized (lock) {
            if(TextUtils.isEmpty(tag)) {
                return false;
            }
            int id = PackageUtils.getTaggedNotificationId(context, packageName ,tag);
            DebugLogger.e(XorStringDecoder._se_v1("").intern(),
                    XorStringDecoder._se_v1("").intern() + tag + XorStringDecoder._se_v1("").intern() + id);
            NotificationHelper.removeNotificationId(context, packageName, id);
            return PackageUtils.removeTaggedNotificationId(context,packageName, tag);
        }
    }

    public static Uri getRingtoneUri(Context context, String name) {
        if (context == null || TextUtils.isEmpty(name)) {
            return null;
        }
        // With no default notification ringtone set, null is returned before the cache is touched.
        if (RingtoneManager.getActualDefaultRingtoneUri(context, RingtoneManager.TYPE_NOTIFICATION) == null) {
            return null;
        }
        // Unsynchronised check; loadRingtoneUris checks again under its lock, so concurrent first
        // calls load only once.
        if (ringtoneUris == null) {
            loadRingtoneUris(context);
        }
        if(ringtoneUris != null && ringtoneUris.size() != 0) {
            // Titles were stored lower-cased, so the lookup ignores case: "Chime" and "chime"
            // resolve to the same URI.
            return ringtoneUris.get(name.toLowerCase());
        }
        return null;
    }

    /**
     * If the cursor is null the map stays null and the next lookup retries; if an exception is
     * thrown partway through, the partly filled map is kept.
     */
    private static synchronized void loadRingtoneUris(Context context) {
        if (ringtoneUris != null) {
            return;
        }
        Cursor cursor = null;
        try {
            RingtoneManager ringtongManager = new RingtoneManager(context);
            ringtongManager.setType(RingtoneManager.TYPE_NOTIFICATION);
            cursor = ringtongManager.getCursor();
            if (cursor != null) {
                ringtoneUris = new HashMap(cursor.getCount());
                boolean hasNext = cursor.moveToFirst();
                while(hasNext) {
                    String tile = cursor.getString(RingtoneManager.TITLE_COLUMN_INDEX);
                    String toneUriBase = cursor.getString(RingtoneManager.URI_COLUMN_INDEX);
                    long toneId = cursor.getLong(RingtoneManager.ID_COLUMN_INDEX);
                    Uri toneUri = Uri.parse(toneUriBase);
                    // The row id is appended to the base URI, so a base ending in /media with id
                    // 42 gives one ending in /media/42. A later row with the same lower-cased
                    // title overwrites an earlier one.
                    toneUri = ContentUris.withAppendedId(toneUri, toneId);
                    if(!TextUtils.isEmpty(tile) && toneUri != null) {
                        ringtoneUris.put(tile.toLowerCase(), toneUri);
                    }
                    hasNext = cursor.moveToNext();
                }
            }
        } catch (Exception e) {
            DebugLogger.e(XorStringDecoder._se_v1("").intern(),
                    XorStringDecoder._se_v1("").intern() + e.getMessage());
        } finally {
            if (cursor != null) {
                cursor.close();
            }
        }
    }

    /**
     * The first id for a package creates its set; later ids join the same set, where a duplicate
     * is stored only once.
     */
    public static void addNotificationId(Context context, String packageName, int id) {
        Set<String> ids = packageNotificationIds.get(packageName);
        DebugLogger.i(XorStringDecoder._se_v1("").intern(), XorStringDecoder._se_v1("").intern() + id);
        if(ids == null) {
            ids = new HashSet<String>();
            ids.add(String.valueOf(id));
            packageNotificationIds.put(packageName , ids);
        } else {
            ids.add(String.valueOf(id));
        }
    }

    /**
     * An unknown package or id is ignored, and the log line is written only when the package has a
     * set.
     */
    public static void removeNotificationId(Context context, String packageName, int id) {
        Set<String> ids = packageNotificationIds.get(packageName);
        if(ids != null) {
            ids.remove(String.valueOf(id));
            DebugLogger.i(XorStringDecoder._se_v1("").intern(), XorStringDecoder._se_v1("").intern() + id);
        }
    }
}
