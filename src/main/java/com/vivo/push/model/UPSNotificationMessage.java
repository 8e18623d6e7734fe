/*
 * Holds the notification fields the app reads; they are package-visible so the inside item
 * subclass can fill them, and the copy constructor gives the copy its own parameters map.
 */
package com.vivo.push.model;

import java.util.HashMap;
import java.util.Map;

/** A notification message as the app sees it. */
public class UPSNotificationMessage {
    long msgId;
    String title;
    String content;
    int skipType;
    String skipContent;
    Map<String, String> params = new HashMap<>();

    UPSNotificationMessage() {
    }

    public UPSNotificationMessage(UPSNotificationMessage message) {
        this.msgId = message.msgId;
        this.title = message.title;
        this.content = message.content;
        this.skipType = message.skipType;
        this.skipContent = message.skipContent;
        // A new map, so changes to the copy's parameters leave the source's alone; getParams still
        // returns the live map, not a copy.
        this.params = new HashMap<>(message.params);
    }

    public String getTitle() {
        return this.title;
    }

    public String getContent() {
        return this.content;
    }

    public int getSkipType() {
        return this.skipType;
    }

    public String getSkipContent() {
        return this.skipContent;
    }

    public Map<String, String> getParams() {
        return this.params;
    }
}
