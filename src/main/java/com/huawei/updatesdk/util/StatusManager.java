/*
 * Works out a single status code once, when the class loads, and keeps it in a singleton. The
 * constructor first reads a stored integer. If that gives 0, it reads a stored string, takes the
 * part after a separator and maps that name back to a code through a static table. The code stays
 * 0 when neither source matches.
 */
package com.huawei.updatesdk.util;

import android.text.TextUtils;

import apkmanager.stringen.v1.XorStringDecoder;
import com.huawei.updatesdk.log.ErrorLogger;
import com.huawei.updatesdk.verify.runtime.TextTransform;

import java.util.HashMap;
import java.util.Map;

public final class StatusManager {
    /**
     * The table maps codes to names. Codes 4 and 5 share one name, and key 8 is put twice, so only
     * the second value for 8 is kept.
     */
    private static final Map<Integer, String> statusNames = new HashMap();
    private int status;

    private StatusManager() {
        this.status = 0;
        this.status = readStoredStatus();
        // 0 is the "not found" value, so the name lookup is tried only when no non-zero stored
        // integer exists.
        if (this.status == 0) {
            this.status = lookupStatusCode();
        }
        ErrorLogger.info(XorStringDecoder._se_v1("").intern(), XorStringDecoder._se_v1("").intern() + this.status);
    }

    private String extractStatusValue(String status) {
        if (!TextUtils.isEmpty(status)) {
            // split takes a regular expression. The value counts only if it splits into exactly
            // two parts, in which case the second part is returned; any other count returns "".
            String[] statusMixed = status.split(XorStringDecoder._se_v1("").intern());
            if (statusMixed.length == 2) {
                return statusMixed[1];
            }
        }
        return "";
    }

    private int lookupStatusCode() {
        String statusName = extractStatusValue(TextTransform.getString(XorStringDecoder._se_v1("").intern(), ""));
        if (!TextUtils.isEmpty(statusName)) {
            // The first entry whose name matches wins. HashMap iteration order is unspecified, so
            // for the name shared by 4 and 5, either code may come back.
            for (Map.Entry<Integer, String> statusEntry : statusNames.entrySet()) {
                if (statusName.equals(statusEntry.getValue())) {
                    return statusEntry.getKey().intValue();
                }
            }
        }
        return 0;
    }

    private int readStoredStatus() {
        return TextTransform.getInt(XorStringDecoder._se_v1("").intern(), 0);
    }

    static {
        statusNames.put(Integer.valueOf(1), XorStringDecoder._se_v1("").intern());
        statusNames.put(Integer.valueOf(2), XorStringDecoder._se_v1("").intern());
        statusNames.put(Integer.valueOf(3), XorStringDecoder._se_v1("").intern());
        String sharedStatusName = XorStringDecoder._se_v1("").intern();
        statusNames.put(Integer.valueOf(4), sharedStatusName);
        statusNames.put(Integer.valueOf(5), sharedStatusName);
        statusNames.put(Integer.valueOf(6), XorStringDecoder._se_v1("").intern());
        statusNames.put(Integer.valueOf(7), XorStringDecoder._se_v1("").intern());
        statusNames.put(Integer.valueOf(8), XorStringDecoder._se_v1("").intern());
        statusNames.put(Integer.valueOf(8), XorStringDecoder._se_v1("").intern());
        statusNames.put(Integer.valueOf(9), XorStringDecoder._se_v1("").intern());
        statusNames.put(Integer.valueOf(10), XorStringDecoder._se_v1("").intern());
        statusNames.put(Integer.valueOf(11), XorStringDecoder._se_v1("").intern());
        statusNames.put(Integer.valueOf(12), XorStringDecoder._se_v1("").intern());
    }

    /**
     * Static initializers run in source order, so this instance is created after the static block
     * has filled statusNames. Moving this line above that block would make the lookup search an
     * empty table.
     */
    private static StatusManager instance = new StatusManager();

    public static StatusManager getInstance() {
        return instance;
    }

    /**
     * The status is fixed when the singleton is built and is never recomputed.
     */
    public int getStatus() {
        return this.status;
    }
}
