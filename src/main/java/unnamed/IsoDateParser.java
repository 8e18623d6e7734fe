/*
 * Forwards the text and parse position unchanged to Gson's ISO8601Utils, so failures surface as
 * its ParseException; the class has no instances.
 */
package unnamed;

import com.google.gson.internal.bind.util.ISO8601Utils;

import java.text.ParseException;
import java.text.ParsePosition;
import java.util.Date;

/** Parses ISO 8601 dates with Gson's parser. */
public final class IsoDateParser {
    private IsoDateParser() {
    }

    public static Date parse(String date, ParsePosition position) throws ParseException {
        return ISO8601Utils.parse(date, position);
    }
}
