/*
 * Subclass that inherits only AddressParser.split. Its private constructor prevents instances.
 */
package com.igexin.base.kernel.net;

import com.igexin.base.lib.task.AddressParser;

/** The address splitter, under the name the packet factory uses. */
public final class UrlParser extends AddressParser {
    private UrlParser() {
    }
}
