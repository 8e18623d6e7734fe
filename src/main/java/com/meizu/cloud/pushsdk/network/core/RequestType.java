/*
 * Lets a request say which result type its answer is turned into, if any.
 */
package com.meizu.cloud.pushsdk.network.core;

/** How a request's answer is read: as text, as an image, or not at all. */
public enum RequestType {
    STRING, BITMAP, NO_BODY
}
