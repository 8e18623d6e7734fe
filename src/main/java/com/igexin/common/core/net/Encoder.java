/*
 * Base type for encoders that turn an outgoing object into bytes, given a context.
 */
package com.igexin.common.core.net;

/** The connection's codec, as the writer uses it: turns what is sent into bytes. */
public abstract class Encoder {
    public abstract Object encode(Object context, Object data) throws Exception;
}
