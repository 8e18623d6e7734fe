package unnamed;

import java.io.Reader;

/** Gson's JSON token reader, as the number adapter reads it. */
public class JsonReader extends com.google.gson.stream.JsonReader {
    public JsonReader(Reader in) {
        super(in);
    }
}
