/*
 * Builds a nested generic type name from a list of names ordered outermost first.
 */
package com.tencent.bugly.proguard;

import java.util.ArrayList;

/** Type names of JCE values. */
public final class JceTypeNames {
    private JceTypeNames() {
    }

    /** Nests the type names collected outside in: {@code [outer, inner]} gives {@code outer<inner>}. */
    public static String nest(ArrayList<String> typeNames) {
        // Starts from the innermost name, which is why an empty list throws here. For example,
        // [map, list, int] becomes map<list<int>>.
        String signature = typeNames.get(typeNames.size() - 1);
        for (int i = typeNames.size() - 2; i >= 0; i--) {
            signature = typeNames.get(i) + '<' + signature + '>';
        }
        return signature;
    }
}
