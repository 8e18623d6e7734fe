/*
 * Returns US-locale DateFormat objects in the older Java patterns by delegating to Gson's
 * PreJava9DateFormatProvider; the arguments are DateFormat style constants.
 */
package unnamed;

import com.google.gson.internal.PreJava9DateFormatProvider;

import java.text.DateFormat;

/** The US date-time formats of Java 8 and before, which later Java versions write differently. */
public final class UsDateFormats {
    private UsDateFormats() {
    }

    public static DateFormat dateTimeFormat(int dateStyle, int timeStyle) {
        return PreJava9DateFormatProvider.getUsDateTimeFormat(dateStyle, timeStyle);
    }
}
