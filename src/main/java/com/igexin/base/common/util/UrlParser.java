/*
 * Subclass that inherits only AddressParser.split. Its private constructor prevents instances.
 */
package com.igexin.base.common.util;

import com.igexin.base.lib.task.AddressParser;

/** The address splitter, under the name the routing uses. */
public final class UrlParser extends AddressParser {
    private UrlParser() {
    }
}
