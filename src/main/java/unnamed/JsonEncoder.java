/*
 * Turns a value into JSON text according to its kind, relying on org.json for maps, collections
 * and quoting.
 */
package unnamed;

import java.util.Collection;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONObject;

/** Encodes plain values, maps and lists as JSON text. */
public final class JsonEncoder {
    private JsonEncoder() {
    }

    public static String encode(Object value) {
        if (value == null) {
            return "null";
        }
        if (value instanceof Map) {
            return new JSONObject((Map<?, ?>) value).toString();
        }
        if (value instanceof Collection) {
            return new JSONArray((Collection<?>) value).toString();
        }
        // Characters are quoted like strings, so 'a' becomes "a" with escaping done by
        // JSONObject.quote.
        if (value instanceof String || value instanceof Character) {
            return JSONObject.quote(value.toString());
        }
        // Numbers, booleans and other objects use their toString as is, e.g. 1.5 gives 1.5 and
        // true gives true.
        return String.valueOf(value);
    }
}
