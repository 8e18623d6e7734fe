/*
 * Splits an address and replaces its host with a resolved IP address.
 */
package com.igexin.lib.common.task;

import com.igexin.base.lib.task.AddressParser;

import java.net.InetAddress;
import java.net.UnknownHostException;

public final class HostResolver {
    private HostResolver() {
    }

    /** The address split as {@link AddressParser#split} does, with its host resolved to an IP. */
    public static String[] resolve(String address) throws UnknownHostException {
        String[] parts = AddressParser.split(address);
        // Index 1 of the split holds the host; the lookup can block on DNS, and the array is
        // changed in place.
        parts[1] = InetAddress.getByName(parts[1]).getHostAddress();
        return parts;
    }
}
