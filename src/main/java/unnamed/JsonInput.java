/*
 * Adds nothing to Gson's JsonReader; the constructor passes the reader straight through.
 */
package unnamed;

import com.google.gson.stream.JsonReader;

import java.io.Reader;

/** Another name of {@link JsonReader}, as the date adapter reads it. */
public class JsonInput extends JsonReader {
    public JsonInput(Reader in) {
        super(in);
    }
}
