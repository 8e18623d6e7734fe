/*
 * Adds decoding from a PacketReader to the writer-side encoder, so one codec object serves both
 * directions of the connection.
 */
package com.igexin.engine;

import com.igexin.schedule.data.ReceivedMessage;
import com.igexin.socket.connection.PacketReader;

/** The connection's codec, as the reader uses it too: reads the next message off the socket. */
public abstract class Encoder extends com.igexin.common.core.net.Encoder {
    public abstract ReceivedMessage decode(Object context, PacketReader reader) throws Exception;
}
