package com.huawei.hms.utils;

/** Stand-in for the HMS base argument checks. */
public final class Checker {
    private Checker() {
    }

    public static void checkNonNull(Object object, String message) {
        if (object == null) {
            throw new NullPointerException(String.valueOf(message));
        }
    }

    public static <T> T assertNonNull(T object, String message) {
        if (object == null) {
            throw new IllegalStateException(String.valueOf(message));
        }
        return object;
    }
}
