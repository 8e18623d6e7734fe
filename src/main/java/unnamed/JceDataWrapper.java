/*
 * Serializes named values into JCE bytes and tags each entry with a type signature string. put
 * validates the key and value, writes the value at tag 0 through a JceOutputStream that uses the
 * current encoding, and then builds a signature list by walking the value's type with
 * appendTypeSignature. It stores a one-entry map from the joined signature to the bytes under the
 * key, replacing any earlier entry and removing the key from pending. setEncoding affects only
 * later put calls.
 */
package unnamed;

import apkmanager.stringen.v1.XorStringDecoder;

import java.lang.reflect.Array;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;

public class JceDataWrapper {
    public HashMap<String, HashMap<String, byte[]>> dataMap;
    private HashMap<String, Object> pending;
    public HashMap<String, Object> objectMap;
    public String encoding;
    public com.tencent.bugly.proguard.k encoder;

    public JceDataWrapper() {
        this.dataMap = new HashMap<>();
        this.objectMap = new HashMap<>();
        this.pending = new HashMap<>();
        this.encoding = XorStringDecoder._se_v1("").intern();
        this.encoder = new com.tencent.bugly.proguard.k();
    }

    // Appends the type names of obj, following the first element of arrays, lists and maps.
    private void appendTypeSignature(ArrayList<String> list, Object obj) {
        // Arrays are handled by the branches at the bottom. Only arrays whose component type
        // string matches a fixed name are accepted, and all others throw.
        if (!obj.getClass().isArray()) {
            if (!(obj instanceof Array)) {
                // A list adds a list marker and then the signature of its first element only, so a
                // list of Strings adds the marker followed by java.lang.String. An empty list adds
                // a placeholder name instead.
                if (obj instanceof List) {
                    list.add( XorStringDecoder._se_v1("").intern());
                    List objList = (List)obj;
                    int len = objList.size();
                    if (len > 0) {
                        this.appendTypeSignature(list, objList.get(0));
                    } else {
                        list.add( XorStringDecoder._se_v1("").intern());
                    }

                    return;
                }

                // Only the first entry from the key set iterator is examined. The key contributes
                // its class name without recursion, while the value is walked recursively. An
                // empty map adds two placeholders, one for the key and one for the value.
                if (obj instanceof Map) {
                    list.add( XorStringDecoder._se_v1("").intern());
                    Map keyList = (Map)obj;
                    if (keyList.size() > 0) {
                        Object key = keyList.keySet().iterator().next();
                        Object val = keyList.get(key);
                        list.add(key.getClass().getName());
                        this.appendTypeSignature(list, val);
                    } else {
                        list.add( XorStringDecoder._se_v1("").intern());
                        list.add( XorStringDecoder._se_v1("").intern());
                    }

                    return;
                }

                // Any other object adds its fully qualified class name, so an Integer adds
                // java.lang.Integer.
                list.add((obj.getClass().getName()));
            } else {
                throw new IllegalArgumentException( XorStringDecoder._se_v1("").intern());
            }

            return;
        } else if (obj.getClass().getComponentType().toString().equals( XorStringDecoder._se_v1("").intern())) {
            int length = Array.getLength(obj);
            // A non-empty array adds one name and then recurses into element 0. An empty array
            // adds two placeholder names.
            if (length > 0) {
                list.add( XorStringDecoder._se_v1("").intern());
                this.appendTypeSignature(list, Array.get(obj, 0));
            } else {
                list.add( XorStringDecoder._se_v1("").intern());
                list.add( XorStringDecoder._se_v1("").intern());
            }

            return;
        } else {
            throw new IllegalArgumentException( XorStringDecoder._se_v1("").intern());
        }
    }

    public void setEncoding(String encoding) {
        this.encoding = encoding;
    }

    public <T> void put(String key, T obj) {
        // A null key, a null value and Set values are rejected with IllegalArgumentException
        // before anything is written.
        if (key == null) {
            throw new IllegalArgumentException( XorStringDecoder._se_v1("").intern());
        } else if (obj == null) {
            throw new IllegalArgumentException( XorStringDecoder._se_v1("").intern());
        } else if (obj instanceof Set) {
            throw new IllegalArgumentException( XorStringDecoder._se_v1("").intern());
        } else {
            com.tencent.bugly.proguard.JceOutputStream os = new com.tencent.bugly.proguard.JceOutputStream();
            os.setEncoding(this.encoding);
            // The value is written under field tag 0.
            os.write(obj, 0);

            byte[] data = com.tencent.bugly.proguard.JceUtil.toBytes(os.getBuffer());
            HashMap<String, byte[]> map = new HashMap<>(1);
            ArrayList<String> typeSignature = new ArrayList<>(1);
            this.appendTypeSignature(typeSignature, obj);
            // JceTypeNames.nest joins the signature list into one string, which becomes the only
            // key of the inner map.
            map.put(com.tencent.bugly.proguard.JceTypeNames.nest(typeSignature), data);
            pending.remove(key);
            // The whole inner map is replaced, so a previous value for this key is dropped even if
            // its type differed.
            this.dataMap.put(key, map);
        }
    }
}
