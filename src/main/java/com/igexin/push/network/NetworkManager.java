/*
 * A static alias that returns whatever ConnectionManager.getInstance returns, so both names reach
 * the same object.
 */
package com.igexin.push.network;

import com.igexin.push.connect.ConnectionManager;

/** The address routing, under the name the connect task uses. */
public final class NetworkManager {
    private NetworkManager() {
    }

    public static ConnectionManager getInstance() {
        return ConnectionManager.getInstance();
    }
}
