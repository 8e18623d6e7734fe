/*
 * Wraps a content-type string with no parsing or checks; toString returns it exactly as given, for
 * use in the Content-Type header.
 */
package com.getui.gtc.base.http;

public final class MediaType {

    private final String value;

    private MediaType(String value) {
        this.value = value;
    }

    public static MediaType parse(String value) {
        return new MediaType(value);
    }

    @Override
    public String toString() {
        return value;
    }
}
