/*
 * Static splitter that cuts an address into three parts at the first "://" and the last colon. It
 * does no validation.
 */
package com.igexin.base.lib.task;

/** Splits a server address "scheme://host:port" into its scheme, host and port. */
public class AddressParser {
    protected AddressParser() {
    }

    public static String[] split(String address) {
        int hostStart = address.indexOf("://") + 3;
        int portStart = address.lastIndexOf(':');
        return new String[]{address.substring(0, hostStart - 3), address.substring(hostStart, portStart),
                address.substring(portStart + 1)};
    }
}
