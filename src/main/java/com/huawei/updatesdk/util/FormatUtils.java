/*
 * Formats download sizes and progress for display and checks whether a list is empty. Sizes are
 * shown in units of 1048576 bytes through a string resource found by name.
 */
package com.huawei.updatesdk.util;

import android.content.Context;

import apkmanager.stringen.v1.XorStringDecoder;

import java.text.DecimalFormat;
import java.text.NumberFormat;
import java.util.List;

public class FormatUtils {
    public static String formatSize(Context cxt, long sizeInBytes) {
        DecimalFormat df = null;
        String key = XorStringDecoder._se_v1("").intern();
        // Zero bytes skips the threshold checks and passes a fixed argument to the same format
        // resource.
        if (sizeInBytes == 0) {
            return cxt.getString(ResourceUtils.findTypedResourceId(cxt, key), XorStringDecoder._se_v1("").intern());
        }
        // The thresholds 104857 and 10485 bytes are about 0.1 and 0.01 of 1048576, and each range
        // gets its own decimal pattern. For example, 524288 bytes takes the first pattern and
        // formats 0.5.
        if (sizeInBytes > 104857) {
            df = new DecimalFormat(XorStringDecoder._se_v1("").intern());
        } else if (sizeInBytes > 10485) {
            df = new DecimalFormat(XorStringDecoder._se_v1("").intern());
        }
        if (df != null) {
            return cxt.getString(ResourceUtils.findTypedResourceId(cxt, key), new Object[]{df.format(((double) sizeInBytes) / 1048576.0d)});
        }
        // Sizes from 1 to 10485 bytes, and negative sizes, fall through to a fixed argument and
        // are not formatted from the value.
        return cxt.getString(ResourceUtils.findTypedResourceId(cxt, key), XorStringDecoder._se_v1("").intern());
    }

    public static int getPercent(long downloadSize, long total) {
        if (total <= 0) {
            return 0;
        }
        // Example: 1 of 3 gives 33.33, which rounds to 33. Results above 100 are capped, and a
        // negative downloadSize gives a negative percent that is not clamped.
        int percent = (int) Math.round((((double) downloadSize) / ((double) total)) * 100.0d);
        if (percent > 100) {
            percent = 100;
        }
        return percent;
    }

    public static String formatPercent(int percent) {
        NumberFormat percentFormat = NumberFormat.getPercentInstance();
        percentFormat.setMinimumFractionDigits(0);
        // A whole percent such as 45 becomes 0.45, and the default locale's percent format renders
        // it with no fraction digits.
        return percentFormat.format(((double) percent) / 100.0d);
    }

    public static boolean isEmpty(List list) {
        if (list == null || list.size() <= 0) {
            return true;
        }
        return false;
    }
}
