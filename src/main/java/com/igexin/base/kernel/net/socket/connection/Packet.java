/*
 * Concrete network task that pairs a url with an encoder chain. Its execute and onFinish do
 * nothing, so it only carries those two values.
 */
package com.igexin.base.kernel.net.socket.connection;

import com.igexin.base.kernel.net.Encoder;
import com.igexin.base.kernel.net.NetworkTask;

/** A connection task for a socket address and the codec chain it speaks. */
public class Packet extends NetworkTask {
    public final Encoder encoder;

    public Packet(String url, Encoder encoder) {
        super(url);
        this.encoder = encoder;
    }

    @Override
    public void execute() {
    }

    @Override
    public void onFinish() {
    }
}
