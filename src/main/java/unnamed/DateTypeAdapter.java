/*
 * Reads and writes Date subtypes as JSON strings. Each adapter holds an ordered list of DateFormat
 * objects. Reading tries them in turn, then falls back to IsoDateParser, and DateFactory.adapt
 * turns the parsed Date into T. Writing always uses the first format, which both constructors make
 * the US-locale one. DateFactory builds an adapter from style constants or from a pattern and
 * wraps it in a JsonAdapterFactory keyed by its value class.
 */
package unnamed;

import apkmanager.stringen.v1.H0340455e;

import com.google.gson.JsonSyntaxException;
import com.google.gson.stream.JsonToken;

import java.io.IOException;
import java.text.DateFormat;
import java.text.ParseException;
import java.text.ParsePosition;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Locale;

public final class DateTypeAdapter<T extends Date> extends JsonValueAdapter<T> {

    public final DateFactory<T> adapter;
    public final List<DateFormat> formats = new ArrayList<>();

    /**
     * Order matters because index 0, the US-locale format, is the only one used for writing. The
     * default-locale format is added only when the default locale differs from US, and a format
     * from UsDateFormats is added only on Java 9 or later.
     */
    public DateTypeAdapter(DateFactory<T> adapter, int dateStyle, int datetimeStyle) {
        this.adapter = Checks.checkNotNull(adapter);
        formats.add(DateFormat.getDateTimeInstance(dateStyle, datetimeStyle, Locale.US));
        if (!Locale.getDefault().equals(Locale.US)) {
            formats.add(DateFormat.getDateTimeInstance(dateStyle, datetimeStyle));
        }
        if (JavaVersionCheck.isJava9OrLater()) {
            formats.add(UsDateFormats.dateTimeFormat(dateStyle, datetimeStyle));
        }
    }

    /**
     * Keeps the same order as the style constructor: the US-locale pattern first, then the default
     * locale when it differs, with no Java 9 extra. SimpleDateFormat throws
     * IllegalArgumentException for an invalid pattern.
     */
    public DateTypeAdapter(DateFactory<T> adapter, String datePattern) {
        this.adapter = Checks.checkNotNull(adapter);
        formats.add(new SimpleDateFormat(datePattern, Locale.US));
        if (!Locale.getDefault().equals(Locale.US)) {
            formats.add(new SimpleDateFormat(datePattern));
        }
    }

    /**
     * Converts parsed dates into the value type and creates adapter factories for it.
     */
    public static abstract class DateFactory<T extends Date> {
        /**
         * Passes the parsed Date through unchanged, for fields typed plainly as Date.
         */
        public static final DateFactory<Date> IDENTITY = new DateFactory<Date>(Date.class) {
            @Override
            public Date adapt(Date date) {
                return date;
            }
        };

        public final Class<T> valueClass;

        public DateFactory(Class<T> valueClass) {
            this.valueClass = valueClass;
        }

        /**
         * <p>Create a date adapter using {@link DateFormat} format style
         * with {@link Locale} US and {@link Locale} default.</p>
         *
         * @param dateStyle     date format style
         * @param datetimeStyle time format style
         */
        public final JsonAdapterFactory createDateTime(int dateStyle, int datetimeStyle) {
            return create(new DateTypeAdapter<T>(this, dateStyle, datetimeStyle));
        }

        /**
         * 依据pattern创建SimpleDateFormat
         *
         * @param datePattern the format pattern that the resulting adapter will be
         *                    used to parse and format
         */
        public final JsonAdapterFactory createPattern(String datePattern) {
            return create(new DateTypeAdapter<T>(this, datePattern));
        }

        public final JsonAdapterFactory create(DateTypeAdapter<T> dateTypeAdapter) {
            return JsonAdapterFactories.forType(valueClass, dateTypeAdapter);
        }

        /**
         * <p>Takes a parsed date</p>
         */
        public abstract T adapt(Date date);
    }

    @Override
    public T read(JsonInput in) throws IOException {
        // A JSON null is consumed and returned as null without calling adapt.
        if (in.peek() == JsonToken.NULL) {
            in.nextNull();
            return null;
        }
        Date date = parseDate(in.nextString());
        return adapter.adapt(date);
    }

    public final Date parseDate(String json) {
        // DateFormat instances are not thread-safe, so parsing and formatting both lock the shared
        // list.
        synchronized (formats) {
            for (DateFormat format : formats) {
                try {
                    // The first format that parses wins, and a ParseException just moves on to the
                    // next one.
                    return format.parse(json);
                } catch (ParseException ignored) {
                }
            }
        }
        // Tried only after every format in the list has failed. Its failure becomes a
        // JsonSyntaxException that carries the input text.
        try {
            return IsoDateParser.parse(json, new ParsePosition(0));
        } catch (ParseException e) {
            throw new JsonSyntaxException(json, e);
        }
    }

    @Override
    public void write(JsonOutput out, Date date) throws IOException {
        // A null date is written as a JSON null.
        if (date == null) {
            out.nullValue();
            return;
        }

        synchronized (formats) {
            String dateFormatAsString = formats.get(0).format(date);
            out.value(dateFormatAsString);
        }
    }

    @Override
    public String toString() {
        DateFormat defaultFormat = formats.get(0);
        // Shows the pattern when the first format is a SimpleDateFormat, otherwise that format's
        // simple class name, after an encoded prefix.
        String logBuilder = H0340455e._se_v1("").intern() +
                (defaultFormat instanceof SimpleDateFormat
                    ? ((SimpleDateFormat) defaultFormat).toPattern()
                    : defaultFormat.getClass().getSimpleName()) +
                "";
        return logBuilder;
    }
}
