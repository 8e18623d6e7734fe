/*
 * Holds a reassignable output stream reference, so holders of one object share the current stream.
 */
package com.igexin.socket.connection;

import java.io.OutputStream;

public final class OutputHolder {
    public OutputStream outputStream;

    public OutputHolder(OutputStream outputStream) {
        this.outputStream = outputStream;
    }
}
