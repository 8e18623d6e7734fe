package unnamed;

import java.io.Writer;

/** Gson's JSON writer, as the number adapter writes to it. */
public class JsonWriter extends com.google.gson.stream.JsonWriter {
    public JsonWriter(Writer out) {
        super(out);
    }
}
