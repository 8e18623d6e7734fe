/*
 * Three static maps keyed by server type share one class lock: buildIn holds the lists from
 * addBuildInServerMap, servers holds working copies, and current holds each type's index into its
 * copy. updateConfigServerMap must run after the built-in lists are added; until then getServer
 * returns null.
 */
package com.getui.gtc.server;

import android.text.TextUtils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * The server lists per server type: a failed server gives way to the next one until the list ends, and a server
 * that answered moves to the front.
 */
public final class ServerManager {

    private static final Map<String, List<String>> buildIn = new HashMap<>();
    private static final Map<String, List<String>> servers = new HashMap<>();
    private static final Map<String, Integer> current = new HashMap<>();

    public static synchronized void addBuildInServerMap(Map<String, List<String>> map) {
        buildIn.putAll(map);
    }

    /** Starts each type over from its built-in list. */
    public static synchronized void updateConfigServerMap() {
        for (Map.Entry<String, List<String>> entry : buildIn.entrySet()) {
            // Copied so that confirmServer's reordering leaves buildIn untouched; servers and
            // current always get an entry for a type together.
            servers.put(entry.getKey(), new ArrayList<>(entry.getValue()));
            current.put(entry.getKey(), 0);
        }
    }

    public static synchronized String getServer(String type) {
        List<String> list = servers.get(type);
        return list == null || list.isEmpty() ? null : list.get(current.get(type));
    }

    /** Moves past the failed server: true when there is another to try, false when the list is used up. */
    public static synchronized boolean switchServer(String type, String failedServer) {
        List<String> list = servers.get(type);
        if (list == null || list.isEmpty()) {
            return false;
        }
        int index = current.get(type);
        // Another caller already moved past this server, so the current one is still untried.
        if (!TextUtils.equals(list.get(index), failedServer)) {
            return true;
        }
        // Example: with list [a, b, c] at index 2, failing c resets to index 0 and returns false;
        // at index 0, failing a moves to b and returns true.
        if (index + 1 >= list.size()) {
            current.put(type, 0);
            return false;
        }
        current.put(type, index + 1);
        return true;
    }

    public static synchronized void confirmServer(String type, String server) {
        List<String> list = servers.get(type);
        // A server not in the list changes nothing; confirming c in [a, b, c] gives [c, a, b] with
        // index 0.
        if (list != null && list.remove(server)) {
            list.add(0, server);
            current.put(type, 0);
        }
    }
}
