/*
 * Adds nothing to Gson's JsonWriter; the constructor passes the writer straight through.
 */
package unnamed;

import com.google.gson.stream.JsonWriter;

import java.io.Writer;

/** Another name of {@link JsonWriter}, as the date adapter writes to it. */
public class JsonOutput extends JsonWriter {
    public JsonOutput(Writer out) {
        super(out);
    }
}
