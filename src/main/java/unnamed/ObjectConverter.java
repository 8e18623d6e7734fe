/*
 * Converts a value recursively into a tree of maps, lists and plain values that JsonEncoder can
 * write. Strings, numbers, booleans, characters and null pass through unchanged. Maps keep their
 * order with keys turned into strings, and collections and arrays become lists. Any other object
 * becomes a map of its instance fields, walking from its own class up to just below Object.
 */
package unnamed;

import java.lang.reflect.Array;
import java.lang.reflect.Field;
import java.lang.reflect.Modifier;
import java.util.ArrayList;
import java.util.Collection;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/** Turns a bean into maps and lists of plain values (its instance fields by name), ready to be encoded as JSON. */
public final class ObjectConverter {
    private ObjectConverter() {
    }

    public static Object convert(Object value) {
        if (value == null || value instanceof String || value instanceof Number || value instanceof Boolean
                || value instanceof Character) {
            return value;
        }
        if (value instanceof Map) {
            Map<String, Object> map = new LinkedHashMap<>();
            for (Map.Entry<?, ?> entry : ((Map<?, ?>) value).entrySet()) {
                // String.valueOf turns a null key into "null"; when two keys have the same string
                // form, the later value wins.
                map.put(String.valueOf(entry.getKey()), convert(entry.getValue()));
            }
            return map;
        }
        if (value instanceof Collection) {
            List<Object> list = new ArrayList<>();
            for (Object item : (Collection<?>) value) {
                list.add(convert(item));
            }
            return list;
        }
        // Primitive arrays are covered too, because java.lang.reflect.Array boxes each element;
        // e.g. int[]{1, 2} becomes [1, 2].
        if (value.getClass().isArray()) {
            List<Object> list = new ArrayList<>();
            for (int i = 0; i < Array.getLength(value); i++) {
                list.add(convert(Array.get(value, i)));
            }
            return list;
        }
        Map<String, Object> map = new LinkedHashMap<>();
        // Walks from the runtime class upward, so a subclass field shadows a superclass field of
        // the same name through the containsKey check below.
        for (Class<?> type = value.getClass(); type != null && type != Object.class; type = type.getSuperclass()) {
            for (Field field : type.getDeclaredFields()) {
                // Static and synthetic fields are skipped, such as the hidden reference an inner
                // class keeps to its outer instance.
                if (Modifier.isStatic(field.getModifiers()) || field.isSynthetic() || map.containsKey(field.getName())) {
                    continue;
                }
                try {
                    // setAccessible lets private fields be read; if it or the read throws, only
                    // that one field is dropped from the map.
                    field.setAccessible(true);
                    map.put(field.getName(), convert(field.get(value)));
                } catch (IllegalAccessException | RuntimeException e) {
                    // a field that cannot be read is left out
                }
            }
        }
        return map;
    }
}
