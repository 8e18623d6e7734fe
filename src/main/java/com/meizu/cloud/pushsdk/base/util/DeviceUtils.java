/*
 * Reads the full physical screen size in pixels.
 */
package com.meizu.cloud.pushsdk.base.util;

import android.content.Context;
import android.graphics.Point;
import android.view.WindowManager;

/** The device's screen size. */
public class DeviceUtils {

    public static Point getScreenSize(Context context) {
        WindowManager windowManager = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
        if (windowManager == null) {
            // Returns null when the window service is unavailable, so callers must check for null.
            return null;
        }
        Point point = new Point();
        // getRealSize includes system decorations such as the navigation bar, unlike getSize.
        windowManager.getDefaultDisplay().getRealSize(point);
        return point;
    }
}
