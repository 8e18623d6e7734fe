/*
 * Base for the handlers of the server's JSON messages; each subclass gets the transport and the
 * parsed message and reports through its boolean result.
 */
package com.igexin.push.core.message;

import org.json.JSONObject;

/** A handler of one action of the server's JSON messages. */
public abstract class BaseHandler {
    public abstract boolean handle(Object transport, JSONObject message);
}
