package com.huawei.hms.utils;

import android.content.Context;

/**
 * Stand-in for the HMS base resource loader: looks resources up by name in the app's package. The context is
 * set by the update bridge activity before its pages look anything up.
 */
public final class ResourceLoaderUtil {
    private static Context context;

    private ResourceLoaderUtil() {
    }

    public static void setContext(Context appContext) {
        context = appContext;
    }

    private static int getId(String name, String type) {
        return context.getResources().getIdentifier(name, type, context.getPackageName());
    }

    public static int getStringId(String name) {
        return getId(name, "string");
    }

    public static int getIdId(String name) {
        return getId(name, "id");
    }

    public static int getLayoutId(String name) {
        return getId(name, "layout");
    }

    public static String getString(String name) {
        return context.getResources().getString(getStringId(name));
    }
}
