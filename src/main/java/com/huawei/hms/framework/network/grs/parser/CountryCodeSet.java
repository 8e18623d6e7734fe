/*
 * Holds a fixed set of decoded strings, added at construction, which CountryResolver wraps
 * read-only as the recognized country sources.
 */
package com.huawei.hms.framework.network.grs.parser;

import apkmanager.stringen.v1.XorStringDecoder;

import java.util.HashSet;

final class CountryCodeSet extends HashSet<String> {
    public CountryCodeSet(int capacity) {
        super(capacity);
        add(XorStringDecoder._se_v1("").intern());
        add(XorStringDecoder._se_v1("").intern());
        add(XorStringDecoder._se_v1("").intern());
        add(XorStringDecoder._se_v1("").intern());
    }
}
