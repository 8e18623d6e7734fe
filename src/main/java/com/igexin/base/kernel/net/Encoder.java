/*
 * The two-argument encode and decode walk the whole chain from either end, whatever layer they are
 * called on. encode climbs to the top layer and applies each layer's encode going down. decode
 * goes to the bottom layer and applies each layer's decode going up, starting from the
 * PacketReader. A null from any layer stops the walk, and that null is returned.
 */
package com.igexin.base.kernel.net;

import com.igexin.schedule.data.ReceivedMessage;
import com.igexin.socket.connection.PacketReader;

import java.io.IOException;

/**
 * A layer of the connection's codec chain. Each layer turns what it is given into the form of the layer below on
 * the way out ({@link #encode(Object)}) and back on the way in ({@link #decode(Object)}); {@link #setNext} puts a
 * layer below this one. The chain, from any of its layers, is the connection's codec: packets in, bytes out.
 */
public abstract class Encoder extends com.igexin.engine.Encoder {
    private Encoder next;
    private Encoder previous;

    /**
     * This constructor does not store name or type.
     */
    protected Encoder(String name, byte type) {
    }

    public final void setNext(Encoder next) {
        // Sets both links. Any layer that was next before keeps its previous link pointing back to
        // this layer.
        this.next = next;
        next.previous = this;
    }

    public abstract Object encode(Object object);

    public abstract Object decode(Object object) throws IOException;

    @Override
    public final Object encode(Object context, Object data) {
        Encoder layer = this;
        while (layer.previous != null) {
            layer = layer.previous;
        }
        // For layers A over B over C, encode runs A, then B, then C.
        for (; layer != null && data != null; layer = layer.next) {
            data = layer.encode(data);
        }
        return data;
    }

    @Override
    public final ReceivedMessage decode(Object context, PacketReader reader) throws IOException {
        Encoder layer = this;
        while (layer.next != null) {
            layer = layer.next;
        }
        Object data = reader;
        // The bottom layer receives the PacketReader, and the top layer must return a
        // ReceivedMessage, or the cast below throws a ClassCastException.
        for (; layer != null && data != null; layer = layer.previous) {
            data = layer.decode(data);
        }
        return (ReceivedMessage) data;
    }
}
