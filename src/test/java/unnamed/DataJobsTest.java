/*
 * Exercises a JSON number adapter, a date adapter and a lazy splitting sequence on small literal
 * inputs. The number test first goes through the factory lookup, then reads and writes with the
 * adapter it gets back. The date test reads with a fixed pattern and with an ISO-8601 fallback.
 * The split test feeds a comma finder into RegexMatchSequence and maps the ranges to substrings
 * through Sequences.
 */
package unnamed;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertThrows;

import com.google.gson.Gson;
import com.google.gson.JsonSyntaxException;
import com.google.gson.ToNumberPolicy;
import com.google.gson.TypeAdapter;
import com.google.gson.TypeAdapterFactory;
import com.google.gson.reflect.TypeToken;
import com.google.gson.stream.JsonReader;
import com.google.gson.stream.JsonWriter;

import java.io.StringReader;
import java.io.StringWriter;
import java.text.SimpleDateFormat;
import java.util.Arrays;
import java.util.Date;
import java.util.List;
import java.util.Locale;
import java.util.TimeZone;

import kotlin.Pair;

import org.junit.Test;

/** The JSON adapters and the sequence helpers, on input the test makes. */
public class DataJobsTest {

    @Test
    public void readNumbersLazilyThroughTheNumberAdapterFactory() throws Exception {
        // For the lazy policy the factory returned is the shared numberFactory instance.
        TypeAdapterFactory factory = NumberTypeAdapter.factoryFor(ToNumberPolicy.LAZILY_PARSED_NUMBER);
        assertSame(NumberTypeAdapter.numberFactory, factory);
        // The factory only answers for Number; for Integer it returns null, so Gson uses its own
        // adapter instead.
        assertNull(factory.create(new Gson(), TypeToken.get(Integer.class)));
        TypeAdapter<Number> adapter = factory.create(new Gson(), TypeToken.get(Number.class));

        // Lazy parsing keeps the literal text, so the trailing zero of 12.50 survives toString.
        assertEquals("12.50", adapter.read(new JsonReader(new StringReader("12.50"))).toString());
        // A quoted "7" is accepted as a number; JSON null reads as null, and a boolean token
        // throws.
        assertEquals(7, adapter.read(new JsonReader(new StringReader("\"7\""))).intValue());
        assertNull(adapter.read(new JsonReader(new StringReader("null"))));
        assertThrows(JsonSyntaxException.class, () -> adapter.read(new JsonReader(new StringReader("true"))));
        StringWriter out = new StringWriter();
        // Writing emits the number unquoted.
        adapter.write(new JsonWriter(out), 3);
        assertEquals("3", out.toString());
    }

    @Test
    public void readAndWriteDatesByPatternThenIso8601() throws Exception {
        // Text is first parsed with dd.MM.yyyy; text that does not fit is then tried as ISO-8601,
        // where Z means UTC.
        JsonValueAdapter<Date> adapter = DateTypeAdapter.DateFactory.IDENTITY.createPattern("dd.MM.yyyy").create(Date.class);
        SimpleDateFormat day = new SimpleDateFormat("dd.MM.yyyy", Locale.US);
        assertEquals(day.parse("02.01.2020"), adapter.read(new JsonInput(new StringReader("\"02.01.2020\""))));

        Date iso = adapter.read(new JsonInput(new StringReader("\"2020-01-02T03:04:05Z\"")));
        SimpleDateFormat utc = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.US);
        utc.setTimeZone(TimeZone.getTimeZone("UTC"));
        // Formatting in UTC checks the instant itself, whatever the JVM's default zone.
        assertEquals("2020-01-02 03:04:05", utc.format(iso));

        assertNull(adapter.read(new JsonInput(new StringReader("null"))));
        // Text that fits neither form throws, and writing uses the pattern, quoted.
        assertThrows(JsonSyntaxException.class, () -> adapter.read(new JsonInput(new StringReader("\"soon\""))));
        StringWriter out = new StringWriter();
        adapter.write(new JsonOutput(out), day.parse("04.03.2021"));
        assertEquals("\"04.03.2021\"", out.toString());
    }

    private static RegexMatchSequence commas(String text, int limit) {
        // The finder returns the next comma's index and its length 1 as a pair, or null once no
        // comma is left, which ends the matches.
        return new RegexMatchSequence(text, 0, limit, (input, from) -> {
            int index = input.toString().indexOf(',', from);
            return index < 0 ? null : new Pair<>(index, 1);
        });
    }

    @Test
    public void splitTextAtDelimitersIntoRangesWithALimit() {
        // Ranges are inclusive, hence last + 1; the two adjacent commas yield an empty part, and a
        // limit of 0 means no limit.
        List<String> parts = Sequences.toList(Sequences.map(commas("a,bc,,d", 0),
                range -> "a,bc,,d".substring(range.first, range.last + 1)));
        assertEquals(Arrays.asList("a", "bc", "", "d"), parts);
        List<String> limited = Sequences.toList(Sequences.map(commas("a,bc,,d", 2),
                range -> "a,bc,,d".substring(range.first, range.last + 1)));
        // With limit 2 the second part runs to the end and keeps the remaining commas.
        assertEquals(Arrays.asList("a", "bc,,d"), limited);
    }
}
