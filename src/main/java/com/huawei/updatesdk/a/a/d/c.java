/*
 * Builds a fixed string-to-string lookup table once, when the class is initialized, and answers
 * lookups against it through the static method a. Every key and value comes from a call to
 * XorStringDecoder._se_v1 and is interned before it is stored. The static block is the only place
 * the shown code writes to the map, and a(String) only reads it. Entries are added in sequence, so
 * a key that is put twice keeps the value from its last put. The lookup falls back to returning
 * its argument unchanged, so an input with no entry comes back as itself.
 */
package com.huawei.updatesdk.a.a.d;

import apkmanager.stringen.v1.XorStringDecoder;

import java.util.HashMap;
import java.util.Map;

public class c {
    /**
     * HashMap compares keys with equals and hashCode, so interning does not decide which entry a
     * lookup finds. A caller's string matches whenever its characters equal a stored key, whether
     * or not the caller's string is interned. Nothing here synchronizes the map. Reads from other
     * threads rely on the JVM finishing the static initializer before any other code of the class
     * can use the field.
     */
    private static final Map<String, String> a =
            new HashMap<String, String>();
    static {
        // Entries go in the order written, and HashMap.put replaces the value of an existing key.
        // If two decoded keys in this block are equal, only the later value survives, so
        // reordering these lines can change what a returns.
        a.put(XorStringDecoder._se_v1("").intern(),
                XorStringDecoder._se_v1("").intern());

        a.put(XorStringDecoder._se_v1("").intern(),
                XorStringDecoder._se_v1("").intern());

        a.put(XorStringDecoder._se_v1("").intern(),
                XorStringDecoder._se_v1("").intern());

        a.put(XorStringDecoder._se_v1("").intern(),
                XorStringDecoder._se_v1("").intern());

        a.put(XorStringDecoder._se_v1("").intern(),
                XorStringDecoder._se_v1("").intern());

        a.put(XorStringDecoder._se_v1("").intern(),
                XorStringDecoder._se_v1("").intern());

        a.put(XorStringDecoder._se_v1("").intern(),
                XorStringDecoder._se_v1("").intern());

        a.put(XorStringDecoder._se_v1("").intern(),
                XorStringDecoder._se_v1("").intern());

        a.put(XorStringDecoder._se_v1("").intern(),
                XorStringDecoder._se_v1("").intern());

        a.put(XorStringDecoder._se_v1("").intern(),
                XorStringDecoder._se_v1("").intern());

        a.put(XorStringDecoder._se_v1("").intern(),
                XorStringDecoder._se_v1("").intern());

        a.put(XorStringDecoder._se_v1("").intern(),
                XorStringDecoder._se_v1("").intern());

        a.put(XorStringDecoder._se_v1("").intern(),
                XorStringDecoder._se_v1("").intern());

        a.put(XorStringDecoder._se_v1("").intern(),
                XorStringDecoder._se_v1("").intern());

        a.put(XorStringDecoder._se_v1("").intern(),
                XorStringDecoder._se_v1("").intern());

        a.put(XorStringDecoder._se_v1("").intern(),
                XorStringDecoder._se_v1("").intern());

        a.put(XorStringDecoder._se_v1("").intern(),
                XorStringDecoder._se_v1("").intern());

        a.put(XorStringDecoder._se_v1("").intern(),
                XorStringDecoder._se_v1("").intern());

        a.put(XorStringDecoder._se_v1("").intern(),
                XorStringDecoder._se_v1("").intern());

        a.put(XorStringDecoder._se_v1("").intern(),
                XorStringDecoder._se_v1("").intern());

        a.put(XorStringDecoder._se_v1("").intern(),
                XorStringDecoder._se_v1("").intern());

        a.put(XorStringDecoder._se_v1("").intern(),
                XorStringDecoder._se_v1("").intern());

        a.put(XorStringDecoder._se_v1("").intern(),
                XorStringDecoder._se_v1("").intern());

        a.put(XorStringDecoder._se_v1("").intern(),
                XorStringDecoder._se_v1("").intern());

        a.put(XorStringDecoder._se_v1("").intern(),
                XorStringDecoder._se_v1("").intern());

        a.put(XorStringDecoder._se_v1("").intern(),
                XorStringDecoder._se_v1("").intern());

        a.put(XorStringDecoder._se_v1("").intern(),
                XorStringDecoder._se_v1("").intern());

        a.put(XorStringDecoder._se_v1("").intern(),
                XorStringDecoder._se_v1("").intern());

        a.put(XorStringDecoder._se_v1("").intern(),
                XorStringDecoder._se_v1("").intern());

        a.put(XorStringDecoder._se_v1("").intern(),
                XorStringDecoder._se_v1("").intern());

        a.put(XorStringDecoder._se_v1("").intern(),
                XorStringDecoder._se_v1("").intern());

        a.put(XorStringDecoder._se_v1("").intern(),
                XorStringDecoder._se_v1("").intern());

        a.put(XorStringDecoder._se_v1("").intern(),
                XorStringDecoder._se_v1("").intern());

        a.put(XorStringDecoder._se_v1("").intern(),
                XorStringDecoder._se_v1("").intern());

        a.put(XorStringDecoder._se_v1("").intern(),
                XorStringDecoder._se_v1("").intern());

        a.put(XorStringDecoder._se_v1("").intern(),
                XorStringDecoder._se_v1("").intern());

        a.put(XorStringDecoder._se_v1("").intern(),
                XorStringDecoder._se_v1("").intern());

        a.put(XorStringDecoder._se_v1("").intern(),
                XorStringDecoder._se_v1("").intern());

        a.put(XorStringDecoder._se_v1("").intern(),
                XorStringDecoder._se_v1("").intern());

        a.put(XorStringDecoder._se_v1("").intern(),
                XorStringDecoder._se_v1("").intern());

        a.put(XorStringDecoder._se_v1("").intern(),
                XorStringDecoder._se_v1("").intern());

        a.put(XorStringDecoder._se_v1("").intern(),
                XorStringDecoder._se_v1("").intern());

        a.put(XorStringDecoder._se_v1("").intern(),
                XorStringDecoder._se_v1("").intern());

        a.put(XorStringDecoder._se_v1("").intern(),
                XorStringDecoder._se_v1("").intern());

        a.put(XorStringDecoder._se_v1("").intern(),
                XorStringDecoder._se_v1("").intern());

        a.put(XorStringDecoder._se_v1("").intern(),
                XorStringDecoder._se_v1("").intern());

        a.put(XorStringDecoder._se_v1("").intern(),
                XorStringDecoder._se_v1("").intern());

        a.put(XorStringDecoder._se_v1("").intern(),
                XorStringDecoder._se_v1("").intern());

        a.put(XorStringDecoder._se_v1("").intern(),
                XorStringDecoder._se_v1("").intern());

        a.put(XorStringDecoder._se_v1("").intern(),
                XorStringDecoder._se_v1("").intern());

        a.put(XorStringDecoder._se_v1("").intern(),
                XorStringDecoder._se_v1("").intern());

        a.put(XorStringDecoder._se_v1("").intern(),
                XorStringDecoder._se_v1("").intern());

        a.put(XorStringDecoder._se_v1("").intern(),
                XorStringDecoder._se_v1("").intern());

        a.put(XorStringDecoder._se_v1("").intern(),
                XorStringDecoder._se_v1("").intern());

        a.put(XorStringDecoder._se_v1("").intern(),
                XorStringDecoder._se_v1("").intern());

        a.put(XorStringDecoder._se_v1("").intern(),
                XorStringDecoder._se_v1("").intern());

        // The key is kept in a local so the exact same string can be put again further down.
        // Because of that second put, the value stored on the next line is not the one a lookup of
        // this key sees once the block has finished.
        String str = XorStringDecoder._se_v1("").intern();
        a.put(str,
                XorStringDecoder._se_v1("").intern());

        a.put(XorStringDecoder._se_v1("").intern(),
                XorStringDecoder._se_v1("").intern());

        a.put(XorStringDecoder._se_v1("").intern(),
                XorStringDecoder._se_v1("").intern());

        a.put(XorStringDecoder._se_v1("").intern(),
                XorStringDecoder._se_v1("").intern());

        a.put(XorStringDecoder._se_v1("").intern(),
                XorStringDecoder._se_v1("").intern());

        a.put(XorStringDecoder._se_v1("").intern(),
                XorStringDecoder._se_v1("").intern());

        a.put(XorStringDecoder._se_v1("").intern(),
                XorStringDecoder._se_v1("").intern());

        a.put(XorStringDecoder._se_v1("").intern(),
                XorStringDecoder._se_v1("").intern());

        a.put(XorStringDecoder._se_v1("").intern(),
                XorStringDecoder._se_v1("").intern());

        a.put(XorStringDecoder._se_v1("").intern(),
                XorStringDecoder._se_v1("").intern());

        a.put(XorStringDecoder._se_v1("").intern(),
                XorStringDecoder._se_v1("").intern());

        a.put(XorStringDecoder._se_v1("").intern(),
                XorStringDecoder._se_v1("").intern());

        a.put(XorStringDecoder._se_v1("").intern(),
                XorStringDecoder._se_v1("").intern());

        a.put(XorStringDecoder._se_v1("").intern(),
                XorStringDecoder._se_v1("").intern());

        a.put(XorStringDecoder._se_v1("").intern(),
                XorStringDecoder._se_v1("").intern());

        a.put(XorStringDecoder._se_v1("").intern(),
                XorStringDecoder._se_v1("").intern());

        a.put(XorStringDecoder._se_v1("").intern(),
                XorStringDecoder._se_v1("").intern());

        a.put(XorStringDecoder._se_v1("").intern(),
                XorStringDecoder._se_v1("").intern());

        a.put(XorStringDecoder._se_v1("").intern(),
                XorStringDecoder._se_v1("").intern());

        a.put(XorStringDecoder._se_v1("").intern(),
                XorStringDecoder._se_v1("").intern());

        a.put(XorStringDecoder._se_v1("").intern(),
                XorStringDecoder._se_v1("").intern());

        a.put(XorStringDecoder._se_v1("").intern(),
                XorStringDecoder._se_v1("").intern());

        a.put(XorStringDecoder._se_v1("").intern(),
                XorStringDecoder._se_v1("").intern());

        a.put(XorStringDecoder._se_v1("").intern(),
                XorStringDecoder._se_v1("").intern());

        a.put(XorStringDecoder._se_v1("").intern(),
                XorStringDecoder._se_v1("").intern());

        a.put(XorStringDecoder._se_v1("").intern(),
                XorStringDecoder._se_v1("").intern());

        a.put(XorStringDecoder._se_v1("").intern(),
                XorStringDecoder._se_v1("").intern());

        a.put(XorStringDecoder._se_v1("").intern(),
                XorStringDecoder._se_v1("").intern());

        // the same key is registered a second time; this value replaces the earlier one
        a.put(str,
                XorStringDecoder._se_v1("").intern());

        a.put(XorStringDecoder._se_v1("").intern(),
                XorStringDecoder._se_v1("").intern());

        a.put(XorStringDecoder._se_v1("").intern(),
                XorStringDecoder._se_v1("").intern());

        a.put(XorStringDecoder._se_v1("").intern(),
                XorStringDecoder._se_v1("").intern());

        a.put(XorStringDecoder._se_v1("").intern(),
                XorStringDecoder._se_v1("").intern());

        a.put(XorStringDecoder._se_v1("").intern(),
                XorStringDecoder._se_v1("").intern());

        a.put(XorStringDecoder._se_v1("").intern(),
                XorStringDecoder._se_v1("").intern());

        // This is the last write to the map in the class. The field is private and a(String) never
        // modifies it, so after this point the table stays exactly as built above for as long as
        // the class is loaded.
        a.put(XorStringDecoder._se_v1("").intern(),
                XorStringDecoder._se_v1("").intern());
    }

    // Returns the value mapped to the given key, or the key itself when none is registered.
    public static String a(String string) {
        // containsKey is checked before get, rather than testing the result of get for null. A key
        // stored with a null value therefore returns null instead of falling through to the
        // argument. A null argument matches only if a null key was stored; otherwise it reaches
        // the fallback and null is returned. Example: if "x" were mapped to "y", a("x") would
        // check containsKey("x"), find it, and return "y".
        if (a.containsKey(string)) {
            // This line is reached only when the key is present. The stored value is returned as
            // it is, even if it equals the key or is empty.
            return a.get(string);
        }

        // Unmapped input passes through as the same reference. For example, a("z") with no entry
        // for "z" returns the caller's own string object. A caller cannot tell a miss apart from a
        // key that is mapped to itself.
        return string;
    }

}
