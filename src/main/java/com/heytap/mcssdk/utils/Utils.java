/*
 * Integer parsing that does not throw on bad text: null, empty, "12a" or a value past the int
 * range all give 0.
 */
package com.heytap.mcssdk.utils;

public final class Utils {
    // A value that is not a number is 0.
    public static int parseInt(String value) {
        try {
            return Integer.parseInt(value);
        } catch (NumberFormatException e) {
            return 0;
        }
    }
}
